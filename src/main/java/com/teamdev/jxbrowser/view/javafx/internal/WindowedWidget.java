package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Optional;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Window;

/**
 * Gives the native window of a hardware-accelerated browser its place in the view's window.
 */
public class WindowedWidget extends Region implements BrowserNode {

    final BrowserWidget widget;
    private final DisplayWatcher displayWatcher;
    /**
     * Written by the display watcher and read where bounds are followed, hence volatile. It starts
     * at the primary screen's scale until a display is reported.
     */
    private volatile double scaleFactor = Screen.getPrimary().getOutputScaleX();
    private Optional<Long> nativeParent = Optional.empty();

    public WindowedWidget(BrowserWidget widget) {
        this.widget = widget;
        this.displayWatcher = DisplayWatcher.newInstance(display -> {
            scaleFactor = display.scaleFactor();
            // followBounds reads scene geometry and nativeParent, so after a scale change it is
            // queued to the JavaFX thread.
            Platform.runLater(this::followBounds);
        });
        // Gets the window once the scene's window is showing, and null when it hides or the node
        // leaves the scene.
        sceneProperty().flatMap(Scene::windowProperty)
                .flatMap(stage -> stage.showingProperty().map(showing -> showing ? stage : null))
                .addListener((observable, oldWindow, shownWindow) -> onWindowShown(shownWindow));
        localToSceneTransformProperty().addListener(observable -> followBounds());
        layoutBoundsProperty().addListener(observable -> followBounds());
        // close is queued to the JavaFX thread, the same thread where followBounds reads
        // nativeParent.
        widget.browser().on(BrowserClosed.class, event -> Platform.runLater(this::close));
    }

    private void onWindowShown(Window shownWindow) {
        if (shownWindow == null) {
            widget.hide();
            displayWatcher.detach();
            return;
        }
        NativeAwareWindow window = NativeAwareWindow.newInstance(shownWindow);
        displayWatcher.attach(window);
        // If no native id is found, attach is skipped and followBounds does nothing, but the
        // widget is still shown.
        nativeParent = window.findNativeId();
        nativeParent.ifPresent(parentId -> attach(parentId, boundsInWindow()));
        widget.show();
    }

    private void followBounds() {
        if (nativeParent.isPresent()) {
            move(boundsInWindow());
        }
    }

    private Rect boundsInWindow() {
        Bounds bounds = localToScene(getLayoutBounds());
        // Casting truncates fractional scene coordinates, so 10.7 becomes 10.
        return Rect.of((int) bounds.getMinX(), (int) bounds.getMinY(), (int) bounds.getWidth(),
                       (int) bounds.getHeight());
    }

    /** The id of the view's native window while it shows. */
    Optional<Long> nativeParent() {
        return nativeParent;
    }

    /** Puts the browser's window into the view's native window at the bounds of this node. */
    void attach(long parentId, Rect bounds) {
        widget.setNativeParent(parentId);
        move(bounds);
    }

    /** Moves the browser's window to the bounds of this node, in device pixels. */
    void move(Rect bounds) {
        // Converts logical pixels to device pixels. At scale 1.5, bounds (10, 20, 300, 200) become
        // (15, 30, 450, 300), truncated toward zero.
        widget.setBounds(Rect.of((int) (bounds.x() * scaleFactor), (int) (bounds.y() * scaleFactor),
                                 (int) (bounds.width() * scaleFactor), (int) (bounds.height() * scaleFactor)));
    }

    void close() {
        // Once this is cleared, later layout changes no longer move a closed browser's window.
        nativeParent = Optional.empty();
        displayWatcher.detach();
    }

    @Override
    public void enableDragAndDrop() {
        // The browser's native window handles drag and drop itself.
    }

    @Override
    public void disableDragAndDrop() {
        // The browser's native window handles drag and drop itself.
    }
}

/*
 * Serves as a resizable canvas that keeps a browser widget told of its size, its shown state and
 * the user's input. The widget is shown when the scene's window starts showing and hidden when it
 * stops. While the window shows, a display watcher follows it. Size changes reach the widget only
 * while it is shown, unless the subclass asks to track size always. Mouse, scroll, key, focus,
 * input-method and drop events are turned into widget calls. Subclasses decide alwaysTrackSize and
 * may extend show, hide and close.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.Screen;
import javafx.stage.Window;

/**
 * The canvas of an off-screen browser: it follows the view's size and window and hands the input
 * to the browser's widget.
 */
public abstract class OffScreenRenderWidget extends Canvas implements BrowserNode {

    private final BrowserWidget widget;
    private final DisplayWatcher displayWatcher;
    /**
     * Starts as the primary screen's scale and is replaced by the watcher's callback. It is
     * volatile so that readers on other threads see the latest value.
     */
    private volatile Display display = Display.newInstance("primary", Screen.getPrimary().getOutputScaleX());
    /**
     * True between show and hide, and checked by updateSize before sending a size.
     */
    private volatile boolean browserWidgetShown;
    /**
     * While true, KEY_TYPED events are not sent to the widget.
     */
    private volatile boolean composingImeText;
    /**
     * Read on each drag-over. It starts from the browser's drag-and-drop setting and is flipped by
     * enableDragAndDrop and disableDragAndDrop.
     */
    private volatile boolean dragAndDropEnabled;

    /** The window of the view while it shows. */
    protected NativeAwareWindow window;

    protected OffScreenRenderWidget(BrowserWidget widget) {
        this.widget = widget;
        // The watcher's callback does nothing but replace the display field.
        this.displayWatcher = DisplayWatcher.newInstance(newDisplay -> display = newDisplay);
        // Asks the browser synchronously, so the canvas starts in step with its current setting.
        this.dragAndDropEnabled = widget.browser().dragAndDrop().isEnabledSync();
        // A change in either dimension resends the whole size.
        widthProperty().addListener(observable -> updateSize());
        heightProperty().addListener(observable -> updateSize());
        // Yields the scene's window while it is showing, and null otherwise. The listener
        // therefore sees a window when one appears, and null when the window hides, is removed, or
        // the canvas leaves its scene.
        sceneProperty().flatMap(Scene::windowProperty)
                .flatMap(stage -> stage.showingProperty().map(showing -> showing ? stage : null))
                .addListener((observable, oldWindow, shownWindow) -> onWindowShown(shownWindow));

        // One handler serves every mouse type; the event type's name tells the widget which kind
        // of event it is.
        EventHandler<MouseEvent> onMouse = event -> {
            // A press takes focus, so the key events that follow are delivered to this canvas.
            if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                requestFocus();
            }
            // The location is truncated to whole pixels, and the button is passed as its ordinal
            // in MouseButton.
            widget.mouse(event.getEventType().getName(), location(event.getX(), event.getY()),
                         event.getButton().ordinal(), event.getClickCount(), modifiers(event.isShiftDown(),
                         event.isControlDown(), event.isAltDown(), event.isMetaDown()));
        };
        setOnMousePressed(onMouse);
        setOnMouseReleased(onMouse);
        setOnMouseMoved(onMouse);
        setOnMouseDragged(onMouse);
        setOnMouseEntered(onMouse);
        setOnMouseExited(onMouse);
        // Scroll deltas are passed as JavaFX reports them, in pixels, along with the truncated
        // location and the modifier bits.
        setOnScroll(event -> widget.scroll(location(event.getX(), event.getY()), event.getDeltaX(),
                event.getDeltaY(), modifiers(event.isShiftDown(), event.isControlDown(), event.isAltDown(),
                event.isMetaDown())));
        EventHandler<KeyEvent> onKey = event -> {
            boolean typed = event.getEventType() == KeyEvent.KEY_TYPED;
            // While an input method composes, the composition carries the typed text.
            if (!typed || !composingImeText) {
                // Typed events carry the character, while pressed and released events carry the
                // key's text.
                widget.key(event.getEventType().getName(), event.getCode().getCode(),
                           typed ? event.getCharacter() : event.getText(), modifiers(event.isShiftDown(),
                           event.isControlDown(), event.isAltDown(), event.isMetaDown()));
            }
            // Every key event is consumed, so parent nodes do not also act on it.
            event.consume();
        };
        setOnKeyPressed(onKey);
        setOnKeyReleased(onKey);
        setOnKeyTyped(onKey);
        // Both gaining and losing focus are forwarded to the widget.
        focusedProperty().addListener((observable, wasFocused, focused) -> widget.focus(focused));
        // Input-method text and the requests an input method makes are handled by helpers that are
        // given this canvas.
        setOnInputMethodTextChanged(new ImeEventHandler(this));
        setInputMethodRequests(new ImeRequestsHandler(this));

        setOnDragOver(event -> {
            Dragboard dragboard = event.getDragboard();
            // COPY is accepted only while drag and drop is enabled and the drag holds files or a
            // string; otherwise the drop is not offered.
            if (dragAndDropEnabled && (dragboard.hasFiles() || dragboard.hasString())) {
                event.acceptTransferModes(TransferMode.COPY);
            }
        });
        setOnDragDropped(event -> {
            Dragboard dragboard = event.getDragboard();
            // Files are passed as a list, or an empty list when there are none. The string is
            // passed as the dragboard gives it, which is null if the drag holds no string.
            widget.drop(dragboard.hasFiles() ? dragboard.getFiles() : List.of(), dragboard.getString());
            // The drop is reported as complete whatever the widget does with it.
            event.setDropCompleted(true);
        });
        // When the browser closes, close detaches the display watcher.
        widget.browser().on(BrowserClosed.class, event -> close());
    }

    /**
     * Truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    private static Point location(double x, double y) {
        return Point.of((int) x, (int) y);
    }

    /**
     * Each modifier has one bit: Shift 1, Control 2, Alt 4, Meta 8. For example, Shift with Alt
     * gives 1 | 4 = 5.
     */
    private static int modifiers(boolean shift, boolean control, boolean alt, boolean meta) {
        return (shift ? 1 : 0) | (control ? 2 : 0) | (alt ? 4 : 0) | (meta ? 8 : 0);
    }

    private void onWindowShown(Window shownWindow) {
        // Null means the window hid or the canvas left it, so the widget is hidden and the watcher
        // stops following.
        if (shownWindow == null) {
            hide();
            displayWatcher.detach();
        } else {
            // Each showing wraps the window anew, so window always refers to the latest shown one.
            // The watcher is attached before show is called.
            window = NativeAwareWindow.newInstance(shownWindow);
            displayWatcher.attach(window);
            show();
        }
    }

    private void updateSize() {
        // While the widget is hidden, size changes are dropped unless the subclass tracks size
        // always; show resends the current size when it is next shown.
        if (browserWidgetShown || alwaysTrackSize()) {
            widget.resize(Size.of((int) getWidth(), (int) getHeight()));
        }
    }

    public BrowserWidget widget() {
        return widget;
    }

    /**
     * The flag is set before updateSize so that the size is actually sent, and only then is the
     * widget shown.
     */
    protected void show() {
        browserWidgetShown = true;
        updateSize();
        widget.show();
    }

    /**
     * Clearing the flag first stops later size changes from reaching the hidden widget.
     */
    protected void hide() {
        browserWidgetShown = false;
        widget.hide();
    }

    /** Lets go of the browser once it closes. */
    protected void close() {
        // Detaching is queued to the JavaFX thread, whichever thread closes the browser.
        Platform.runLater(displayWatcher::detach);
    }

    protected boolean isBrowserWidgetShown() {
        return browserWidgetShown;
    }

    /** Whether the widget is told the size also while it is hidden. */
    protected abstract boolean alwaysTrackSize();

    void setComposingImeText(boolean composing) {
        composingImeText = composing;
    }

    /**
     * The display last reported by the watcher, or the primary screen's display until the watcher
     * reports one.
     */
    Display display() {
        return display;
    }

    @Override
    public void enableDragAndDrop() {
        dragAndDropEnabled = true;
    }

    @Override
    public void disableDragAndDrop() {
        dragAndDropEnabled = false;
    }

    /**
     * A Canvas is not resizable by default. Returning true lets layout panes size this canvas
     * through resize.
     */
    @Override
    public boolean isResizable() {
        return true;
    }

    /**
     * Setting the width and height fires the size listeners, which pass the new size on to the
     * widget when allowed.
     */
    @Override
    public void resize(double width, double height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Together with the max overrides below, a minimum of 0 and a maximum of Double.MAX_VALUE let
     * a parent shrink or stretch the canvas to any size.
     */
    @Override
    public double minWidth(double height) {
        return 0;
    }

    @Override
    public double minHeight(double width) {
        return 0;
    }

    @Override
    public double maxWidth(double height) {
        return Double.MAX_VALUE;
    }

    @Override
    public double maxHeight(double width) {
        return Double.MAX_VALUE;
    }
}

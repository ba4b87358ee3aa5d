/*
 * Draws browser frames off screen into this widget's 2D graphics context. Browser paint callbacks
 * copy each frame into a shared MemoryImage under its lock. While the widget is shown, they also
 * queue paint on the JavaFX thread, which scales down for HiDPI and draws the image. Web dialog
 * requests create a separate view that is overlaid on the parent StackPane at the requested bounds
 * and forwards its events to this widget; it is resized on bounds updates and removed on close.
 * show and hide register and drop accessibility and reset the image, and close removes both
 * browser callbacks.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.AccessibilityNode;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Affine;
import javafx.stage.Window;

import javax.annotation.CheckForNull;

@SuppressWarnings("ClassReferencesSubclass")
public class Graphics2dRenderWidget extends OffScreenRenderWidget {

    /**
     * Shared by the browser's paint callback and the JavaFX thread. Both access it only while
     * synchronized on the object itself.
     */
    private final MemoryImage memoryImage = new MemoryImage();
    /**
     * One accessibility node for the page view and a separate one for an open web dialog, so each
     * can be added and removed on its own.
     */
    private final AccessibilityNode accessibleWebView;
    private final AccessibilityNode accessibleWebDialog;

    public Graphics2dRenderWidget(BrowserWidget widget) {
        super(widget);
        this.accessibleWebView = AccessibilityNode.create(widget);
        this.accessibleWebDialog = AccessibilityNode.create(widget);

        widget().set(PaintCallback.class, new OnPaint());

        widget.set(CreateWebDialogCallback.class, params -> {
            WebDialog webDialog = new WebDialog(widget.browser(), params.getWebDialogId());
            Graphics2dWebDialogView webDialogView = new Graphics2dWebDialogView(webDialog);
            // The same handler instance is needed to remove it later.
            EventHandler<Event> forwardEvent = this::fireEvent;
            webDialogView.addEventHandler(EventType.ROOT, forwardEvent);

            // The parent is read and cast when the request arrives, not later inside runLater, so
            // the widget must already sit in a StackPane.
            StackPane browserView = (StackPane) this.getParent();
            Platform.runLater(() -> {
                Rect initialBounds = params.getInitialBounds();
                webDialogView.setSize(initialBounds.size());
                Point origin = initialBounds.getOrigin();
                // The dialog's origin becomes top and left margins on a top-left aligned child.
                // For example, origin x=40, y=10 gives Insets(10, 0, 0, 40), placing the dialog 40
                // right and 10 down.
                StackPane.setMargin(webDialogView, new Insets(origin.y(), 0, 0, origin.x()));
                StackPane.setAlignment(webDialogView, Pos.TOP_LEFT);
                browserView.getChildren().add(webDialogView);
                // Forces an immediate layout so the dialog appears at its place without waiting
                // for the next pulse.
                browserView.layout();

                Scene scene = this.getScene();
                if (scene != null) {
                    Window window = scene.getWindow();
                    if (window != null) {
                        NativeAwareWindow awareWindow = NativeAwareWindow.newInstance(window);
                        awareWindow.findNativeId().ifPresent(parentViewId -> {
                            // Registers dialog accessibility only when the scene, its window and a
                            // native id are all present; otherwise the dialog shows without it.
                            accessibleWebDialog.add(parentViewId, parentViewId);
                        });

                    }
                }
            });

            webDialog.on(DialogBoundsUpdated.class, event -> {
                Platform.runLater(() -> webDialogView.setSize(event.getBounds().size()));
            });

            webDialog.on(DialogClosed.class, event -> {
                Platform.runLater(() -> {
                    // Teardown reverses setup: close the view, detach the forwarding handler,
                    // remove it from the parent, lay out again and drop its accessibility node.
                    webDialogView.close();
                    webDialogView.removeEventHandler(EventType.ROOT, forwardEvent);
                    browserView.getChildren().remove(webDialogView);
                    browserView.layout();
                    accessibleWebDialog.remove();
                });
            });

            // The empty response is returned at once, before the queued runLater has added the
            // dialog view.
            return CreateWebDialog.Response.newBuilder().build();
        });
    }

    @Override
    protected void close() {
        // Both callbacks are removed before the base class closes, so no paint or dialog request
        // reaches a closing widget.
        widget().remove(PaintCallback.class);
        widget().remove(CreateWebDialogCallback.class);
        super.close();
    }

    @Override
    protected void show() {
        // Makes show idempotent; a second call does not request another frame or add accessibility
        // again.
        if (isBrowserWidgetShown()) {
            // Already shown
            return;
        }
        super.show();
        // Since hide resets the image, a fresh show asks for the last frame and queues a paint of
        // whatever image is current.
        widget().requestLastRenderedFrame();
        Platform.runLater(this::paint);

        window.findNativeId().ifPresent(parentViewId -> {
            accessibleWebView.add(parentViewId, parentViewId);
        });
    }

    @Override
    protected void hide() {
        if (!isBrowserWidgetShown()) {
            // Already hidden
            return;
        }
        super.hide();
        accessibleWebView.remove();
        // Dropping the image on hide frees it; the next show refills it through
        // requestLastRenderedFrame.
        memoryImage.reset();
    }

    @Override
    protected boolean alwaysTrackSize() {
        return false;
    }

    private void paint() {
        GraphicsContext graphics2d = this.getGraphicsContext2D();
        synchronized (memoryImage) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            // Drawing is scaled by the inverse of the device factor. For example, factor 2 gives
            // scale 0.5, so a 2000x1200 pixel frame covers 1000x600 units. Only the scale entries
            // change, and the translation is kept.
            if (HiDpi.isPlatformDpiAware(deviceScaleFactor)) {
                double scale = 1 / deviceScaleFactor;
                Affine transform = graphics2d.getTransform();
                transform.setMxx(scale);
                transform.setMyy(scale);
                graphics2d.setTransform(transform);
            }
            memoryImage.image().ifPresent(image -> {
                // Clears just the frame's area before drawing, so stale pixels outside it remain.
                graphics2d.clearRect(0, 0, image.getWidth(), image.getHeight());
                graphics2d.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
            });

        }
        // Reports completion outside the lock, after each paint attempt, even when there was no
        // image to draw.
        widget().onPainted();
    }

    private final class OnPaint implements PaintCallback {

        @CheckForNull
        @Override
        public Paint.Response on(Paint.Request params) {
            // We need to update image whether widget is shown or not
            synchronized (memoryImage) {
                PaintRequest request = params.getPaintRequest();
                // Applies the view size, dirty rectangle, shared memory id and scale factor from
                // the request; paint later reads the stored scale factor.
                memoryImage.updateImage(request.getViewSize(), request.getDirtyRect(),
                                        request.getMemoryId(), request.getScaleFactor());
            }

            // Paint on screen only while the widget is shown
            if (isBrowserWidgetShown()) {
                Platform.runLater(() -> paint());
            }
            // The same default response is returned whether or not a paint was queued.
            return Paint.Response.getDefaultInstance();
        }
    }

}

/*
 * Shows a Web dialog in a bordered JavaFX pane by copying each frame the browser paints into a
 * shared MemoryImage and drawing that image onto a Canvas. The callback set in the constructor
 * checks each request and updates the image while holding the memoryImage monitor. It then queues
 * paint() on the JavaFX thread, which reads the image under the same monitor. close() removes the
 * callback so no further frames are taken.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import javafx.application.Platform;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

/**
 * JavaFX implementation for a Web dialog that uses {@code Graphics2D}
 * library to paint the dialog view.
 */
class Graphics2dWebDialogView extends StackPane implements AutoCloseable {

    /**
     * The size of the border near the dialog area.
     */
    private static final int BORDER_WIDTH = 1;

    /**
     * The canvas used to render the dialog contents.
     */
    private final Canvas canvas;

    /**
     * The Web dialog whose contents are painted by this view.
     */
    private final WebDialog webDialog;

    /**
     * Captures image data for this {@link Graphics2dWebDialogView}.
     */
    private final MemoryImage memoryImage;

    /**
     * Creates a new instance of {@link Graphics2dWebDialogView}.
     */
    Graphics2dWebDialogView(WebDialog webDialog) {
        Preconditions.checkNotNull(webDialog);
        this.webDialog = webDialog;
        this.canvas = new Canvas();
        getChildren().add(canvas);
        setBorder(new Border(new BorderStroke(Color.LIGHTGRAY, BorderStrokeStyle.SOLID, CornerRadii.EMPTY,
                BorderWidths.DEFAULT)));
        this.memoryImage = new MemoryImage();
        // Runs for every frame the browser paints and always answers with an empty response,
        // whether or not the frame was applied.
        webDialog.set(PaintWebDialogCallback.class, params -> {
            synchronized (memoryImage) {
                PaintRequest request = params.getPaintRequest();
                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();

                // A dirty rectangle that reaches past the view is dropped before any pixels are
                // copied; for example, origin x 90 with width 20 in a view 100 wide.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return PaintDialog.Response.newBuilder().build();
                }

                this.memoryImage.updateImage(viewSize, dirtyRect, request.getMemoryId(), request.getScaleFactor());
            }

            // Canvas drawing has to happen on the JavaFX application thread, and paint() takes the
            // monitor again there, so it sees a completely updated image.
            Platform.runLater(this::paint);
            return PaintDialog.Response.newBuilder().build();
        });
    }

    /**
     * Sets the size of this Web dialog.
     */
    public void setSize(Size sizeInPoints) {
        final int width = sizeInPoints.width();
        final int height = sizeInPoints.height();
        // Minimum and maximum are pinned to the same value, so the pane is exactly the dialog size
        // plus one border on each side: a 300x200 dialog gives a 302x202 pane around a 300x200
        // canvas.
        setMaxWidth(width + 2 * BORDER_WIDTH);
        setMaxHeight(height + 2 * BORDER_WIDTH);
        setMinWidth(width + 2 * BORDER_WIDTH);
        setMinHeight(height + 2 * BORDER_WIDTH);
        this.canvas.setWidth(width);
        this.canvas.setHeight(height);
    }

    /**
     * Paints the contents of the dialog using the {@code Graphics2D}.
     */
    private void paint() {
        GraphicsContext graphics2d = canvas.getGraphicsContext2D();
        // Held while reading the scale factor and the image, so a concurrent updateImage cannot
        // change them during the draw.
        synchronized (memoryImage) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            if (HiDpi.isPlatformDpiAware(deviceScaleFactor)) {
                // The image holds device pixels, so scaling by the inverse factor draws it at
                // point size: with factor 2, a 600x400 image fills 300x200 of the canvas.
                double scale = 1.0D / deviceScaleFactor;
                Affine transform = graphics2d.getTransform();
                transform.setMxx(scale);
                transform.setMyy(scale);
                graphics2d.setTransform(transform);
            }

            memoryImage.image().ifPresent(image -> {
                graphics2d.clearRect(0, 0, image.getWidth(), image.getHeight());
                graphics2d.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
            });
        }
    }

    /**
     * @return true if sizes are correct and false otherwise
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();

        // Compares the origin and the far edge on each axis with the view size; equality is
        // allowed, so a rectangle that ends exactly at the view edge passes.
        return
                dirtyRectOrigin.x() <= viewWidth &&
                dirtyRectOrigin.y() <= viewHeight &&
                dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
                dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    @Override
    public void close() {
        // After removal the dialog no longer delivers paint requests here, though a paint already
        // queued with Platform.runLater can still run.
        webDialog.remove(PaintWebDialogCallback.class);
    }
}

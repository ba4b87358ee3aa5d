package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.nio.IntBuffer;
import java.util.Optional;

import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

/**
 * An in-memory Web page image that can be used as an int buffer or a {@link WritableImage}.
 */
final class MemoryImage {

    /**
     * An intermediate buffer to store image data.
     */
    private IntBuffer buffer;

    /**
     * Web page image that is used by JavaFX UI
     */
    private WritableImage image;

    /**
     * The scale factor that is currently used for rendering.
     */
    private double deviceScaleFactor = 1.0D;

    /**
     * Starting with a 1x1 image means image() and the buffer are never empty before the first
     * update.
     */
    MemoryImage() {
        resetImage(Size.of(1,1));
    }

    double getDeviceScaleFactor() {
        return deviceScaleFactor;
    }

    /**
     * Returns an Optional object that describe an image.
     */
    Optional<WritableImage> image() {
        return Optional.ofNullable(image);
    }

    /**
     * Validates that current image size is equal to {@code newSize} size.
     *
     * @param newSize image size for validation against
     * @return true if current size of image matches with image size described in {@code newSize} and false otherwise
     */
    private boolean validateImageSize(Size newSize) {
        // The image width is a double and is compared with the integer view size.
        return this.image.getWidth() == newSize.width() &&
                this.image.getHeight() == newSize.height();
    }

    /**
     * Resets image buffer.
     *
     * @param size The size of the image.
     */
    private void resetImage(Size size) {
        image = new WritableImage(size.width(), size.height());
        // The buffer holds one int per pixel of the whole view, row by row. Its capacity must stay
        // width*height for the offset math in updateImage().
        int[] pixels = new int[size.width() * size.height()];
        buffer = IntBuffer.wrap(pixels);
    }

    /**
     * Updates the image using current pixel buffer.
     *
     * @param viewSize      contains width and height of the image view
     * @param dirtyRect     the rectangle to be painted
     * @param memoryId      describes memory unit
     * @param scaleFactor   the scale factor associate with this image
     */
    void updateImage(Size viewSize, Rect dirtyRect, MemoryId memoryId, double scaleFactor) {
        this.deviceScaleFactor = scaleFactor;

        // A new size, or an image cleared by reset(), reallocates both the image and the buffer.
        // Pixels outside the current dirty rect then stay zero until they are repainted.
        if (this.image == null || !validateImageSize(viewSize)) {
            resetImage(viewSize);
        }

        int dirtyX = dirtyRect.origin().x();
        int dirtyY = dirtyRect.origin().y();
        int dirtyWidth = dirtyRect.size().width();
        int dirtyHeight = dirtyRect.size().height();

        // The native call fills the buffer for the dirty rect. setPixels then copies only that
        // region.
        ToolkitLibrary.instance().updatePixelInts(memoryId.getValue(), dirtyRect, viewSize, buffer.array());
        final PixelWriter pixelWriter = this.image.getPixelWriter();
        // The row stride is the view width. For example, width 800 and origin (10,20) give
        // 800*20+10 = 16010.
        final int offset = viewSize.width() * dirtyY + dirtyX;
        pixelWriter.setPixels(
                dirtyX, dirtyY, dirtyWidth, dirtyHeight,
                PixelFormat.getIntArgbPreInstance(), buffer.array(),
                offset, viewSize.width()
        );
    }

    /**
     * Resets memory image.
     */
    void reset() {
        // Only the image is dropped here. The next updateImage() sees null and reallocates the
        // buffer as well.
        this.image = null;
    }
}

package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.internal.Lazy;
import com.teamdev.jxbrowser.os.Environment;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.control.Tooltip;
import javafx.stage.PopupWindow;
import javafx.stage.Screen;
import javafx.stage.Window;

/**
 * A transparent window used as a beacon to find the native owner window.
 *
 * <p>The beacon is shown with randomly generated bounds on top of the owner window,
 * and the native owner is then looked up by these bounds.
 */
final class BeaconWindow {

    /**
     * The exclusive upper bound of the random x or y offset of the beacon window origin.
     */
    private static final int MAX_ORIGIN = 100;

    /**
     * The minimum width or height of the beacon window rectangle.
     */
    private static final int MIN_SIZE = 50;

    /**
     * The exclusive upper bound of the width or height of the beacon window rectangle.
     */
    private static final int MAX_SIZE = 100;

    private static final Lazy<Tooltip> tooltip;
    /**
     * The bounds are generated once per process, so every lookup uses the same rectangle as the
     * shared tooltip built from it.
     */
    private static final Lazy<Rectangle2D> bounds = new Lazy<>(BeaconWindow::generateBounds);

    static {
        // Initialised after bounds so the lazy tooltip can read them when first created.
        tooltip = new Lazy<>(() -> createTooltip(bounds.get()));
    }

    private BeaconWindow() {
    }

    /**
     * Shows the beacon over the owner, asks the native side which window holds a rectangle with
     * exactly these bounds, then always hides the beacon, even if the lookup throws.
     */
    static Optional<Long> findOwnerId(Window owner) {
        double minX = bounds.get().getMinX();
        double minY = bounds.get().getMinY();
        try {
            tooltip.get().show(owner, minX, minY);
            return findOwnerId(bounds.get());
        } finally {
            tooltip.get().hide();
        }
    }

    /**
     * The native lookup returns 0 when no window matches, which becomes an empty result.
     */
    private static Optional<Long> findOwnerId(Rectangle2D bounds) {
        long ownerId = findOwnerByBounds((int) bounds.getMinX(),
                                         (int) bounds.getMinY(),
                                         (int) bounds.getWidth(),
                                         (int) bounds.getHeight());
        return ownerId == 0L ? Optional.empty() : Optional.of(ownerId);
    }

    /**
     * Creates a transparent tooltip that represents the beacon window.
     *
     * @param bounds the bounds to create a tooltip with
     */
    private static Tooltip createTooltip(Rectangle2D bounds) {
        Tooltip tooltip = new Tooltip();
        // Fully transparent and stripped of style classes, so no padding, border or shadow changes
        // the window size away from the generated bounds.
        tooltip.setOpacity(0d);
        tooltip.getStyleClass().clear();
        tooltip.setMinSize(bounds.getWidth(), bounds.getHeight());
        tooltip.setMaxSize(bounds.getWidth(), bounds.getHeight());
        tooltip.setPrefSize(bounds.getWidth(), bounds.getHeight());
        tooltip.setWidth(bounds.getWidth());
        tooltip.setHeight(bounds.getHeight());
        Parent root = tooltip.getScene().getRoot();
        root.getStyleClass().clear();
        // Anchoring at the top left corner places the window origin exactly at the requested
        // coordinates.
        tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
        return tooltip;
    }

    private static Rectangle2D generateBounds() {
        Point2D origin = generateOrigin();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Width and height each fall in the range 50 to 99.
        int width = MIN_SIZE + random.nextInt(MAX_SIZE - MIN_SIZE);
        int height = MIN_SIZE + random.nextInt(MAX_SIZE - MIN_SIZE);
        return new Rectangle2D(origin.getX(), origin.getY(), width, height);
    }

    private static Point2D generateOrigin() {
        Point2D result;
        // On Windows the origin is always (0, 0); elsewhere it is random in the range 0 to 99 on
        // each axis.
        if (Environment.isWindows()) {
            result = Point2D.ZERO;
        } else {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            if (Environment.isMac()) {
                // On macOS the offset is taken from the primary screen's visual area, which
                // excludes the menu bar, so that the window can be placed where requested.
                Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
                int screenX = (int) screenBounds.getMinX();
                int screenY = (int) screenBounds.getMinY();
                int x = screenX + random.nextInt(MAX_ORIGIN);
                int y = screenY + random.nextInt(MAX_ORIGIN);
                result = new Point2D(x, y);
            } else {
                result = new Point2D(random.nextInt(MAX_ORIGIN), random.nextInt(MAX_ORIGIN));
            }
        }
        return result;
    }

    /**
     * Finds the owner identifier based on the coordinates of the beacon window.
     *
     * @param x      the x coordinate of the top left corner
     * @param y      the y coordinate of the top left corner
     * @param width  the width of the window
     * @param height the height of the window
     * @return the ID of the owner window, or {@code 0} if it is not found
     */
    private static native long findOwnerByBounds(int x, int y, int width, int height);
}

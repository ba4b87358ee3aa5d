// Stand-in for the engine's geometry helpers.
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;

public final class Geometry {

    public static Point scaleUp(Point point, double scaleFactor) {
        return Point.of((int) (point.x() * scaleFactor), (int) (point.y() * scaleFactor));
    }
}

// Stand-in for the engine API's rectangle.
package com.teamdev.jxbrowser.ui;

public record Rect(Point origin, Size size) {

    public static Rect of(int x, int y, int width, int height) {
        return new Rect(Point.of(x, y), Size.of(width, height));
    }

    public int x() {
        return origin.x();
    }

    public int y() {
        return origin.y();
    }

    public int width() {
        return size.width();
    }

    public int height() {
        return size.height();
    }
}

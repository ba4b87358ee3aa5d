// Stand-in for the engine API's point on a page or screen.
package com.teamdev.jxbrowser.ui;

public record Point(int x, int y) {

    public static Point of(int x, int y) {
        return new Point(x, y);
    }
}

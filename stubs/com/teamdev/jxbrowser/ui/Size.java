// Stand-in for the engine API's size of a view or rectangle.
package com.teamdev.jxbrowser.ui;

public record Size(int width, int height) {

    public static Size of(int width, int height) {
        return new Size(width, height);
    }
}

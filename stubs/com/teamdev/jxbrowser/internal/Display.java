// Stand-in for the engine's description of a display.
package com.teamdev.jxbrowser.internal;

public record Display(String id, double scaleFactor) {

    public static Display newInstance(String id, double scaleFactor) {
        return new Display(id, scaleFactor);
    }
}

// Stand-in for the engine's check for a headless UI toolkit: JavaFX's Monocle headless platform.
package com.teamdev.jxbrowser.internal.ui;

public final class HeadlessToolkits {

    public static boolean isHeadlessToolkit() {
        return "Headless".equals(System.getProperty("monocle.platform"));
    }
}

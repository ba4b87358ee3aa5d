package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.stage.Screen;

/**
 * Tells whether JavaFX itself renders at a device scale.
 */
public final class HiDpi {

    private HiDpi() {
    }

    /**
     * Returns {@code true} if JavaFX renders a screen at {@code scaleFactor}, other than 1.
     */
    public static boolean isPlatformDpiAware(double scaleFactor) {
        // The scale must match exactly: at 2.0, a screen with output scale 2.0 counts. A scale of
        // 1.0 never counts.
        return scaleFactor != 1.0D && Screen.getScreens().stream()
                .anyMatch(screen -> screen.getOutputScaleX() == scaleFactor);
    }
}

package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import java.util.Optional;

import javafx.stage.Window;

/**
 * A JavaFX window that can find its native window.
 */
public final class NativeAwareWindow {

    private final Window window;

    private NativeAwareWindow(Window window) {
        this.window = window;
    }

    public static NativeAwareWindow newInstance(Window window) {
        // A null window fails here, not on the later lookup.
        return new NativeAwareWindow(Preconditions.checkNotNull(window));
    }

    public Window toolkitWindow() {
        return window;
    }

    /**
     * Returns the id of the native window, looked up on the JavaFX thread while the window shows.
     */
    public Optional<Long> findNativeId() {
        // Empty when no owner id is found, so callers must handle a window without one.
        return BeaconWindow.findOwnerId(window);
    }
}

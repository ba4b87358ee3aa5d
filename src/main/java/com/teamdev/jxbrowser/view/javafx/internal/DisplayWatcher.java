/*
 * Keeps track of which display a JavaFX window is on and at what scale factor, and passes each
 * change on through the inherited changeDisplay. attach adds listeners to the window's x, y and
 * showing properties and, outside JRE 8, to its render scale properties, which are looked up
 * reflectively. detach removes the same listener instances. Moves and show/hide events ask the
 * toolkit library for both the display id and the scale factor. Render scale changes pass the new
 * scale and ask only for the display id. Under a headless toolkit or on Linux, the factory returns
 * a subclass whose attach and detach do nothing.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.reflect.Methods;
import com.teamdev.jxbrowser.internal.ui.HeadlessToolkits;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.lang.reflect.Method;

import javafx.beans.property.DoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.stage.Window;

/**
 * Tracks the display and the scale factor of a JavaFX window.
 */
public class DisplayWatcher extends com.teamdev.jxbrowser.internal.DisplayWatcher<NativeAwareWindow> {

    /**
     * Detects moving the window between monitors.
     */
    private final ChangeListener<Number> windowLocationListener =
            (property, oldValue, newValue) -> notifyWindowStateChanged();

    /**
     * Detects the window being shown or hidden.
     */
    private final ChangeListener<Boolean> windowShowingListener =
            (property, oldValue, newValue) -> notifyWindowStateChanged();
    /**
     * Built in the constructor and kept so the same instance can be removed again in
     * unwatchWindow.
     */
    private final ChangeListener<Number> scaleFactorListener;
    /**
     * Null while detached; isAttached and both notify methods test it.
     */
    private NativeAwareWindow window;

    private DisplayWatcher(Observer observer) {
        super(observer);
        this.scaleFactorListener = (property, oldValue, newValue) -> notifyScaleFactorChanged(newValue.doubleValue());
    }

    static DisplayWatcher newInstance(Observer observer) {
        if (HeadlessToolkits.isHeadlessToolkit() || Environment.isLinux()) {
            // Gets a null observer, and its attach and detach add no listeners.
            return new NopDisplayWatcher();
        }
        return new DisplayWatcher(observer);
    }

    @Override
    public void attach(NativeAwareWindow newWindow) {
        Preconditions.checkNotNull(newWindow);
        if (isAttached()) {
            // Attaching the same underlying JavaFX window again is ignored, while a different
            // window while attached throws IllegalStateException, so callers must detach first.
            if (window.toolkitWindow() == newWindow.toolkitWindow()) {
                // Attached to the same window. Do nothing.
                return;
            }
            throw new IllegalStateException("DisplayWatcher must be detached");
        }
        // Assigned before watchWindow because the render scale lookups read this.window to find
        // the property owner.
        this.window = newWindow;
        watchWindow(newWindow);
    }

    public void detach() {
        if (!isAttached()) {
            return;
        }
        // Listeners are removed while window is still set, for the same reason, and only then is
        // the field cleared.
        unwatchWindow(window);
        this.window = null;
    }

    void notifyWindowStateChanged() {
        // Ignores changes while detached or while the window is hidden. If no native id is found,
        // nothing is reported either.
        if (window == null || !window.toolkitWindow().isShowing()) {
            return;
        }

        window.findNativeId().ifPresent(windowHandle -> {
            ToolkitLibrary library = ToolkitLibrary.instance();
            String displayId = library.getDisplayIdForWindow(windowHandle);
            double scaleFactor = library.getScaleFactorForDisplay(displayId);
            changeDisplay(displayId, scaleFactor);
        });
    }

    private void watchWindow(NativeAwareWindow window) {
        Window toolkitWindow = window.toolkitWindow();
        toolkitWindow.xProperty().addListener(windowLocationListener);
        toolkitWindow.yProperty().addListener(windowLocationListener);
        toolkitWindow.showingProperty().addListener(windowShowingListener);
        // On JRE 8 only the location and showing listeners are added.
        if (!Environment.isJre8()) {
            renderScaleXProperty().addListener(scaleFactorListener);
            renderScaleYProperty().addListener(scaleFactorListener);
        }
    }

    private void unwatchWindow(NativeAwareWindow window) {
        Window toolkitWindow = window.toolkitWindow();
        toolkitWindow.xProperty().removeListener(windowLocationListener);
        toolkitWindow.yProperty().removeListener(windowLocationListener);
        toolkitWindow.showingProperty().removeListener(windowShowingListener);
        if (!Environment.isJre8()) {
            renderScaleXProperty().removeListener(scaleFactorListener);
            renderScaleYProperty().removeListener(scaleFactorListener);
        }
    }

    private void notifyScaleFactorChanged(double scaleFactor) {
        if (window == null || !window.toolkitWindow().isShowing()) {
            return;
        }

        window.findNativeId().ifPresent(windowHandle -> {
            ToolkitLibrary library = ToolkitLibrary.instance();
            // The new render scale is passed to the library instead of being queried, and the same
            // value goes into the Display.
            String displayId = library.getDisplayIdForWindowAndScale(windowHandle, scaleFactor);
            changeDisplay(displayId, scaleFactor);
        });
    }

    private void changeDisplay(String displayId, double deviceScaleFactor) {
        changeDisplay(Display.newInstance(displayId, deviceScaleFactor));
    }

    private boolean isAttached() {
        return window != null;
    }

    private DoubleProperty renderScaleXProperty() {
        return doubleProperty("renderScaleXProperty");
    }

    private DoubleProperty renderScaleYProperty() {
        return doubleProperty("renderScaleYProperty");
    }

    private DoubleProperty doubleProperty(String methodName) {
        Method property = Methods.getMethod(Window.class, methodName);
        // Invokes the named getter reflectively on the attached window, so window must be non-null
        // here.
        return (DoubleProperty) Methods.invoke(window.toolkitWindow(), property);
    }

    /**
     * No Operation display watcher for injecting in case if {@link DisplayWatcher} is not required.
     */
    private static final class NopDisplayWatcher extends DisplayWatcher {

        private NopDisplayWatcher() {
            super(null);
        }

        @Override
        public void attach(NativeAwareWindow window) {}

        @Override
        public void detach() {}
    }
}

// Stand-in for the engine: loads the native stand-in (target/libengine.so) and makes browsers.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import java.nio.file.Path;

public final class Engine {

    private final EngineOptions options;

    private Engine(EngineOptions options) {
        this.options = options;
    }

    public static Engine newInstance(RenderingMode renderingMode) {
        // Only loads engine.library (default target/libengine.so); JxBrowser's engine also
        // launches its browser process.
        System.load(Path.of(System.getProperty("engine.library", "target/libengine.so")).toAbsolutePath().toString());
        return new Engine(new EngineOptions(renderingMode));
    }

    public EngineOptions options() {
        return options;
    }

    public Browser newBrowser() {
        return new BrowserImpl(this);
    }
}

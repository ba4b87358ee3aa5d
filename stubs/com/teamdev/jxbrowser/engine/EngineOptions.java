// Stand-in for the engine API's options of an engine.
package com.teamdev.jxbrowser.engine;

public record EngineOptions(RenderingMode renderingMode) {
}

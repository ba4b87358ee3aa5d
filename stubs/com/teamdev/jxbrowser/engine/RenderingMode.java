// Stand-in for the engine API's rendering modes.
package com.teamdev.jxbrowser.engine;

public enum RenderingMode {
    OFF_SCREEN, HARDWARE_ACCELERATED
}

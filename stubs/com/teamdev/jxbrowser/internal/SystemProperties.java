// Stand-in for the engine's reading of system properties.
package com.teamdev.jxbrowser.internal;

public final class SystemProperties {

    public static int getAsInt(String name, int defaultValue) {
        return Integer.getInteger(name, defaultValue);
    }
}

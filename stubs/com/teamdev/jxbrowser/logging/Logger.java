// Stand-in for the engine API's logger, on java.util.logging.
package com.teamdev.jxbrowser.logging;

public final class Logger {

    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger("engine");

    public static void debug(String message) {
        LOGGER.fine(message);
    }
}

// Stand-in for the engine's Windows message loop helper; there is no Windows message loop here.
package com.teamdev.jxbrowser.internal.platform.win;

import com.teamdev.jxbrowser.os.Environment;

public final class MessageLoopHelper {

    public static boolean isSupported() {
        return Environment.isWindows();
    }

    public static void markAsMessageLoopThread() {
        // Only the engine's Windows message loop uses the marked thread.
    }
}

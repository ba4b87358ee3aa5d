// Stand-in for the engine's Windows message loop helper.
package com.teamdev.jxbrowser.internal.platform.win;

import com.teamdev.jxbrowser.os.Environment;

public final class MessageLoopHelper {

    private static volatile Thread messageLoopThread;

    public static boolean isSupported() {
        return Environment.isWindows();
    }

    public static void markAsMessageLoopThread() {
        messageLoopThread = Thread.currentThread();
    }
}

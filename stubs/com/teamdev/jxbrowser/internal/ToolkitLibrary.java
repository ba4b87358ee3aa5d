// Stand-in for the engine's native toolkit library: shared memory of frames and plain display answers.
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javafx.stage.Screen;

public final class ToolkitLibrary {

    private static final ToolkitLibrary INSTANCE = new ToolkitLibrary();

    private final Map<Long, int[]> memory = new ConcurrentHashMap<>();
    private final AtomicLong memoryIds = new AtomicLong();

    public static ToolkitLibrary instance() {
        return INSTANCE;
    }

    public MemoryId share(int[] pixels) {
        long id = memoryIds.incrementAndGet();
        memory.put(id, pixels.clone());
        return new MemoryId(id);
    }

    /** Copies the dirty rectangle of a shared view into {@code pixels}, row by row. */
    public void updatePixelInts(long memoryId, Rect dirtyRect, Size viewSize, int[] pixels) {
        int[] shared = memory.get(memoryId);
        for (int y = dirtyRect.y(); y < dirtyRect.y() + dirtyRect.height(); y++) {
            int offset = y * viewSize.width() + dirtyRect.x();
            System.arraycopy(shared, offset, pixels, offset, dirtyRect.width());
        }
    }

    /** All windows here are on the one X display. */
    public String getDisplayIdForWindow(long windowId) {
        return System.getenv("DISPLAY");
    }

    public double getScaleFactorForDisplay(String displayId) {
        return Screen.getPrimary().getOutputScaleX();
    }

    public String getDisplayIdForWindowAndScale(long windowId, double scaleFactor) {
        return getDisplayIdForWindow(windowId);
    }
}

// Stand-in for the engine's frame: its pixels stay in shared memory under a memory id.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

public record PaintRequest(Size getViewSize, Rect getDirtyRect, MemoryId getMemoryId, double getScaleFactor) {

    /** Puts the pixels of a whole view into a new block of shared memory. */
    public static PaintRequest share(int[] pixels, Size viewSize, Rect dirtyRect, double scaleFactor) {
        return new PaintRequest(viewSize, dirtyRect, ToolkitLibrary.instance().share(pixels), scaleFactor);
    }
}

// Stand-in for the engine's web dialog: registers with its browser and paints through its callback.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.Observable;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

public final class WebDialog extends Observable {

    public WebDialog(BrowserImpl browser, long webDialogId) {
        browser.webDialogs.put(webDialogId, this);
    }

    /** Paints ARGB pixels of the whole dialog, of which {@code dirtyRect} changed. */
    public void paint(int[] pixels, Size viewSize, Rect dirtyRect, double scaleFactor) {
        PaintRequest request = PaintRequest.share(pixels, viewSize, dirtyRect, scaleFactor);
        callback(PaintWebDialogCallback.class).ifPresent(callback -> callback.on(new PaintDialog.Request(request)));
    }
}

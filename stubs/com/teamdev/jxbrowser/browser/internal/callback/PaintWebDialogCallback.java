// Stand-in for the engine's callback that hands a web dialog's frame to its view (a PaintDialog message).
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;

public interface PaintWebDialogCallback {

    PaintDialog.Response on(PaintDialog.Request request);
}

// Stand-in for the engine's callback that hands a web dialog's surface to its view on macOS (an UpdateDialogSurface message).
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;

public interface UpdateWebDialogSurfaceCallback {

    UpdateDialogSurface.Response on(UpdateDialogSurface.Request request);
}

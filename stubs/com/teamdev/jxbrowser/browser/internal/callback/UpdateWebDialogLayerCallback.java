// Stand-in for the engine's callback that hands a web dialog's layer to its view on macOS (an UpdateDialogLayer message).
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;

public interface UpdateWebDialogLayerCallback {

    UpdateDialogLayer.Response on(UpdateDialogLayer.Request request);
}

// Stand-in for the engine's callback that asks the view for a web dialog.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;

public interface CreateWebDialogCallback {

    CreateWebDialog.Response on(CreateWebDialog.Request request);
}

/*
 * Asks whether to save an address profile. Save answers save, while Not now or closing the dialog
 * answers dismiss.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to save an address profile. */
public final class DefaultSaveUserDataProfileCallback implements SaveUserDataProfileCallback {

    private final BrowserView view;

    public DefaultSaveUserDataProfileCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // The profile is joined into the message by string concatenation, so the dialog shows
        // whatever its string form is.
        Dialogs.confirm(view, "Save Address", "Save the address " + params.profile() + "?", "Save", "Not now",
                tell::save, tell::dismiss);
    }
}

/*
 * Asks whether to replace an address profile with the one shown in the message. Update answers
 * update, while Not now or closing the dialog answers dismiss.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to update an address profile. */
public final class DefaultUpdateUserDataProfileCallback implements UpdateUserDataProfileCallback {

    private final BrowserView view;

    public DefaultUpdateUserDataProfileCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, "Update Address", "Update the address to " + params.profile() + "?", "Update",
                "Not now", tell::update, tell::dismiss);
    }
}

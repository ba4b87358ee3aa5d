/*
 * Asks whether to replace a login's saved password for a site, naming both in the message. Update
 * answers update, while Not now or closing the dialog answers dismiss.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to update a saved password. */
public final class DefaultUpdatePasswordCallback implements UpdatePasswordCallback {

    private final BrowserView view;

    public DefaultUpdatePasswordCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, "Update Password", "Update the password of " + params.login() + " for " + params.url()
                + "?", "Update", "Not now", tell::update, tell::dismiss);
    }
}

/*
 * Asks whether to save a login's password for a site, naming both in the message. Save answers
 * save, while Not now or closing the dialog answers dismiss.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to save a password. */
public final class DefaultSavePasswordCallback implements SavePasswordCallback {

    private final BrowserView view;

    public DefaultSavePasswordCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, "Save Password", "Save the password of " + params.login() + " for " + params.url() + "?",
                "Save", "Not now", tell::save, tell::dismiss);
    }
}

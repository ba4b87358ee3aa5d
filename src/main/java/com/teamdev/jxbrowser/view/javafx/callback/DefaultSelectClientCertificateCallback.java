/*
 * Lets the user pick one of the certificates a site asks for in a choice dialog, with the first
 * one preselected. Closing the dialog cancels.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Lets the user pick the client certificate that a site asks for. */
public final class DefaultSelectClientCertificateCallback implements SelectClientCertificateCallback {

    private final BrowserView view;

    public DefaultSelectClientCertificateCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // select gets the picked name's index from indexOf, so if two names are equal the first
        // one is chosen.
        Dialogs.choose(view, "Select a Certificate", params.certificates(), tell::select, tell::cancel);
    }
}

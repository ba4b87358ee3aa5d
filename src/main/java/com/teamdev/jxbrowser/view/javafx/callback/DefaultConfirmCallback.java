/*
 * Answers a JavaScript confirm with a dialog showing the page's title and message. OK tells ok,
 * while Cancel or dismissing the dialog tells cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Shows a JavaScript confirm with OK and Cancel. */
public final class DefaultConfirmCallback implements ConfirmCallback {

    private final BrowserView view;

    public DefaultConfirmCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, params.title(), params.message(), "OK", "Cancel", tell::ok, tell::cancel);
    }
}

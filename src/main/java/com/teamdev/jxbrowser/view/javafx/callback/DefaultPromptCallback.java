/*
 * Answers a JavaScript prompt with a text input dialog prefilled with the page's default text. OK
 * gives the typed text, while Cancel or closing gives cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.scene.control.TextInputDialog;

/** Shows a JavaScript prompt with its default text. */
public final class DefaultPromptCallback implements PromptCallback {

    private final BrowserView view;

    public DefaultPromptCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.show(view, owner -> {
            // On OK the dialog's result is the editor's text, so a cleared field still answers ok
            // with an empty string rather than cancelling.
            TextInputDialog dialog = new TextInputDialog(params.text());
            dialog.setContentText(params.message());
            return Dialogs.showAndWait(dialog, owner, params.title());
        }, tell::ok, tell::cancel);
    }
}

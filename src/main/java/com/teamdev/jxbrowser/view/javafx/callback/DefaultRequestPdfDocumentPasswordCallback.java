/*
 * Asks for a PDF password in a dialog holding a masked password field. OK passes the field's text
 * to password, and any other close cancels.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.scene.control.PasswordField;

/** Asks for the password of a protected PDF document. */
public final class DefaultRequestPdfDocumentPasswordCallback implements RequestPdfDocumentPasswordCallback {

    private final BrowserView view;

    public DefaultRequestPdfDocumentPasswordCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Action tell) {
        Dialogs.show(view, owner -> {
            // field::getText is only called when OK closes the dialog, so the text is read as it
            // stands at that moment.
            PasswordField field = new PasswordField();
            return Dialogs.showAndWait(Dialogs.input(field, field::getText), owner, "Password Required");
        }, tell::password, tell::cancel);
    }
}

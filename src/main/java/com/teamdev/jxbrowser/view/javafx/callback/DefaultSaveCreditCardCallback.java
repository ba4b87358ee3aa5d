/*
 * Asks whether to keep a card the user entered, showing its number in the message. Save tells
 * save, while Not now or closing the dialog tells dismiss.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to save a card. */
public final class DefaultSaveCreditCardCallback implements SaveCreditCardCallback {

    private final BrowserView view;

    public DefaultSaveCreditCardCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, "Save Card", "Save the card " + params.cardNumber() + "?", "Save", "Not now",
                tell::save, tell::dismiss);
    }
}

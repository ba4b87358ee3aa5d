// Engine API stand-in: the callback of saving a card, its number masked.
package com.teamdev.jxbrowser.browser.callback;

public interface SaveCreditCardCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String cardNumber();
    }

    interface Action {
        void save();

        void dismiss();
    }
}

// Engine API stand-in: the callback of saving a password.
package com.teamdev.jxbrowser.browser.callback;

public interface SavePasswordCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String url();

        String login();
    }

    interface Action {
        void save();

        void dismiss();
    }
}

// Stand-in for the engine API's callback of saving a password.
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

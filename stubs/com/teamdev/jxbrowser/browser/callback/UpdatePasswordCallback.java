// Engine API stand-in: the callback of updating a saved password.
package com.teamdev.jxbrowser.browser.callback;

public interface UpdatePasswordCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String url();

        String login();
    }

    interface Action {
        void update();

        void dismiss();
    }
}

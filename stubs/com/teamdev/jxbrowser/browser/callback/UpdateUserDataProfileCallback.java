// Engine API stand-in: the callback of updating an address profile, in one line.
package com.teamdev.jxbrowser.browser.callback;

public interface UpdateUserDataProfileCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String profile();
    }

    interface Action {
        void update();

        void dismiss();
    }
}

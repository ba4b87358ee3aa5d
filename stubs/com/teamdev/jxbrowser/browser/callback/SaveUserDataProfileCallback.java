// Engine API stand-in: the callback of saving an address profile, in one line.
package com.teamdev.jxbrowser.browser.callback;

public interface SaveUserDataProfileCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String profile();
    }

    interface Action {
        void save();

        void dismiss();
    }
}

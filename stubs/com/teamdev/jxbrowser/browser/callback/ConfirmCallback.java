// Engine API stand-in: the callback of a JavaScript confirm.
package com.teamdev.jxbrowser.browser.callback;

public interface ConfirmCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String title();

        String message();
    }

    interface Action {
        void ok();

        void cancel();
    }
}

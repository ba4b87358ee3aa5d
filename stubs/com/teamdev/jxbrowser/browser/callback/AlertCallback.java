// Engine API stand-in: the callback of a JavaScript alert.
package com.teamdev.jxbrowser.browser.callback;

public interface AlertCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String title();

        String message();
    }

    interface Action {
        void ok();
    }
}

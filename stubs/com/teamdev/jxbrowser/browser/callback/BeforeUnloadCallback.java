// Engine API stand-in: the callback of leaving a page that asks to stay.
package com.teamdev.jxbrowser.browser.callback;

public interface BeforeUnloadCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String title();

        String message();
    }

    interface Action {
        void leave();

        void stay();
    }
}

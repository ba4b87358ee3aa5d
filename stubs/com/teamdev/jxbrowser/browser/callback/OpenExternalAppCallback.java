// Engine API stand-in: the callback of a link meant for another application.
package com.teamdev.jxbrowser.browser.callback;

public interface OpenExternalAppCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String url();
    }

    interface Action {
        void open();

        void cancel();
    }
}

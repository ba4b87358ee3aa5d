// Engine API stand-in: the callback of reloading a page that answered a form.
package com.teamdev.jxbrowser.browser.callback;

public interface BeforeFormRepostCallback extends BrowserCallback {

    void on(Action tell);

    interface Action {
        void resend();

        void cancel();
    }
}

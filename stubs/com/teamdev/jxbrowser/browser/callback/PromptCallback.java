// Engine API stand-in: the callback of a JavaScript prompt.
package com.teamdev.jxbrowser.browser.callback;

public interface PromptCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String title();

        String message();

        String text();
    }

    interface Action {
        void ok(String text);

        void cancel();
    }
}

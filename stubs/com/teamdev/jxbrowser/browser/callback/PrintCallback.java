// Engine API stand-in: the callback of a page that prints.
package com.teamdev.jxbrowser.browser.callback;

public interface PrintCallback extends BrowserCallback {

    void on(Action tell);

    interface Action {
        void print();
    }
}

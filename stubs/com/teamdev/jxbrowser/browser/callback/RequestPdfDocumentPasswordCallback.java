// Engine API stand-in: the callback of a password-protected PDF document.
package com.teamdev.jxbrowser.browser.callback;

public interface RequestPdfDocumentPasswordCallback extends BrowserCallback {

    void on(Action tell);

    interface Action {
        void password(String password);

        void cancel();
    }
}

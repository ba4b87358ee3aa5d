package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/** Lets the page print, with no dialog of its own. */
public final class DefaultPrintCallback implements PrintCallback {

    @Override
    public void on(Action tell) {
        // Always prints at once; the user is never asked.
        tell.print();
    }
}

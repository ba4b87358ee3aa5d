/*
 * Lets the user choose between Leave and Stay in a confirm dialog that carries the page's own
 * title and message. Anything but Leave, including closing the dialog, tells the engine to stay.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to leave a page that asks to stay. */
public final class DefaultBeforeUnloadCallback implements BeforeUnloadCallback {

    private final BrowserView view;

    public DefaultBeforeUnloadCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, params.title(), params.message(), "Leave", "Stay", tell::leave, tell::stay);
    }
}

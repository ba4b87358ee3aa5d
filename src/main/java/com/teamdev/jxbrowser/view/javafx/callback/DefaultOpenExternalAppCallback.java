/*
 * Asks before a link hands its URL to another application, naming that URL in the message. Open
 * answers open, and Cancel or closing the confirm dialog answers cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether a link may open another application. */
public final class DefaultOpenExternalAppCallback implements OpenExternalAppCallback {

    private final BrowserView view;

    public DefaultOpenExternalAppCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.confirm(view, "Open External Application", "Open " + params.url() + " in another application?",
                "Open", "Cancel", tell::open, tell::cancel);
    }
}

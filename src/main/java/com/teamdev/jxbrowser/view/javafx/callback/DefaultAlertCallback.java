/*
 * Answers a JavaScript alert by showing an information alert with the page's title and message
 * over the view's window on the JavaFX thread, then telling the engine OK.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.scene.control.Alert;

/** Shows a JavaScript alert with an OK button. */
public final class DefaultAlertCallback implements AlertCallback {

    private final BrowserView view;

    public DefaultAlertCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // Both the button answer and the empty result call tell.ok, so the alert answers ok
        // however the dialog is closed.
        Dialogs.show(view, owner -> Dialogs.showAndWait(new Alert(Alert.AlertType.INFORMATION, params.message()),
                owner, params.title()), button -> tell.ok(), tell::ok);
    }
}

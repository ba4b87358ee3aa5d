/*
 * Asks whether a form should be posted again, in a confirm dialog with Continue and Cancel.
 * Continue tells the engine to resend.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Asks whether to send a form again when its answer page reloads. */
public final class DefaultBeforeFormRepostCallback implements BeforeFormRepostCallback {

    private final BrowserView view;

    public DefaultBeforeFormRepostCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Action tell) {
        // Dialogs.confirm maps only the Continue button to resend, so Cancel or closing the dialog
        // any other way runs cancel.
        Dialogs.confirm(view, "Confirm Form Resubmission",
                "The page that you're looking for used information that you entered. Send the form again?",
                "Continue", "Cancel", tell::resend, tell::cancel);
    }
}

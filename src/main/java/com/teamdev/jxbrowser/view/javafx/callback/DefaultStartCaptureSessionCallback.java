package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;

/** Lets the user pick what to share of the screen. */
public final class DefaultStartCaptureSessionCallback implements StartCaptureSessionCallback {

    @Override
    public void on(Params params, Action tell) {
        // With no view, the dialog has no owner window.
        Dialogs.choose(null, "Choose What to Share", params.sources(), tell::select, tell::cancel);
    }
}

/*
 * Asks where to save a download with a save chooser that starts at the suggested name. A chosen
 * path starts the download there, and a dismissed chooser cancels it.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;

/** Asks where to save a download. */
public final class DefaultStartDownloadCallback implements StartDownloadCallback {

    private final BrowserView view;

    public DefaultStartDownloadCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Dialogs.save(view, "Save", params.suggestedName(), List.of(), tell::download, tell::cancel);
    }
}

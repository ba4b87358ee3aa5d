/*
 * Asks where to save a file with a save chooser that starts at the suggested name. The chosen path
 * goes to save, and a dismissed chooser goes to cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;

/** Asks where to save a file. */
public final class DefaultSaveFileCallback implements SaveFileCallback {

    private final BrowserView view;

    public DefaultSaveFileCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // An empty extension list makes Dialogs.fileChooser add no filter, so every file type is
        // shown.
        Dialogs.save(view, "Save", params.suggestedName(), List.of(), tell::save, tell::cancel);
    }
}

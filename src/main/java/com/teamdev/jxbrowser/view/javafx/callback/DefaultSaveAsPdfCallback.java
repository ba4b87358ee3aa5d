/*
 * Asks where to save a page as PDF with a save chooser that starts at the suggested name. The
 * chosen path goes to save, and a dismissed chooser goes to cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;

/** Asks where to save a page printed to PDF. */
public final class DefaultSaveAsPdfCallback implements SaveAsPdfCallback {

    private final BrowserView view;

    public DefaultSaveAsPdfCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // List.of("pdf") becomes a single "*.pdf" filter in Dialogs.fileChooser.
        Dialogs.save(view, "Save as PDF", params.suggestedName(), List.of("pdf"), tell::save, tell::cancel);
    }
}

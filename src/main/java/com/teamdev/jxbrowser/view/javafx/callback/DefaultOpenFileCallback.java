/*
 * Shows an open-file chooser over the view's window on the JavaFX thread, filtered to the engine's
 * accepted extensions, and answers open with the chosen path.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.util.Optional;

/** Lets the user pick a file of the accepted extensions. */
public final class DefaultOpenFileCallback implements OpenFileCallback {

    private final BrowserView view;

    public DefaultOpenFileCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // showOpenDialog returns null when the chooser is closed without a pick. ofNullable turns
        // that into an empty Optional, which runs cancel.
        Dialogs.show(view, owner -> Optional.ofNullable(Dialogs.fileChooser("Open", params.extensions())
                .showOpenDialog(owner)).map(File::toPath), tell::open, tell::cancel);
    }
}

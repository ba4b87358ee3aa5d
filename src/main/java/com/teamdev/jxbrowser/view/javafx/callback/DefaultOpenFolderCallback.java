/*
 * Picks a folder with a JavaFX directory chooser over the view's window and answers open with its
 * path, or cancel when none is picked.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.util.Optional;

import javafx.stage.DirectoryChooser;

/** Lets the user pick a folder. */
public final class DefaultOpenFolderCallback implements OpenFolderCallback {

    private final BrowserView view;

    public DefaultOpenFolderCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Action tell) {
        // The chooser is built inside the dialog function, so it is created on the JavaFX thread
        // that Dialogs.show runs it on.
        Dialogs.show(view, owner -> {
            DirectoryChooser chooser = new DirectoryChooser();
            chooser.setTitle("Select Folder");
            // showDialog returns null when the chooser closes without a choice, and the empty
            // Optional ends in cancel.
            return Optional.ofNullable(chooser.showDialog(owner)).map(File::toPath);
        }, tell::open, tell::cancel);
    }
}

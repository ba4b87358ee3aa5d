/*
 * Lets the user pick several files of the accepted extensions and hands their paths to the engine,
 * in the order the chooser returns them.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.util.Optional;

/** Lets the user pick files of the accepted extensions. */
public final class DefaultOpenFilesCallback implements OpenFilesCallback {

    private final BrowserView view;

    public DefaultOpenFilesCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // A null list from showOpenMultipleDialog means the chooser was dismissed, which becomes
        // cancel. Otherwise each File is turned into a Path.
        Dialogs.show(view, owner -> Optional.ofNullable(Dialogs.fileChooser("Open", params.extensions())
                .showOpenMultipleDialog(owner)).map(files -> files.stream().map(File::toPath).toList()),
                tell::open, tell::cancel);
    }
}

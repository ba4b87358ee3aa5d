// Engine API stand-in: the callback of a folder upload.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

public interface OpenFolderCallback extends BrowserCallback {

    void on(Action tell);

    interface Action {
        void open(Path folder);

        void cancel();
    }
}

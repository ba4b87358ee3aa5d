// Engine API stand-in: the callback of saving a file.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

public interface SaveFileCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String suggestedName();
    }

    interface Action {
        void save(Path file);

        void cancel();
    }
}

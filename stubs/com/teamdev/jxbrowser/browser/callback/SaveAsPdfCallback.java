// Engine API stand-in: the callback of printing to a PDF file.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

public interface SaveAsPdfCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String suggestedName();
    }

    interface Action {
        void save(Path file);

        void cancel();
    }
}

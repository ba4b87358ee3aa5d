// Engine API stand-in: the callback of a download that starts.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

public interface StartDownloadCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String suggestedName();
    }

    interface Action {
        void download(Path file);

        void cancel();
    }
}

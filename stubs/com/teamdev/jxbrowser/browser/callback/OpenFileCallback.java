// Engine API stand-in: the callback of a file input.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.List;

public interface OpenFileCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        List<String> extensions();
    }

    interface Action {
        void open(Path file);

        void cancel();
    }
}

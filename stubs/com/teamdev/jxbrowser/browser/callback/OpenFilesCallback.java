// Engine API stand-in: the callback of a file input that takes several files.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.List;

public interface OpenFilesCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        List<String> extensions();
    }

    interface Action {
        void open(List<Path> files);

        void cancel();
    }
}

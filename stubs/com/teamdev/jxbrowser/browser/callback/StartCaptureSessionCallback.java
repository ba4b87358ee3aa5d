// Engine API stand-in: the callback of screen sharing.
package com.teamdev.jxbrowser.browser.callback;

import java.util.List;

public interface StartCaptureSessionCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        List<String> sources();
    }

    interface Action {
        void select(int index);

        void cancel();
    }
}

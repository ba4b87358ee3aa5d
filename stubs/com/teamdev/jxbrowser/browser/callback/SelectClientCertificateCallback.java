// Engine API stand-in: the callback of a site that asks for a client certificate.
package com.teamdev.jxbrowser.browser.callback;

import java.util.List;

public interface SelectClientCertificateCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        List<String> certificates();
    }

    interface Action {
        void select(int index);

        void cancel();
    }
}

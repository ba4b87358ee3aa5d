// Stand-in for the engine API's callback that asks whether a page may open a popup.
package com.teamdev.jxbrowser.browser.callback;

public interface CreatePopupCallback extends BrowserCallback {

    Response on(Params params);

    interface Params {
    }

    final class Response {

        public static Response create() {
            return new Response();
        }
    }
}

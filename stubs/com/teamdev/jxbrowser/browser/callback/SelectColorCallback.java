// Engine API stand-in: the callback of a colour input, colours as #rrggbb.
package com.teamdev.jxbrowser.browser.callback;

public interface SelectColorCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        String color();
    }

    interface Action {
        void select(String color);

        void cancel();
    }
}

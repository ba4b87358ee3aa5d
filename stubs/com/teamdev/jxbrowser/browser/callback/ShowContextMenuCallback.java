// Engine API stand-in: the callback of a context menu.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.ui.Point;
import java.util.List;

public interface ShowContextMenuCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {
        Point location();

        List<String> items();
    }

    interface Action {
        void select(int index);

        void close();
    }
}

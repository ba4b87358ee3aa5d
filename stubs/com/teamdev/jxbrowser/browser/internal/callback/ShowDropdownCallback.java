// Stand-in for the engine's callback that shows the options of a select element.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

public interface ShowDropdownCallback {

    void on(Params params, Action tell);

    interface Params {

        Rect bounds();

        List<String> options();

        int selectedIndex();
    }

    interface Action {

        void select(int index);

        void cancel();
    }
}

// Engine API stand-in: the callback of showing a popup browser that was created.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.ui.Rect;

public interface OpenPopupCallback extends BrowserCallback {

    void on(Params params);

    interface Params {
        Browser popupBrowser();

        Rect initialBounds();
    }
}

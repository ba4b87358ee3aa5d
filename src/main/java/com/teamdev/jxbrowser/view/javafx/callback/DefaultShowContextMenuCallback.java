/*
 * Shows the page's context-menu items at the requested location. Picking an item answers select
 * with its index, and hiding the menu without a pick answers close.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Shows the page's context menu where it was asked for. */
public final class DefaultShowContextMenuCallback implements ShowContextMenuCallback {

    private final BrowserView view;

    public DefaultShowContextMenuCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // -1 matches no index, so no item starts checked.
        Dialogs.menu(view, params.location(), params.items(), -1, tell::select, tell::close);
    }
}

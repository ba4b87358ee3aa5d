/*
 * Shows a select element's options in a menu just below the element, with the selected option
 * checked. A pick answers select, and hiding the menu without a pick answers cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/** Shows the options of a select element under it, the selected one marked. */
public final class DefaultShowDropdownCallback implements ShowDropdownCallback {

    private final BrowserView view;

    public DefaultShowDropdownCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        Rect bounds = params.bounds();
        // The menu opens at the element's bottom-left corner. For bounds at (10, 20) with height
        // 30, it opens at (10, 50) in view coordinates.
        Dialogs.menu(view, Point.of(bounds.x(), bounds.y() + bounds.height()), params.options(),
                     params.selectedIndex(), tell::select, tell::cancel);
    }
}

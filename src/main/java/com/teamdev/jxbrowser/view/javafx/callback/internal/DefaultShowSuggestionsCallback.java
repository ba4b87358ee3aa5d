/*
 * Shows autofill suggestions by building a SuggestionsPopup and handing it the view, the
 * parameters and the action through which it answers the engine.
 */
package com.teamdev.jxbrowser.view.javafx.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsPopup;

import javafx.application.Platform;

/** Shows the engine's autofill suggestions in a popup under the form field. */
public final class DefaultShowSuggestionsCallback implements ShowSuggestionsCallback {

    private final BrowserView view;

    public DefaultShowSuggestionsCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // The popup is created and shown inside runLater, because JavaFX popups must be built and
        // shown on the JavaFX thread.
        Platform.runLater(() -> new SuggestionsPopup(view, params, tell).show());
    }
}

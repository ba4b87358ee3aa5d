/*
 * Lets the user pick a colour in a colour picker that starts from the page's colour. It answers
 * with a lowercase #rrggbb string, and Cancel or closing the dialog cancels.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.scene.control.ColorPicker;
import javafx.scene.paint.Color;

/** Lets the user pick a colour, starting from the page's one. */
public final class DefaultSelectColorCallback implements SelectColorCallback {

    private final BrowserView view;

    public DefaultSelectColorCallback(BrowserView view) {
        this.view = view;
    }

    @Override
    public void on(Params params, Action tell) {
        // Each channel runs from 0 to 1 and is scaled to 0–255 and rounded. For example, red 0.5
        // gives 127.5, which rounds to 128 and prints as 80. Alpha is dropped.
        Dialogs.show(view, owner -> {
            ColorPicker picker = new ColorPicker(Color.web(params.color()));
            return Dialogs.showAndWait(Dialogs.input(picker, picker::getValue), owner, "Select Color");
        }, color -> tell.select(String.format("#%02x%02x%02x", Math.round(color.getRed() * 255),
                Math.round(color.getGreen() * 255), Math.round(color.getBlue() * 255))), tell::cancel);
    }
}

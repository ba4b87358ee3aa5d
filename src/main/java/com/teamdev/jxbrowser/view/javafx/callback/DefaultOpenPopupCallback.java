/*
 * Opens each popup browser in a new stage, sized and placed by the popup's initial bounds. Hiding
 * the stage closes the popup browser, and the browser closing closes the stage, so neither
 * outlives the other.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

/** Shows a popup browser in a window of its own; closing either closes the other. */
public final class DefaultOpenPopupCallback implements OpenPopupCallback {

    @Override
    public void on(Params params) {
        Browser popup = params.popupBrowser();
        Rect bounds = params.initialBounds();
        // The stage and its view are created inside runLater, because JavaFX stages must be built
        // and shown on the JavaFX thread.
        Platform.runLater(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(BrowserView.newInstance(popup), bounds.width(), bounds.height()));
            stage.setX(bounds.x());
            stage.setY(bounds.y());
            stage.setOnHidden(event -> popup.close());
            // The stage is closed through runLater so that the close happens on the JavaFX thread,
            // whatever thread delivers BrowserClosed.
            popup.on(BrowserClosed.class, event -> Platform.runLater(stage::close));
            stage.show();
        });
    }
}

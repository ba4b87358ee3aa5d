/*
 * Hosts a hardware-rendered browser in a native macOS view. attach places that view under a parent
 * window at given bounds, and move updates the bounds. Web dialogs the engine asks to create are
 * shown as native views on the same parent. Closing removes the dialog callback first, then closes
 * the native view, and then lets the superclass close.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.application.Platform;

/**
 * Shows a hardware-accelerated browser on macOS in a native view under the view's window.
 */
public final class IoSurfaceRenderWidget extends WindowedWidget {

    private final NsView nsView;

    public IoSurfaceRenderWidget(BrowserWidget widget) {
        super(widget);
        this.nsView = new NsView(widget);
        // Each web dialog request gets its own view. An empty response goes back at once, while
        // showing the view is queued on the JavaFX thread.
        widget.set(CreateWebDialogCallback.class, params -> {
            WebDialog webDialog = new WebDialog(widget.browser(), params.getWebDialogId());
            IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(widget, this, webDialog);
            Rect bounds = new Rect(params.getInitialBounds().getOrigin(), params.getInitialBounds().size());
            // If there is no native parent when the queued task runs, the dialog is not shown.
            Platform.runLater(() -> nativeParent().ifPresent(parentId -> webDialogView.show(parentId, bounds)));
            return CreateWebDialog.Response.newBuilder().build();
        });
    }

    @Override
    void attach(long parentId, Rect bounds) {
        nsView.show(parentId, bounds);
    }

    @Override
    void move(Rect bounds) {
        nsView.updateBounds(bounds);
    }

    @Override
    void close() {
        // Removing the callback first means dialog requests arriving after this point no longer
        // create views for this widget.
        widget.remove(CreateWebDialogCallback.class);
        nsView.close();
        super.close();
    }
}

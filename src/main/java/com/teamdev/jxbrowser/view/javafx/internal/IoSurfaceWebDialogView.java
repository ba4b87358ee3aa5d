/*
 * Shows a Web dialog through a native NsView instead of JavaFX drawing. The constructor wires the
 * dialog's callbacks so surface and layer updates go straight to the view, bounds changes move it,
 * and a close event closes it on the JavaFX thread. show() attaches the view to a native parent.
 * Every bounds value passed on is first shifted by the parent node's position in the scene.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;

class IoSurfaceWebDialogView {

    private final Node parent;
    private final NsView nsView;

    IoSurfaceWebDialogView(BrowserWidget widget, Node parent, WebDialog webDialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(webDialog);
        this.parent = parent;
        this.nsView = new NsView(widget);
        webDialog.set(UpdateWebDialogSurfaceCallback.class, params -> {
            nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor(), true);
            return UpdateDialogSurface.Response.newBuilder().build();
        });
        webDialog.set(UpdateWebDialogLayerCallback.class, params -> {
            nsView.setNsViewLayer(params.getContextId(), params.getScaleFactor(), true);
            return UpdateDialogLayer.Response.newBuilder().build();
        });
        webDialog.on(DialogBoundsUpdated.class, event -> nsView.updateBounds(relativeToWindowRect(event.getBounds())));
        // Closing is queued on the JavaFX application thread rather than done inside the event
        // listener.
        webDialog.on(DialogClosed.class, event -> Platform.runLater(nsView::close));
    }

    private Rect relativeToWindowRect(Rect bounds) {
        Bounds parentBoundsInScene = parent.localToScene(parent.getBoundsInLocal());
        // Scene offsets are cut to int, so a parent at scene x 10.7 turns dialog bounds x 5 into
        // 15; width and height pass through unchanged.
        int x = bounds.x() + (int) parentBoundsInScene.getMinX();
        int y = bounds.y() + (int) parentBoundsInScene.getMinY();
        return Rect.of(x, y, bounds.width(), bounds.height());
    }

    /**
     * Expects dialog bounds relative to the parent node; they are converted the same way as later
     * bounds updates.
     */
    public void show(long parentNsViewId, Rect initialBounds) {
        nsView.show(parentNsViewId,
                relativeToWindowRect(initialBounds)
        );
    }
}

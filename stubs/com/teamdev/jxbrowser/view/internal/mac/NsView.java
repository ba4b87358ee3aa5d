// Stand-in for the engine's native macOS view of a widget: tells the widget what it is given.
package com.teamdev.jxbrowser.view.internal.mac;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.Rect;

public final class NsView {

    private final BrowserWidget widget;

    public NsView(BrowserWidget widget) {
        this.widget = widget;
    }

    private void receive(String line) {
        widget.received.add("nsView " + hashCode() + " " + line);
    }

    public void show(long parentNsViewId, Rect bounds) {
        receive("show " + parentNsViewId + " " + bounds);
    }

    public void updateBounds(Rect bounds) {
        receive("bounds " + bounds);
    }

    /**
     * Here visible is ignored, in this method and setNsViewLayer, and never reaches
     * widget.received.
     */
    public void updateSurface(long surfaceId, double scaleFactor, boolean visible) {
        receive("surface " + surfaceId + " " + scaleFactor);
    }

    public void setNsViewLayer(long contextId, double scaleFactor, boolean visible) {
        receive("layer " + contextId + " " + scaleFactor);
    }

    public void close() {
        receive("close");
    }
}

// Stand-in for the engine's accessibility node of a widget: tells the widget where it is attached.
package com.teamdev.jxbrowser.browser.internal;

public final class AccessibilityNode {

    private final BrowserWidget widget;

    private AccessibilityNode(BrowserWidget widget) {
        this.widget = widget;
    }

    public static AccessibilityNode create(BrowserWidget widget) {
        return new AccessibilityNode(widget);
    }

    public void add(long parentViewId, long windowId) {
        widget.receive("accessibility parent", parentViewId, windowId);
    }

    public void remove() {
        widget.receive("accessibility removed");
    }
}

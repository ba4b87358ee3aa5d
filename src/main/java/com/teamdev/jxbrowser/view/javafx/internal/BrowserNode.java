package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.scene.Node;

/**
 * The node of a {@code BrowserView} that shows its browser.
 */
public interface BrowserNode {

    default Node asNode() {
        // Only a class that is also a Node may implement this, or the cast throws.
        return (Node) this;
    }

    void enableDragAndDrop();

    void disableDragAndDrop();
}

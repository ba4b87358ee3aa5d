package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Rect;

import javafx.geometry.Point2D;
import javafx.scene.input.InputMethodRequests;

/**
 * The class that describes the requirements by {@link javafx.scene.Node}
 * to provide certain information about text being input through an input method
 * to the Node, and to accept requests from the Node to modify its content by editing existing text,
 * and by committing newly input text.
 */
final class ImeRequestsHandler implements InputMethodRequests {

    private final OffScreenRenderWidget widget;

    /**
     * Creates a new instance of {@link ImeRequestsHandler}.
     */
    ImeRequestsHandler(OffScreenRenderWidget offScreenRenderWidget) {
        this.widget = offScreenRenderWidget;
    }

    @Override
    public Point2D getTextLocation(int offset) {
        Rect caretRect = widget.widget().ime().getCaretPosition();
        // The candidate window is anchored at the bottom-left corner of the caret, in screen
        // coordinates.
        Point2D result = widget.localToScreen(new Point2D(caretRect.x(), caretRect.y() + caretRect.height()));
        // On Windows under Java 8 the screen point is also multiplied by the display scale factor.
        // For example, with factor 1.5 the point (100,200) becomes (150,300).
        if (Environment.isWindows() && Environment.isJre8()) {
            result = result.multiply(widget.display().scaleFactor());
        }
        return result;
    }

    @Override
    public int getLocationOffset(int x, int y) {
        return 0;
    }

    @Override
    public void cancelLatestCommittedText() {
    }

    @Override
    public String getSelectedText() {
        return widget.widget().ime().getSelectedText();
    }
}

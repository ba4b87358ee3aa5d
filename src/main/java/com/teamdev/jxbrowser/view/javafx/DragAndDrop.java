package com.teamdev.jxbrowser.view.javafx;

/**
 * Turns dragging files and text into the page of a {@link BrowserView} on and off.
 */
public interface DragAndDrop {

    void enable();

    void disable();

    /**
     * Tells whether drops reach the page, after the last enable or disable.
     */
    boolean isEnabled();
}

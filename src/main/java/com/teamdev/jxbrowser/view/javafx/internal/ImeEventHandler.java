/*
 * Turns JavaFX input method events into calls on the widget's IME. Committed text is sent first
 * and clears the widget's composing flag. Any composed text is then rebuilt into one string plus
 * highlight spans, set as the current composition, and the widget is marked as composing.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.Ime;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.input.InputMethodEvent;
import javafx.scene.input.InputMethodHighlight;
import javafx.scene.input.InputMethodTextRun;

/**
 * Handles {@link InputMethodEvent}s and forwards them to the widget's IME.
 */
final class ImeEventHandler implements EventHandler<InputMethodEvent> {

    private final OffScreenRenderWidget widget;

    /**
     * Creates a new instance of {@link ImeEventHandler}.
     */
    ImeEventHandler(OffScreenRenderWidget widget) {this.widget = widget;}

    @Override
    public void handle(InputMethodEvent event) {
        if (!event.getCommitted().isEmpty()) {
            widget.widget().ime().commitText(event.getCommitted());
            widget.setComposingImeText(false);
        }

        if (!event.getComposed().isEmpty()) {
            StringBuilder composed = new StringBuilder();
            int start = 0;
            int end = 0;
            // Adjacent runs with the same selected state are grouped into one span; start marks
            // where the current group began, and end is the length appended so far.
            boolean currentHighlight = false;
            List<ImeTextSpan> imeTextSpans = new ArrayList<>();

            for (InputMethodTextRun run : event.getComposed()) {
                InputMethodHighlight highlight = run.getHighlight();
                boolean textPartHighlight = (highlight == InputMethodHighlight.SELECTED_CONVERTED) || (highlight == InputMethodHighlight.SELECTED_RAW);
                if (textPartHighlight != currentHighlight) {
                    // Skips the empty span that would arise when the very first run is already
                    // selected.
                    if (start != end) {
                        imeTextSpans.add(Ime.createTextSpan(start, end, currentHighlight));
                    }

                    currentHighlight = textPartHighlight;
                    start = end;
                }

                end += run.getText().length();
                composed.append(run.getText());
            }

            // Closes the last group. For runs "ab" raw, "cd" selected-converted and "e" raw, this
            // yields spans 0-2 unselected, 2-4 selected and 4-5 unselected.
            if (start != end) {
                imeTextSpans.add(Ime.createTextSpan(start, end, currentHighlight));
            }

            widget.widget().ime().setComposition(composed.toString(), imeTextSpans);
            widget.setComposingImeText(true);
        }
    }
}

// Stand-in for the engine's input method support of a widget: keeps the text it is given.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

public final class Ime {

    private final BrowserWidget widget;
    /** Where the page's caret is, as the engine reports it. */
    public volatile Rect caret = Rect.of(0, 0, 0, 0);
    public volatile String selectedText = "";

    Ime(BrowserWidget widget) {
        this.widget = widget;
    }

    public static ImeTextSpan createTextSpan(int start, int end, boolean thick) {
        return new ImeTextSpan(start, end, thick);
    }

    public void commitText(String text) {
        widget.receive("commit", text);
    }

    public void setComposition(String text, List<ImeTextSpan> spans) {
        widget.receive("composition", text, spans);
    }

    public Rect getCaretPosition() {
        return caret;
    }

    public String getSelectedText() {
        return selectedText;
    }
}

// Stand-in for the engine's callback that offers autofill suggestions under a form field.
package com.teamdev.jxbrowser.browser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;

public interface ShowSuggestionsCallback extends BrowserCallback {

    void on(Params params, Action tell);

    interface Params {

        SuggestionsPopupType popupType();

        Point location();

        double scaleFactor();

        List<Suggestion> suggestions();
    }

    interface Action {

        void accept(Suggestion suggestion);

        void cancel();

        boolean isClosed();
    }
}

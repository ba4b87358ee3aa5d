/*
 * Subscribes to a browser's suggestion events and forwards each one to the suggestions popup
 * currently registered for that browser's id; nothing happens when no popup is open.
 * startEventsProcessing adds two subscriptions and stopEventsProcessing cancels and forgets them,
 * so calling start twice without stop would handle each event twice.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.SuggestionsUpdated;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the engine's updates and hiding of a browser's suggestions to its open popup.
 */
public final class SuggestionsListener {

    private final Browser browser;
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public SuggestionsListener(Browser browser) {
        this.browser = browser;
    }

    public void startEventsProcessing() {
        // The cast requires a BrowserImpl; the id is read once and captured, and each event then
        // looks up the popup afresh.
        BrowserId id = ((BrowserImpl) browser).id();
        subscriptions.add(browser.on(SuggestionsUpdated.class, event -> SuggestionsPopup.fromBrowser(id)
                .ifPresent(popup -> popup.updateSuggestions(event.suggestions()))));
        subscriptions.add(browser.on(SuggestionsHidden.class,
                event -> SuggestionsPopup.fromBrowser(id).ifPresent(SuggestionsPopup::hide)));
    }

    public void stopEventsProcessing() {
        subscriptions.forEach(Subscription::unsubscribe);
        subscriptions.clear();
    }
}

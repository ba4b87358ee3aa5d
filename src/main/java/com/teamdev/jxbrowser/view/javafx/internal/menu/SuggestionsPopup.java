/*
 * Shows autofill suggestions for a browser view as a JavaFX context menu and reports the user's
 * choice or dismissal through the callback. The constructor hides any popup already registered for
 * the same browser. show() then fills the menu, computes its screen position, registers this
 * instance in the shared map and queues the display on the FX thread. updateSuggestions() and
 * hide() also queue their UI work with Platform.runLater. The hidden handler cancels a still-open
 * callback and unregisters the instance.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.HiDpi;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;

public final class SuggestionsPopup {

    /**
     * At most one popup per browser is tracked; an entry is added when the popup is asked to show
     * and removed when it is hidden.
     */
    private static final Map<BrowserId, SuggestionsPopup> OPEN_POPUPS = new ConcurrentHashMap<>();

    private final ShowSuggestionsCallback.Params params;
    private final ShowSuggestionsCallback.Action callback;
    private final BrowserId browserId;
    private final BrowserView parent;
    private final ContextMenu suggestionsPopup;

    static Optional<SuggestionsPopup> fromBrowser(BrowserId id) {
        return Optional.ofNullable(OPEN_POPUPS.get(id));
    }

    public SuggestionsPopup(BrowserView parent, ShowSuggestionsCallback.Params params, ShowSuggestionsCallback.Action callback) {
        this.parent = parent;
        this.params = params;
        this.callback = callback;
        this.browserId = ((BrowserImpl) parent.getBrowser()).id();
        // The old popup's hide is queued, so its hidden handler runs later. Because that handler
        // uses remove(browserId, this), it removes only the old entry and leaves a popup
        // registered here in the meantime.
        SuggestionsPopup.fromBrowser(this.browserId).ifPresent(SuggestionsPopup::hide);
        this.suggestionsPopup = new ContextMenu();
    }

    private void addSuggestions(List<Suggestion> suggestions) {
        for (int i = 0; i < suggestions.size(); i++) {
            Suggestion suggestion = suggestions.get(i);
            MenuItem suggestionItem = createSuggestionItem(params, suggestion);
            // Inserting at index i keeps the menu in list order. On an empty menu, as after the
            // clear in updateSuggestions, this is the same as appending.
            suggestionsPopup.getItems().add(i, suggestionItem);
            // The lambda captures this item's own Suggestion, so each item reports exactly the
            // entry it displays.
            suggestionItem.setOnAction(event -> callback.accept(suggestion));
        }
    }

    private MenuItem createSuggestionItem(ShowSuggestionsCallback.Params params, Suggestion suggestion) {
        MenuItem suggestionItem = new MenuItem();
        String text;
        // Password, address and credit card popups show two lines: the value, then the
        // type-specific detail. Any other type shows only the value.
        if (params.popupType() == SuggestionsPopupType.PASSWORDS) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getHiddenPassword());
        } else if (params.popupType() == SuggestionsPopupType.ADDRESSES) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getAddressOrFullname());
        } else if (params.popupType() == SuggestionsPopupType.CREDIT_CARDS) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getCreditCardInfo());
        } else {
            text = suggestion.getValue();
        }
        Label label = new Label(text);
        suggestionItem.setGraphic(label);
        return suggestionItem;
    }

    private Point popupLocation() {
        Point locationInBrowser = params.location();
        double scaleFactor = params.scaleFactor();
        Bounds parentBoundsInLocal = parent.getBoundsInLocal();
        Bounds parentLocationOnScreen = parent.localToScreen(parentBoundsInLocal);
        double parentX = parentLocationOnScreen.getMinX();
        double parentY = parentLocationOnScreen.getMinY();
        // When the platform is not DPI-aware at this scale, the browser point is scaled before
        // being offset. For example, a DPI-aware point (10, 20) over a view whose screen origin is
        // (100, 50) yields (110, 70). The int casts truncate fractions.
        if (!HiDpi.isPlatformDpiAware(scaleFactor)) {
            locationInBrowser = Geometry.scaleUp(locationInBrowser, scaleFactor);
        }
        return Point.of((int) (parentX + locationInBrowser.x()), (int) (parentY + locationInBrowser.y()));
    }

    public void show() {
        // With auto-hide off, clicks outside the menu do not dismiss it, so closing is left to
        // hide() or the menu's own actions.
        suggestionsPopup.setAutoHide(false);
        suggestionsPopup.setOnHidden(event -> {
            if (!callback.isClosed()) {
                callback.cancel();
            }
            OPEN_POPUPS.remove(browserId, this);
        });
        addSuggestions(params.suggestions());
        Point location = popupLocation();
        // The popup is registered before the deferred show runs, so fromBrowser can already find
        // it and route updates or a hide to it.
        OPEN_POPUPS.put(browserId, this);
        Platform.runLater(
                () -> {
                    suggestionsPopup.show(parent.getScene().getWindow(), location.x(), location.y());
                }
        );
    }

    void updateSuggestions(List<Suggestion> updatedSuggestions) {
        Platform.runLater(
                () -> {
                    // Clearing and rebuilding happen together on the FX thread, so the menu never
                    // holds old and new items at once.
                    suggestionsPopup.getItems().clear();
                    addSuggestions(updatedSuggestions);
                }
        );
    }

    void hide() {
        Platform.runLater(suggestionsPopup::hide);
    }
}

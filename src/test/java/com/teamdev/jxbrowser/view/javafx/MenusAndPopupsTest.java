/*
 * Tests the context menu, dropdown, popup windows, printing and password suggestions popup of an
 * off-screen view. Menus are found among JavaFX's windows, checked to open at the expected point
 * of the view, and driven by firing items on the JavaFX thread; the single answer the engine gets
 * is then compared. The suggestion tests also fire SuggestionsUpdated and SuggestionsHidden on the
 * browser to reach the open popup.
 */
package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.callback.*;
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.SuggestionsUpdated;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.*;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;

class MenusAndPopupsTest extends ViewTest {

    /**
     * Each label shows the first field and the masked second field on two lines, for example
     * "ann\n•••".
     */
    private static final Suggestion ANN = new Suggestion("ann", "•••", null, null);
    private static final Suggestion BOB = new Suggestion("bob", "••••", null, null);

    @Test
    void contextMenu() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        call(ShowContextMenuCallback.class, "location", Point.of(30, 40), "items", List.of("Back", "Reload", "Print"));
        ContextMenu menu = menu(30, 40);
        assertEquals("Reload", menu.getItems().get(1).getText());
        onFx(() -> {
            menu.getItems().get(1).fire();
            // answer() also checks that hiding the menu after a selection sends no second answer,
            // such as close.
            menu.hide();
        });
        assertEquals("select [1]", answer());
        call(ShowContextMenuCallback.class, "location", Point.of(30, 40), "items", List.of("Back"));
        ContextMenu second = menu(30, 40);
        // Hiding the menu without a selection answers close.
        onFx(() -> second.hide());
        assertEquals("close", answer());
    }

    @Test
    void dropdownOnlyWithAHeadlessToolkit() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        // With the default toolkit no dropdown callback is registered; the view created under
        // monocle's Headless platform does register one.
        assertTrue(browser.widget().callback(ShowDropdownCallback.class).isEmpty());
        browser.close();
        System.setProperty("monocle.platform", "Headless");
        try {
            show(RenderingMode.OFF_SCREEN);
        } finally {
            // The property is cleared in finally so later views are created without it.
            System.clearProperty("monocle.platform");
        }
        call(ShowDropdownCallback.class, "bounds", Rect.of(10, 20, 100, 30), "options", List.of("a", "b", "c"),
                "selectedIndex", 2);
        // The dropdown opens below its bounds: x stays 10, and y is 20 + 30 = 50.
        ContextMenu menu = menu(10, 50);
        assertTrue(((CheckMenuItem) menu.getItems().get(2)).isSelected());
        onFx(() -> {
            menu.getItems().get(0).fire();
            menu.hide();
        });
        assertEquals("select [0]", answer());
    }

    @Test
    void popupWindowAndBrowserCloseEachOther() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        BrowserImpl popup = (BrowserImpl) browser.engine().newBrowser();
        Stage window = popup(popup);
        // The popup window takes its bounds from the callback: position 400, 300 and scene size
        // 200 by 100.
        assertEquals(List.of(400.0, 300.0, 200.0, 100.0), fx(() -> List.of(window.getX(), window.getY(),
                window.getScene().getWidth(), window.getScene().getHeight())));
        int[] pixels = new int[200 * 100];
        Arrays.fill(pixels, 0xFF00FF00);
        // A fully green frame painted into the popup's widget must appear in the view inside the
        // popup window.
        popup.widget().paint(pixels, Size.of(200, 100), Rect.of(0, 0, 200, 100), 1);
        waitFor(() -> pixel((BrowserView) window.getScene().getRoot(), 50, 50).equals(Color.LIME));
        boolean[] closed = {false};
        popup.on(BrowserClosed.class, event -> closed[0] = true);
        // Closing the window must close the popup browser; the second half checks the reverse,
        // that closing the browser hides its window.
        onFx(() -> window.close());
        assertTrue(closed[0]);

        BrowserImpl second = (BrowserImpl) browser.engine().newBrowser();
        Stage secondWindow = popup(second);
        second.close();
        waitFor(() -> fx(() -> !secondWindow.isShowing()));
    }

    private Stage popup(BrowserImpl popup) throws Exception {
        call(OpenPopupCallback.class, "popupBrowser", popup, "initialBounds", Rect.of(400, 300, 200, 100));
        waitFor(() -> popup.widget().received.contains("show"));
        // The popup is taken to be the first showing window other than the view's own stage.
        return fx(() -> (Stage) Window.getWindows().stream().filter(w -> w != stage && w.isShowing()).findFirst().get());
    }

    @Test
    void print() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        call(PrintCallback.class);
        assertEquals("print", answer());
    }

    private void suggest() {
        call(ShowSuggestionsCallback.class, "popupType", SuggestionsPopupType.PASSWORDS, "location", Point.of(10, 20),
                "scaleFactor", 1.0, "suggestions", List.of(ANN, BOB));
    }

    private ContextMenu showPopup() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        suggest();
        ContextMenu menu = menu(10, 20);
        assertEquals(List.of("ann\n•••", "bob\n••••"), labels(menu));
        return menu;
    }

    private static List<String> labels(ContextMenu menu) throws Exception {
        return fx(() -> menu.getItems().stream().map(item -> ((Label) item.getGraphic()).getText()).toList());
    }

    @Test
    void updatesAndAccepts() throws Exception {
        ContextMenu menu = showPopup();
        // The update replaces the items of the same open menu, so it now lists only bob.
        browser.fire(new SuggestionsUpdated(List.of(BOB)));
        waitFor(() -> labels(menu).equals(List.of("bob\n••••")));
        onFx(() -> {
            menu.getItems().get(0).fire();
            menu.hide();
        });
        assertEquals("accept [" + BOB + "]", answer());
    }

    @Test
    void hides() throws Exception {
        ContextMenu menu = showPopup();
        browser.fire(new SuggestionsHidden());
        assertEquals("cancel", answer());
        assertEquals(false, fx(menu::isShowing));
        // While the JavaFX thread sleeps, both callback threads are started. The two popups then
        // produce exactly one cancel between them, and the later SuggestionsHidden cancels the
        // popup that remains.
        fx(() -> {
            suggest();
            suggest();
            Thread.sleep(500);
            return null;
        });
        assertEquals("cancel", answer());
        browser.fire(new SuggestionsHidden());
        assertEquals("cancel", answer());
    }
}

/*
 * Tests an off-screen view against the test widget. Painted frames must reach the screen, window
 * size and visibility must reach the widget, closing the browser must tear the view down, and drag
 * and drop, mouse, keys and input method text must be handed over. GTK 2 must be refused, and each
 * window must get its own native id. Input comes from JavaFX's Robot, and results are read from
 * the widget's recorded lines or from screen pixels.
 */
package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.*;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.util.Arrays;
import java.util.List;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.*;
import javafx.scene.paint.Color;
import javafx.scene.robot.Robot;
import org.junit.jupiter.api.Test;

class OffScreenViewTest extends ViewTest {

    @Test
    void showsFramesAndFollowsSizeAndWindow() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        BrowserWidget widget = browser.widget();
        // The widget first learns the size of the 300x200 scene that ViewTest opened.
        assertTrue(widget.received.contains("size 300x200"));
        int[] pixels = new int[300 * 200];
        Arrays.fill(pixels, 0xFFFF0000);
        widget.paint(pixels, Size.of(300, 200), Rect.of(0, 0, 300, 200), 1);
        waitFor(() -> pixel(view, 20, 20).equals(Color.RED));
        Arrays.fill(pixels, 0xFF0000FF);
        // Only the dirty rect from 10,10 to 60,60 of this all-blue frame is applied, so (20, 20)
        // turns blue while (100, 100) stays red.
        widget.paint(pixels, Size.of(300, 200), Rect.of(10, 10, 50, 50), 1);
        waitFor(() -> pixel(view, 20, 20).equals(Color.BLUE));
        assertEquals(Color.RED, pixel(view, 100, 100));

        onFx(() -> stage.hide());
        assertTrue(widget.received.contains("hide"));
        onFx(() -> { stage.show(); stage.setWidth(400); });
        waitFor(() -> widget.received.contains("size 400x200"));
        waitFor(() -> pixel(view, 100, 100).equals(Color.BLUE));
    }

    @Test
    void closingTheBrowserRemovesTheNodeAndCallbacks() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        assertTrue(browser.callback(AlertCallback.class).isPresent());
        browser.close();
        // The node is removed asynchronously, hence the wait; afterwards the callbacks the view
        // installed on the browser and widget must be gone.
        waitFor(() -> fx(() -> view.getChildren().isEmpty()));
        assertTrue(browser.callback(AlertCallback.class).isEmpty());
        assertTrue(browser.widget().callback(PaintCallback.class).isEmpty());
    }

    @Test
    void dropsReachTheBrowserOnlyWhileEnabled() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        Label source = new Label("drag me");
        source.setOnDragDetected(event -> {
            ClipboardContent content = new ClipboardContent();
            content.putString("dragged text");
            source.startDragAndDrop(TransferMode.COPY).setContent(content);
        });
        onFx(() -> view.getChildren().add(source));
        // The first drag runs while drops are disabled; a count of exactly one drop line proves
        // that only the second drag reached the browser.
        view.dragAndDrop().disable();
        drag(source);
        view.dragAndDrop().enable();
        assertTrue(view.dragAndDrop().isEnabled());
        drag(source);
        waitFor(() -> browser.widget().received.contains("drop [] dragged text"));
        assertEquals(1, browser.widget().received.stream().filter(line -> line.startsWith("drop")).count());
    }

    private void drag(Label source) throws Exception {
        // JavaFX's Robot must be created and used on the JavaFX thread, so each use is wrapped in
        // fx or onFx.
        Robot robot = fx(Robot::new);
        onFx(() -> {
            robot.mouseMove(source.localToScreen(5, 5));
            robot.mousePress(MouseButton.PRIMARY);
        });
        // Eight 20-pixel steps move the pressed mouse from x 120 to 260 at y 30 of the view,
        // carrying the drag over it.
        for (int step = 1; step <= 8; step++) {
            Point2D point = fx(() -> view.localToScreen(100, 30)).add(step * 20, 0);
            onFx(() -> robot.mouseMove(point));
            Thread.sleep(50);
        }
        onFx(() -> robot.mouseRelease(MouseButton.PRIMARY));
        Thread.sleep(500);
    }

    @Test
    void refusesGtk2() {
        // With jdk.gtk.version set to 2, creating a view must throw IllegalStateException;
        // clearing the property in finally keeps other tests unaffected.
        System.setProperty("jdk.gtk.version", "2");
        try {
            assertThrows(IllegalStateException.class, () -> BrowserView.newInstance(
                    Engine.newInstance(RenderingMode.OFF_SCREEN).newBrowser()));
        } finally {
            System.clearProperty("jdk.gtk.version");
        }
    }

    @Test
    void findsTheNativeIdOfEachWindow() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        long id = nativeId(stage);
        // The widget receives the window's native id twice in its accessibility parent line; a
        // second lookup must return the same id, and a view in a new stage a different one.
        String parent = "accessibility parent " + id + " " + id;
        waitFor(() -> browser.widget().received.contains(parent));
        assertEquals(id, nativeId(stage));
        BrowserImpl other = browser;
        show(RenderingMode.OFF_SCREEN);
        assertNotEquals(id, nativeId(stage));
        // show replaced the browser field, so the first browser is closed here; closeWindows
        // closes only the latest.
        other.close();
    }

    @Test
    void handsMouseAndKeysToTheWidget() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        List<String> received = browser.widget().received;
        onFx(() -> {
            Robot robot = new Robot();
            robot.mouseMove(view.localToScreen(30, 40));
            robot.mouseClick(MouseButton.PRIMARY);
            robot.keyType(KeyCode.A);
            robot.keyType(KeyCode.B);
        });
        // Waiting for b, the last typed key, makes sure the earlier events have been recorded
        // before they are checked.
        waitFor(() -> received.contains("KEY_TYPED code=0 text=b modifiers=0"));
        assertTrue(received.containsAll(List.of("MOUSE_PRESSED 30,40 button=1 clicks=1 modifiers=0",
                "MOUSE_RELEASED 30,40 button=1 clicks=1 modifiers=0", "focus gained",
                "KEY_TYPED code=0 text=a modifiers=0")), received.toString());
    }

    @Test
    void handsInputMethodTextToTheWidget() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        Node node = view.getChildren().get(0);
        onFx(() -> {
            view.requestFocus();
            // ni unselected and hao selected must reach the widget as one composition with a thin
            // span 0..2 and a thick span 2..5; the key typed during composition must send no
            // KEY_TYPED.
            Event.fireEvent(node, new InputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, List.of(
                    new InputMethodTextRun("ni", InputMethodHighlight.UNSELECTED_RAW),
                    new InputMethodTextRun("hao", InputMethodHighlight.SELECTED_RAW)), "", 5));
            new Robot().keyType(KeyCode.X);
        });
        assertTrue(fx(node::isFocused));
        List<String> received = browser.widget().received;
        waitFor(() -> received.contains("KEY_RELEASED code=88 text=x modifiers=0"));
        assertTrue(received.contains("composition nihao [ImeTextSpan[start=0, end=2, thick=false], "
                + "ImeTextSpan[start=2, end=5, thick=true]]"), received.toString());
        assertFalse(received.stream().anyMatch(line -> line.startsWith("KEY_TYPED")));
        // An event with committed text and no composed runs must be reported to the widget as a
        // commit.
        onFx(() -> Event.fireEvent(node, new InputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, List.of(),
                "你好", 0)));
        waitFor(() -> received.contains("commit 你好"));
    }
}

package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Arrays;

import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.TransferMode;
import javafx.scene.input.ClipboardContent;
import javafx.scene.paint.Color;
import javafx.scene.robot.Robot;
import org.junit.jupiter.api.Test;

class OffScreenViewTest extends ViewTest {

    static Color pixel(BrowserView view, int x, int y) throws Exception {
        return fx(() -> {
            Point2D point = view.localToScreen(x, y);
            return new Robot().getPixelColor(point.getX(), point.getY());
        });
    }

    @Test
    void showsFramesAndFollowsSizeAndWindow() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        BrowserWidget widget = browser.widget();
        assertTrue(widget.received.contains("size 300x200"));
        int[] pixels = new int[300 * 200];
        Arrays.fill(pixels, 0xFFFF0000);
        widget.paint(pixels, Size.of(300, 200), Rect.of(0, 0, 300, 200), 1);
        waitFor(() -> pixel(view, 20, 20).equals(Color.RED));
        Arrays.fill(pixels, 0xFF0000FF);
        widget.paint(pixels, Size.of(300, 200), Rect.of(10, 10, 50, 50), 1);
        waitFor(() -> pixel(view, 20, 20).equals(Color.BLUE));
        assertEquals(Color.RED, pixel(view, 100, 100));

        fx(() -> { stage.hide(); return null; });
        assertTrue(widget.received.contains("hide"));
        fx(() -> { stage.show(); stage.setWidth(400); return null; });
        waitFor(() -> widget.received.contains("size 400x200"));
        waitFor(() -> pixel(view, 100, 100).equals(Color.BLUE));
    }

    @Test
    void closingTheBrowserRemovesTheNodeAndCallbacks() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        assertTrue(browser.callback(AlertCallback.class).isPresent());
        browser.close();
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
        fx(() -> {
            view.getChildren().add(source);
            return null;
        });
        view.dragAndDrop().disable();
        drag(source);
        view.dragAndDrop().enable();
        assertTrue(view.dragAndDrop().isEnabled());
        drag(source);
        waitFor(() -> browser.widget().received.contains("drop [] dragged text"));
        assertEquals(1, browser.widget().received.stream().filter(line -> line.startsWith("drop")).count());
    }

    private void drag(Label source) throws Exception {
        Robot robot = fx(Robot::new);
        fx(() -> {
            robot.mouseMove(source.localToScreen(5, 5));
            robot.mousePress(MouseButton.PRIMARY);
            return null;
        });
        for (int step = 1; step <= 8; step++) {
            Point2D point = fx(() -> view.localToScreen(100, 30)).add(step * 20, 0);
            fx(() -> { robot.mouseMove(point); return null; });
            Thread.sleep(50);
        }
        fx(() -> { robot.mouseRelease(MouseButton.PRIMARY); return null; });
        Thread.sleep(500);
    }

    @Test
    void refusesGtk2() {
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
        String first = accessibilityParent(browser.widget());
        assertTrue(first.matches("accessibility parent [1-9][0-9]* [1-9][0-9]*"), first);
        long id = fx(() -> NativeAwareWindow.newInstance(stage).findNativeId().get());
        assertEquals("accessibility parent " + id + " " + id, first);
        BrowserImpl other = browser;
        show(RenderingMode.OFF_SCREEN);
        assertNotEquals(first, accessibilityParent(browser.widget()));
        other.close();
    }

    private static String accessibilityParent(BrowserWidget widget) throws Exception {
        waitFor(() -> widget.received.stream().anyMatch(line -> line.startsWith("accessibility parent")));
        return widget.received.stream().filter(line -> line.startsWith("accessibility parent")).findFirst().get();
    }
}

/*
 * Tests that the JavaFX view puts browser content and web dialogs into place through the stub
 * engine. Each test builds a view with the ViewTest helpers and hands it engine callbacks or
 * events. It then checks, through waitFor, the scene graph or the widget's received log, whose
 * line formats come from BrowserWidget. The tests cover off-screen dialogs as child nodes, a
 * hardware-accelerated view's native parent and bounds, IoSurfaceRenderWidget, and
 * DisplayWatcher's attach rules.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.*;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.ui.*;
import com.teamdev.jxbrowser.view.javafx.ViewTest;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.robot.Robot;
import javafx.stage.Screen;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class NativeViewsTest extends ViewTest {

    /**
     * Builds a dialog request of a fixed 120x80 size at (x, y). The rect is written out in full
     * because the wildcard ui import brings in a different Rect.
     */
    private static CreateWebDialog.Request dialogAt(long id, int x, int y) {
        return new CreateWebDialog.Request(id, new com.teamdev.jxbrowser.ui.internal.rpc.Rect(Point.of(x, y),
                Size.of(120, 80)));
    }

    @Test
    void webDialogOverTheOffScreenView() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        // get() fails the test if the view has registered no handler for dialog creation.
        browser.widget().callback(CreateWebDialogCallback.class).get().on(dialogAt(7, 40, 10));
        // The dialog is expected as the second child, placed at the requested x of 40.
        waitFor(() -> fx(() -> view.getChildren().size() == 2 && view.getChildren().get(1).getLayoutX() == 40));
        int[] pixels = new int[120 * 80];
        // Fills all 9600 (120 * 80) pixels with opaque red ARGB, matching the Color.RED check
        // below.
        Arrays.fill(pixels, 0xFFFF0000);
        browser.webDialog(7).paint(pixels, Size.of(120, 80), Rect.of(0, 0, 120, 80), 1);
        // In view coordinates the dialog spans x 40 to 160 and y 10 to 90, so the point (150, 80)
        // lies inside it.
        waitFor(() -> pixel(view, 150, 80).equals(Color.RED));
        onFx(() -> {
            new Robot().mouseMove(view.localToScreen(150, 80));
            new Robot().mouseClick(MouseButton.PRIMARY);
        });
        // The expected line uses the widget's mouse log format, with the location in view
        // coordinates, although the click landed on the dialog node.
        waitFor(() -> browser.widget().received.contains("MOUSE_PRESSED 150,80 button=1 clicks=1 modifiers=0"));

        browser.webDialog(7).fire(new DialogBoundsUpdated(Rect.of(40, 10, 60, 40)));
        // For bounds 60 wide, the test expects a layout width of 62.
        waitFor(() -> fx(() -> view.getChildren().get(1).getLayoutBounds().getWidth() == 62));
        browser.webDialog(7).fire(new DialogClosed());
        // Closing the dialog should remove its node, leaving only the browser's own child.
        waitFor(() -> fx(() -> view.getChildren().size() == 1));
    }

    @Test
    void windowedViewPlacesTheBrowserWindow() throws Exception {
        show(RenderingMode.HARDWARE_ACCELERATED);
        List<String> received = browser.widget().received;
        // Both the native parent line and the initial 300x200 bounds must arrive before the stage
        // is resized.
        waitFor(() -> received.contains("native parent " + nativeId(stage)) && received.contains("bounds 0,0 300x200"));
        onFx(() -> stage.setWidth(400));
        // Only the width changes, so the height stays 200.
        waitFor(() -> received.contains("bounds 0,0 400x200"));
    }

    @Test
    void macViewShowsTheBrowserAndItsDialogsInNativeViews() throws Exception {
        // Builds the browser directly rather than through show, because the view under test is an
        // IoSurfaceRenderWidget inside a StackPane.
        browser = (BrowserImpl) Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED).newBrowser();
        stage = window(new StackPane(fx(() -> new IoSurfaceRenderWidget(browser.widget()))));
        List<String> received = browser.widget().received;
        String parent = " show " + nativeId(stage) + " ";
        waitFor(() -> received.stream().anyMatch(line -> line.endsWith(parent + Rect.of(0, 0, 300, 200))));
        browser.widget().callback(CreateWebDialogCallback.class).get().on(dialogAt(3, 40, 10));
        // The dialog should be shown under the same native parent, at its requested bounds.
        waitFor(() -> received.stream().anyMatch(line -> line.endsWith(parent + Rect.of(40, 10, 120, 80))));
        browser.webDialog(3).callback(UpdateWebDialogSurfaceCallback.class).get()
                .on(new UpdateDialogSurface.Request(5, 2.0));
        browser.webDialog(3).fire(new DialogClosed());
        waitFor(() -> received.stream().anyMatch(line -> line.endsWith(" close")));
        // After the close, exactly one surface line for id 5 at scale 2.0 is expected.
        assertEquals(1, received.stream().filter(line -> line.endsWith(" surface 5 2.0")).count());
    }

    @Test
    void displayWatcherAttachRules() throws Exception {
        String os = System.getProperty("os.name");
        // Makes code that reads os.name see Windows; the finally block puts the old value back for
        // later tests.
        System.setProperty("os.name", "Windows 10");
        try {
            List<Display> displays = new CopyOnWriteArrayList<>();
            DisplayWatcher watcher = DisplayWatcher.newInstance(displays::add);
            Stage first = window(new StackPane());
            Stage second = window(new StackPane());
            onFx(() -> {
                // Attaching the same stage twice is accepted, a second stage is refused while one
                // is attached, and detach makes room for it.
                watcher.attach(NativeAwareWindow.newInstance(first));
                watcher.attach(NativeAwareWindow.newInstance(first));
                assertThrows(IllegalStateException.class, () -> watcher.attach(NativeAwareWindow.newInstance(second)));
                watcher.detach();
                watcher.attach(NativeAwareWindow.newInstance(second));
                second.setX(200);
            });
            // Expects exactly one display report, built from the DISPLAY variable and the primary
            // screen's scale.
            assertEquals(List.of(Display.newInstance(System.getenv("DISPLAY"), Screen.getPrimary().getOutputScaleX())),
                    displays);
        } finally {
            System.setProperty("os.name", os);
        }
    }
}

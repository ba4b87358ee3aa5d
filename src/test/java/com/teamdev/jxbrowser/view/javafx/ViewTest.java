/*
 * Base class for the JavaFX view tests: it starts the platform once per JVM, opens a view of a new
 * browser in its own stage, and tears everything down after each test. call invokes a callback on
 * a new thread with proxy arguments, and whatever the view reports through them is queued as a
 * text line for answer() to read. fx, onFx and waitFor run work on the JavaFX thread or poll from
 * the test thread.
 */
package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.*;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.*;
import javafx.scene.paint.Color;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;

/** Starts JavaFX once, shows views in windows and plays the engine's part. */
public abstract class ViewTest {

    static {
        Platform.startup(() -> { });
        // Implicit exit is off so that hiding every window after a test does not shut the platform
        // down for the next one.
        Platform.setImplicitExit(false);
    }

    /**
     * Each line is a method name plus its arguments, for example "select [1]"; callback threads
     * write it and the test thread reads it.
     */
    protected final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    protected BrowserImpl browser;
    protected BrowserView view;
    protected Stage stage;

    /** Shows a view of a new browser in a 300x200 window at (100, 100). */
    protected void show(RenderingMode mode) throws Exception {
        browser = (BrowserImpl) Engine.newInstance(mode).newBrowser();
        view = fx(() -> BrowserView.newInstance(browser));
        stage = window(view);
        // Tests start only once the widget has recorded show, that is, with the browser visible.
        waitFor(() -> browser.widget().received.contains("show"));
    }

    protected static Stage window(Parent root) throws Exception {
        return fx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(root, 300, 200));
            stage.setX(100);
            stage.setY(100);
            stage.show();
            return stage;
        });
    }

    @AfterEach
    protected void closeWindows() throws Exception {
        if (browser != null) {
            browser.close();
        }
        // The list is copied because hiding a window removes it from Window.getWindows during the
        // iteration.
        onFx(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
    }

    public static <T> T fx(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // A throwing task fails the caller with an ExecutionException, and one not done within ten
        // seconds fails with a TimeoutException.
        return result.get(10, TimeUnit.SECONDS);
    }

    public static void onFx(Runnable task) throws Exception {
        fx(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, off the JavaFX thread, until {@code condition} holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times, 50 ms apart (about ten seconds), then checks once more so that
        // a late success still passes.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call(), "timed out");
    }

    /** Calls the callback of {@code type} as the engine does, with Params answering namesAndValues. */
    protected void call(Class<?> type, Object... namesAndValues) {
        // Browser callbacks are looked up first, then the widget's; a type registered on neither
        // throws.
        Object callback = browser.callback(type).isPresent() ? browser.callback(type).get()
                : browser.widget().callback(type).orElseThrow();
        Method on = type.getMethods()[0];
        List<Object> values = List.of(namesAndValues);
        Object[] args = new Object[on.getParameterCount()];
        boolean[] told = {false};
        for (int i = 0; i < args.length; i++) {
            Class<?> parameter = on.getParameterTypes()[i];
            // A Params parameter answers each getter with the value that follows its name: for
            // call(type, "title", "T"), title() returns "T".
            boolean isParams = parameter.getSimpleName().equals("Params");
            args[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {parameter}, (proxy, method, a) -> {
                String name = method.getName();
                if (isParams) {
                    return values.get(values.indexOf(name) + 1);
                }
                // Any other parameter is the answer side: isClosed reports whether an answer was
                // already given, and each other method records one line, such as "ok [Ann]", or
                // "cancel" when it has no arguments.
                if (name.equals("isClosed")) {
                    return told[0];
                }
                told[0] = true;
                answers.add((name + " " + (a == null ? "" : List.of(a))).trim());
                return null;
            });
        }
        // The callback runs off the test thread, so the test can drive the dialog while the
        // callback waits for its answer.
        new Thread(() -> {
            try {
                on.invoke(callback, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    /** The one answer that the engine got. */
    protected String answer() throws Exception {
        String answer = answers.poll(10, TimeUnit.SECONDS);
        // Any second answer within 200 ms fails the test; if no answer comes within ten seconds,
        // null is returned.
        assertNull(answers.poll(200, TimeUnit.MILLISECONDS));
        return answer;
    }

    /** The open dialog. */
    protected static DialogPane dialog() throws Exception {
        Callable<Optional<DialogPane>> open = () -> fx(() -> Window.getWindows().stream()
                .map(window -> window.getScene().getRoot()).filter(DialogPane.class::isInstance)
                .map(DialogPane.class::cast).findFirst());
        waitFor(() -> open.call().isPresent());
        return open.call().get();
    }

    protected static void press(String button) throws Exception {
        DialogPane pane = dialog();
        onFx(() -> pane.getButtonTypes().stream().filter(type -> type.getText().equals(button))
                .forEach(type -> ((Button) pane.lookupButton(type)).fire()));
    }

    /** The open menu, shown at {@code x, y} of the view. */
    protected ContextMenu menu(int x, int y) throws Exception {
        waitFor(() -> fx(() -> Window.getWindows().stream().anyMatch(ContextMenu.class::isInstance)));
        ContextMenu menu = fx(() -> (ContextMenu) Window.getWindows().stream()
                .filter(ContextMenu.class::isInstance).findFirst().get());
        Point2D anchor = fx(() -> view.localToScreen(x, y));
        // The menu's anchor must equal the screen point of (x, y) in the view.
        assertEquals(anchor, new Point2D(menu.getAnchorX(), menu.getAnchorY()));
        return menu;
    }

    protected static Color pixel(BrowserView view, int x, int y) throws Exception {
        return fx(() -> new Robot().getPixelColor(view.localToScreen(x, y)));
    }

    protected static long nativeId(Stage window) throws Exception {
        return fx(() -> NativeAwareWindow.newInstance(window).findNativeId().get());
    }
}

package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;

/** Starts JavaFX once, shows views in windows and plays the engine's part. */
public abstract class ViewTest {

    static {
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    protected BrowserImpl browser;
    protected BrowserView view;
    protected Stage stage;
    protected final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

    /** Shows a view of a new browser in a 300x200 window at (100, 100). */
    protected void show(RenderingMode mode) throws Exception {
        browser = (BrowserImpl) Engine.newInstance(mode).newBrowser();
        view = fx(() -> BrowserView.newInstance(browser));
        stage = window(view);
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

    /** Calls the callback of {@code type} that the view registered, from another thread as the engine does. */
    protected void call(Class<?> type, Object... namesAndValues) {
        Object callback = browser.callback(type).orElseThrow();
        Method on = type.getMethods()[0];
        Object[] args = Arrays.stream(on.getParameterTypes()).map(parameter -> parameter.getSimpleName()
                .equals("Params") ? params(parameter, namesAndValues) : tell(parameter, answers)).toArray();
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
        assertNull(answers.poll(200, TimeUnit.MILLISECONDS));
        return answer;
    }

    /** The open dialog, which the view's window owns. */
    protected static DialogPane dialog() throws Exception {
        Callable<Optional<DialogPane>> open = () -> fx(() -> Window.getWindows().stream()
                .map(window -> window.getScene().getRoot()).filter(DialogPane.class::isInstance)
                .map(DialogPane.class::cast).findFirst());
        waitFor(() -> open.call().isPresent());
        return open.call().get();
    }

    protected static void press(String button) throws Exception {
        DialogPane pane = dialog();
        fx(() -> {
            pane.getButtonTypes().stream().filter(type -> type.getText().equals(button))
                    .forEach(type -> ((Button) pane.lookupButton(type)).fire());
            return null;
        });
    }

    @AfterEach
    protected void closeWindows() throws Exception {
        if (browser != null) {
            browser.close();
        }
        fx(() -> {
            new ArrayList<>(Window.getWindows()).forEach(Window::hide);
            return null;
        });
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
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Waits, off the JavaFX thread, until {@code condition} holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call(), "timed out");
    }

    /** What the engine asks: each method of {@code type} answers the value after its name. */
    public static <T> T params(Class<T> type, Object... namesAndValues) {
        List<Object> list = List.of(namesAndValues);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> list.get(list.indexOf(method.getName()) + 1)));
    }

    /** How the engine is told: each call lands in {@code answers} as its name and arguments. */
    public static <T> T tell(Class<T> type, BlockingQueue<String> answers) {
        AtomicBoolean closed = new AtomicBoolean();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("isClosed")) {
                return closed.get();
            }
            closed.set(true);
            answers.add((method.getName() + " " + (args == null ? "" : List.of(args))).trim());
            return null;
        }));
    }
}

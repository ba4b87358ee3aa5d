/*
 * Tests the JavaFX dialogs an off-screen view shows for alert, prompt and confirmation-style
 * callbacks. Each callback is called as the engine would; the dialog's owner, title and text are
 * checked, and then a button or a window close request produces the single answer the engine
 * receives. A table of rows runs many callbacks through one loop.
 */
package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.callback.*;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.util.Arrays;

import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DialogCallbacksTest extends ViewTest {

    @BeforeEach
    void showView() throws Exception {
        show(RenderingMode.OFF_SCREEN);
    }

    /** Checks that the open dialog shows {@code text} over the view's window. */
    private DialogPane shows(String title, String text) throws Exception {
        DialogPane pane = dialog();
        Stage window = (Stage) pane.getScene().getWindow();
        // The dialog must be owned by the view's window, the stage that ViewTest opened.
        assertEquals(stage, window.getOwner());
        assertEquals(title, window.getTitle());
        assertEquals(text, pane.getContentText());
        return pane;
    }

    /** Presses {@code button} of the open dialog, or its window's close button if null, and returns the answer. */
    private String answer(String button) throws Exception {
        if (button == null) {
            Window window = dialog().getScene().getWindow();
            // A close request is fired as the window's close button would, which covers dismissing
            // a dialog without pressing any of its buttons.
            onFx(() -> window.fireEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST)));
        } else {
            press(button);
        }
        return answer();
    }

    @Test
    void alert() throws Exception {
        call(AlertCallback.class, "title", "Page says", "message", "Hello");
        shows("Page says", "Hello");
        assertEquals("ok", answer("OK"));
    }

    @Test
    void promptGivesTypedOrDefaultText() throws Exception {
        call(PromptCallback.class, "title", "Name", "message", "Your name?", "text", "Ann");
        shows("Name", "Your name?");
        // Pressing OK without editing answers with the default text taken from Params.
        assertEquals("ok [Ann]", answer("OK"));
        call(PromptCallback.class, "title", "Name", "message", "Your name?", "text", "Ann");
        TextField field = (TextField) dialog().lookup(".text-field");
        onFx(() -> field.setText("Bob"));
        assertEquals("ok [Bob]", answer("OK"));
    }

    @Test
    void confirmationsAnswerWithTheirButtonsAndNoWhenClosed() throws Exception {
        call(OpenExternalAppCallback.class, "url", "mailto:a@b.c");
        shows("Open External Application", "Open mailto:a@b.c in another application?");
        assertEquals("open", answer("Open"));
        // Each row holds the callback type, the button text or null for a close request, and the
        // expected answer, followed by the Params name/value pairs. A null button checks what
        // closing answers: stay for BeforeUnloadCallback and dismiss for UpdatePasswordCallback.
        Object[][] cases = {
                {ConfirmCallback.class, "Cancel", "cancel", "title", "T", "message", "M"},
                {BeforeUnloadCallback.class, null, "stay", "title", "T", "message", "M"},
                {BeforeUnloadCallback.class, "Leave", "leave", "title", "T", "message", "M"},
                {BeforeFormRepostCallback.class, "Continue", "resend"},
                {SavePasswordCallback.class, "Save", "save", "url", "https://a.example", "login", "ann"},
                {UpdatePasswordCallback.class, null, "dismiss", "url", "u", "login", "ann"},
                {SaveCreditCardCallback.class, "Not now", "dismiss", "cardNumber", "**** 4242"},
                {SaveUserDataProfileCallback.class, "Save", "save", "profile", "Ann"},
                {UpdateUserDataProfileCallback.class, "Update", "update", "profile", "Ann"}};
        for (Object[] row : cases) {
            // Columns from index 3 on become Params; BeforeFormRepostCallback passes none.
            call((Class<?>) row[0], Arrays.copyOfRange(row, 3, row.length));
            assertEquals(row[2], answer((String) row[1]), row[0].toString());
        }
    }
}

package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback;
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.engine.RenderingMode;

import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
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
        assertEquals(stage, window.getOwner());
        assertEquals(title, window.getTitle());
        assertEquals(text, pane.getContentText());
        return pane;
    }

    private void closeDialog() throws Exception {
        DialogPane pane = dialog();
        fx(() -> {
            pane.getScene().getWindow().fireEvent(new WindowEvent(pane.getScene().getWindow(),
                    WindowEvent.WINDOW_CLOSE_REQUEST));
            return null;
        });
    }

    @Test
    void alert() throws Exception {
        call(AlertCallback.class, "title", "Page says", "message", "Hello");
        shows("Page says", "Hello");
        press("OK");
        assertEquals("ok", answer());
    }

    @Test
    void confirm() throws Exception {
        call(ConfirmCallback.class, "title", "Page asks", "message", "Sure?");
        shows("Page asks", "Sure?");
        press("Cancel");
        assertEquals("cancel", answer());
    }

    @Test
    void promptGivesTypedOrDefaultText() throws Exception {
        call(PromptCallback.class, "title", "Name", "message", "Your name?", "text", "Ann");
        TextField field = (TextField) shows("Name", "Your name?").lookup(".text-field");
        assertEquals("Ann", field.getText());
        press("OK");
        assertEquals("ok [Ann]", answer());
        call(PromptCallback.class, "title", "Name", "message", "Your name?", "text", "Ann");
        DialogPane pane = dialog();
        fx(() -> {
            ((TextField) pane.lookup(".text-field")).setText("Bob");
            return null;
        });
        press("OK");
        assertEquals("ok [Bob]", answer());
    }

    @Test
    void beforeUnloadStaysWhenClosed() throws Exception {
        call(BeforeUnloadCallback.class, "title", "Leave site?", "message", "Changes may be lost.");
        shows("Leave site?", "Changes may be lost.");
        closeDialog();
        assertEquals("stay", answer());
        call(BeforeUnloadCallback.class, "title", "Leave site?", "message", "Changes may be lost.");
        press("Leave");
        assertEquals("leave", answer());
    }

    @Test
    void beforeFormRepost() throws Exception {
        call(BeforeFormRepostCallback.class);
        press("Continue");
        assertEquals("resend", answer());
    }

    @Test
    void openExternalApp() throws Exception {
        call(OpenExternalAppCallback.class, "url", "mailto:a@b.c");
        shows("Open External Application", "Open mailto:a@b.c in another application?");
        press("Open");
        assertEquals("open", answer());
    }

    @Test
    void savePassword() throws Exception {
        call(SavePasswordCallback.class, "url", "https://a.example", "login", "ann");
        shows("Save Password", "Save the password of ann for https://a.example?");
        press("Save");
        assertEquals("save", answer());
    }

    @Test
    void updatePassword() throws Exception {
        call(UpdatePasswordCallback.class, "url", "https://a.example", "login", "ann");
        closeDialog();
        assertEquals("dismiss", answer());
    }

    @Test
    void saveCreditCard() throws Exception {
        call(SaveCreditCardCallback.class, "cardNumber", "**** 4242");
        shows("Save Card", "Save the card **** 4242?");
        press("Not now");
        assertEquals("dismiss", answer());
    }

    @Test
    void saveUserDataProfile() throws Exception {
        call(SaveUserDataProfileCallback.class, "profile", "Ann, 1 Main St");
        press("Save");
        assertEquals("save", answer());
    }

    @Test
    void updateUserDataProfile() throws Exception {
        call(UpdateUserDataProfileCallback.class, "profile", "Ann, 2 Main St");
        press("Update");
        assertEquals("update", answer());
    }
}

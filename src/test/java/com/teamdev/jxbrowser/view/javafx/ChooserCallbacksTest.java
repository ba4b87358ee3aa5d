/*
 * Tests the file, color, certificate, capture-source and PDF-password callbacks of an off-screen
 * view by calling each one as the engine would and checking the single answer given back. File and
 * folder choosers open GTK dialogs, which the test drives from outside the JVM with xdotool; the
 * other callbacks show JavaFX dialogs whose controls are set on the JavaFX thread and then
 * confirmed with OK.
 */
package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teamdev.jxbrowser.browser.callback.*;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.*;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChooserCallbacksTest extends ViewTest {

    private Path folder;

    @BeforeEach
    void showView() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        // Each test gets a fresh temporary folder holding a.txt, so the open dialogs have a known
        // file to pick and save paths land in a known place.
        folder = Files.createTempDirectory("chooser");
        Files.writeString(folder.resolve("a.txt"), "a");
    }

    /** Answers GTK's dialog of {@code title} from the keyboard: {@code keys}, then {@code path} and Enter if given. */
    private static void answerGtk(String title, String keys, String path) throws Exception {
        // xdotool search exits with 0 only once a visible window with exactly this title exists,
        // so this waits for the dialog to appear.
        waitFor(() -> xdotool(title) == 0);
        xdotool(title, "key", keys);
        if (path != null) {
            xdotool(title, "type", path);
            xdotool(title, "key", "Return");
        }
        // The next test must not find this dialog while it closes.
        waitFor(() -> xdotool(title) != 0);
    }

    /** Runs {@code action} on the dialog of {@code title}, focused first, as no window manager does it here. */
    private static int xdotool(String title, String... action) throws Exception {
        // The title is anchored with ^ and $ so that searching for "Save" does not also match
        // "Save as PDF".
        List<String> command = new ArrayList<>(List.of("xdotool", "search", "--onlyvisible", "--name", "^" + title + "$"));
        if (action.length > 0) {
            // With an action, xdotool chains commands on the found window: focus it, wait until it
            // has focus, pause a second, then run the key or type command.
            command.addAll(List.of("windowfocus", "--sync", "sleep", "1"));
            command.addAll(List.of(action));
        }
        Process process = new ProcessBuilder(command).start();
        // A process still running after ten seconds yields -1, so a hung search is never read as a
        // found dialog.
        return process.waitFor(10, TimeUnit.SECONDS) ? process.exitValue() : -1;
    }

    @Test
    void fileDialogsAnswerWithTheTypedPathOrCancel() throws Exception {
        String file = folder + "/a.txt";
        // Each row holds the callback type, dialog title, keys to press, path to type or null, and
        // expected answer, followed by the Params name/value pairs. For example, the
        // OpenFolderCallback row presses alt+c, types no path and expects cancel.
        Object[][] cases = {
                {OpenFileCallback.class, "Open", "ctrl+l", file, "open [" + file + "]", "extensions", List.of("txt")},
                {OpenFilesCallback.class, "Open", "ctrl+l", file, "open [[" + file + "]]", "extensions", List.of()},
                {OpenFolderCallback.class, "Select Folder", "alt+c", null, "cancel"},
                {SaveFileCallback.class, "Save", "ctrl+a", folder + "/c.txt", "save [" + folder + "/c.txt]",
                        "suggestedName", "b.txt"},
                {SaveAsPdfCallback.class, "Save as PDF", "alt+c", null, "cancel", "suggestedName", "page.pdf"},
                {StartDownloadCallback.class, "Save", "ctrl+a", folder + "/d.zip", "download [" + folder + "/d.zip]",
                        "suggestedName", "d.zip"}};
        for (Object[] row : cases) {
            // Columns from index 5 on become Params; a row of only five columns passes none.
            call((Class<?>) row[0], Arrays.copyOfRange(row, 5, row.length));
            answerGtk((String) row[1], (String) row[2], (String) row[3]);
            assertEquals(row[4], answer(), row[0].toString());
        }
    }

    @Test
    void selectColorStartsAtTheGivenColor() throws Exception {
        call(SelectColorCallback.class, "color", "#336699");
        ColorPicker picker = (ColorPicker) dialog().lookup(".color-picker");
        assertEquals(Color.web("#336699"), picker.getValue());
        onFx(() -> picker.setValue(Color.web("#0a0b0c")));
        press("OK");
        assertEquals("select [#0a0b0c]", answer());
    }

    @Test
    void selectClientCertificate() throws Exception {
        call(SelectClientCertificateCallback.class, "certificates", List.of("Ann", "Bob"));
        choose(List.of("Ann", "Bob"), 1);
        assertEquals("select [1]", answer());
    }

    @Test
    void startCaptureSession() throws Exception {
        call(StartCaptureSessionCallback.class, "sources", List.of("Screen 1", "Window"));
        // This dialog has no owner window, whereas DialogCallbacksTest expects its dialogs to be
        // owned by the view's stage.
        assertNull(((Stage) dialog().getScene().getWindow()).getOwner());
        choose(List.of("Screen 1", "Window"), 0);
        assertEquals("select [0]", answer());
    }

    /**
     * Checks that the combo box lists exactly the given names, then selects the one at index and
     * confirms; the answer carries that index.
     */
    private static void choose(List<String> listed, int index) throws Exception {
        ComboBox<?> names = (ComboBox<?>) dialog().lookup(".combo-box");
        assertEquals(listed, names.getItems());
        onFx(() -> names.getSelectionModel().select(index));
        press("OK");
    }

    @Test
    void requestPdfDocumentPassword() throws Exception {
        call(RequestPdfDocumentPasswordCallback.class);
        PasswordField field = (PasswordField) dialog().lookup(".password-field");
        onFx(() -> field.setText("secret"));
        press("OK");
        assertEquals("password [secret]", answer());
    }
}

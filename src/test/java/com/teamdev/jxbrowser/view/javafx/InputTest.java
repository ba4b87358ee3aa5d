package com.teamdev.jxbrowser.view.javafx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.engine.RenderingMode;

import java.util.List;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.input.InputMethodEvent;
import javafx.scene.input.InputMethodHighlight;
import javafx.scene.input.InputMethodTextRun;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import org.junit.jupiter.api.Test;

class InputTest extends ViewTest {

    @Test
    void handsMouseAndKeysToTheWidget() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        List<String> received = browser.widget().received;
        fx(() -> {
            Robot robot = new Robot();
            robot.mouseMove(view.localToScreen(30, 40));
            robot.mouseClick(MouseButton.PRIMARY);
            robot.keyType(KeyCode.A);
            robot.keyType(KeyCode.B);
            return null;
        });
        waitFor(() -> received.contains("KEY_TYPED code=0 text=b modifiers=0"));
        assertTrue(received.containsAll(List.of("MOUSE_PRESSED 30,40 button=1 clicks=1 modifiers=0",
                "MOUSE_RELEASED 30,40 button=1 clicks=1 modifiers=0", "focus gained",
                "KEY_TYPED code=0 text=a modifiers=0")), received.toString());
    }

    @Test
    void handsInputMethodTextToTheWidget() throws Exception {
        show(RenderingMode.OFF_SCREEN);
        Node node = view.getChildren().get(0);
        fx(() -> {
            view.requestFocus();
            Event.fireEvent(node, new InputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, List.of(
                    new InputMethodTextRun("ni", InputMethodHighlight.UNSELECTED_RAW),
                    new InputMethodTextRun("hao", InputMethodHighlight.SELECTED_RAW)), "", 5));
            new Robot().keyType(KeyCode.X);
            return null;
        });
        assertTrue(fx(node::isFocused));
        List<String> received = browser.widget().received;
        waitFor(() -> received.contains("KEY_RELEASED code=88 text=x modifiers=0"));
        assertTrue(received.contains("composition nihao [ImeTextSpan[start=0, end=2, thick=false], "
                + "ImeTextSpan[start=2, end=5, thick=true]]"), received.toString());
        assertFalse(received.stream().anyMatch(line -> line.startsWith("KEY_TYPED")));
        fx(() -> {
            Event.fireEvent(node, new InputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, List.of(),
                    "你好", 0));
            return null;
        });
        waitFor(() -> received.contains("commit 你好"));
    }
}

package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Shows the dialogs of the default callbacks over a view's window and gives one answer for each.
 */
final class Dialogs {

    private Dialogs() {
    }

    /** Shows on the JavaFX thread what {@code dialog} makes for the view's window and answers with its result. */
    static <T> void show(BrowserView view, Function<Window, Optional<T>> dialog, Consumer<T> answer,
                         Runnable cancel) {
        Platform.runLater(() -> {
            // The scene is read on the JavaFX thread. A null view, or a view in no scene or
            // window, leaves the dialog without an owner.
            Scene scene = view == null ? null : view.getScene();
            // Exactly one of answer and cancel runs for each call.
            dialog.apply(scene == null ? null : scene.getWindow()).ifPresentOrElse(answer, cancel);
        });
    }

    static <T> Optional<T> showAndWait(Dialog<T> dialog, Window owner, String title) {
        dialog.initOwner(owner);
        dialog.setTitle(title);
        // Drops the default header, so only the title and the content show.
        dialog.setHeaderText(null);
        // Blocks in a nested event loop, so this must run on the JavaFX thread, as show ensures.
        return dialog.showAndWait();
    }

    /** Asks with a button for yes and one for no; closing the dialog says no. */
    static void confirm(BrowserView view, String title, String message, String yes, String no,
                        Runnable onYes, Runnable onNo) {
        // The yes button is kept so the result can be matched by equals. The no button and closing
        // both filter to empty and so to onNo.
        ButtonType yesButton = new ButtonType(yes, ButtonData.OK_DONE);
        show(view, owner -> showAndWait(new Alert(Alert.AlertType.CONFIRMATION, message, yesButton,
                new ButtonType(no, ButtonData.CANCEL_CLOSE)), owner, title).filter(yesButton::equals),
                button -> onYes.run(), onNo);
    }

    /** A dialog of {@code content} with OK, which gives {@code value}, and Cancel. */
    static <T> Dialog<T> input(Node content, Supplier<T> value) {
        Dialog<T> dialog = new Dialog<>();
        dialog.getDialogPane().setContent(content);
        dialog.getDialogPane().getButtonTypes().setAll(ButtonType.OK, ButtonType.CANCEL);
        // Any button but OK, closing included, gives null, which showAndWait turns into empty. A
        // null from value cancels the same way.
        dialog.setResultConverter(button -> button == ButtonType.OK ? value.get() : null);
        return dialog;
    }

    /** Lets the user choose one of {@code names} and answers with its index. */
    static void choose(BrowserView view, String title, List<String> names, IntConsumer select,
                       Runnable cancel) {
        // An empty list preselects nothing, and OK then gives null, which cancels. With repeated
        // names, indexOf answers the first one's index.
        show(view, owner -> showAndWait(new ChoiceDialog<>(names.isEmpty() ? null : names.get(0), names),
                owner, title).map(names::indexOf), select::accept, cancel);
    }

    static FileChooser fileChooser(String title, List<String> extensions) {
        FileChooser chooser = new FileChooser();
        chooser.setTitle(title);
        if (!extensions.isEmpty()) {
            // For png and jpg the filter reads "png, jpg" and matches *.png and *.jpg. With no
            // extensions, no filter is added and every file shows.
            chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(String.join(", ", extensions),
                    extensions.stream().map(extension -> "*." + extension).toList()));
        }
        return chooser;
    }

    /** Asks where to save a file, starting from {@code suggestedName}. */
    static void save(BrowserView view, String title, String suggestedName, List<String> extensions,
                     Consumer<Path> save, Runnable cancel) {
        show(view, owner -> {
            FileChooser chooser = fileChooser(title, extensions);
            chooser.setInitialFileName(suggestedName);
            return Optional.ofNullable(chooser.showSaveDialog(owner)).map(File::toPath);
        }, save, cancel);
    }

    /** Shows a menu of {@code names} at a point of the view, {@code selected} marked; hiding it cancels. */
    static void menu(BrowserView view, Point location, List<String> names, int selected,
                     IntConsumer select, Runnable cancel) {
        Platform.runLater(() -> {
            // Shared by the items and the hide handler, so that only the first of select and
            // cancel ever runs.
            AtomicBoolean answered = new AtomicBoolean();
            ContextMenu menu = new ContextMenu();
            for (int i = 0; i < names.size(); i++) {
                int index = i;
                CheckMenuItem item = new CheckMenuItem(names.get(i));
                // A selected value of -1, or any value out of range, marks no item.
                item.setSelected(i == selected);
                item.setOnAction(event -> {
                    if (answered.compareAndSet(false, true)) {
                        select.accept(index);
                    }
                });
                menu.getItems().add(item);
            }
            // An item's action may come after the menu has hidden.
            menu.setOnHidden(event -> Platform.runLater(() -> {
                if (answered.compareAndSet(false, true)) {
                    cancel.run();
                }
            }));
            Point2D onScreen = view.localToScreen(location.x(), location.y());
            menu.show(view, onScreen.getX(), onScreen.getY());
        });
    }
}

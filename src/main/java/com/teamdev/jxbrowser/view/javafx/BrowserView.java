/*
 * Hosts a browser's rendered page inside a JavaFX StackPane. The factory first rejects GTK 2 on
 * Linux. The constructor then picks a child node from the engine's rendering mode and adds it, and
 * builds a set of default callbacks for dialogs, file choosers, menus and similar prompts. It also
 * subscribes once to the browser's closed event, which undoes all of this: it unregisters the
 * callbacks, removes the child node on the JavaFX thread, stops suggestion events and drops the
 * custom dropdown callback. Drag and drop is switched through an inner class that updates both the
 * browser and the child node.
 */
package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.platform.win.MessageLoopHelper;
import com.teamdev.jxbrowser.internal.ui.HeadlessToolkits;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultRequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveCreditCardCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSavePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowDropdownCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartCaptureSessionCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultUpdatePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultUpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.internal.DefaultShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.javafx.internal.BrowserNode;
import com.teamdev.jxbrowser.view.javafx.internal.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.WindowedWidget;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsListener;

import javafx.application.Platform;
import javafx.scene.layout.StackPane;

/**
 * A {@link Node} which is intended to display a Web page of {@link Browser}.
 * <p>
 * You can create {@code BrowserView} by passing {@code Browser} instance to the
 * {@link BrowserView#newInstance(Browser)} method. After creating {@code BrowserView},
 * you can add it to any scene and/or layout on standard JavaFX way to display the Web page.
 * Example:
 * <pre>
 * {@code
 * Engine engine = Engine.newInstance(OFF_SCREEN);
 * Browser browser = engine.newBrowser();
 *
 * BrowserView browserView = BrowserView.newInstance(browser);
 *
 * BorderPane root = new BorderPane();
 * root.setCenter(browserView);
 * }
 * </pre>
 *
 * <h3>Supported platforms</h3>
 * {@code BrowserView} currently works only on Windows, macOS, and Linux platforms.
 */
@SuppressWarnings("ClassReferencesSubclass")
public final class BrowserView extends StackPane {

    /**
     * The one jdk.gtk.version value that checkEnvironment refuses.
     */
    private static final int GTK_VERSION_2 = 2;

    /**
     * Held as the concrete type because the constructor casts the given Browser, so a Browser of
     * any other class fails there with ClassCastException.
     */
    private final BrowserImpl browser;

    private final DragAndDrop dragAndDrop;

    /**
     * Built once in the constructor, registered as its last step, and unregistered by the
     * closed-event listener.
     */
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Not final because the closed-event listener reads this field to unsubscribe itself once it
     * has run.
     */
    private Subscription onBrowserClosed;
    /**
     * Read once from the engine options; it chooses the child node type and, with the headless
     * check, whether the custom dropdown callback is installed.
     */
    private final RenderingMode renderingMode;

    /**
     * A node to display {@link Browser}.
     */
    private final BrowserNode browserNode;

    /**
     * Creates a new {@code BrowserView} with the specified {@link Browser} instance.
     *
     * @param browser The browser instance.
     */
    public static BrowserView newInstance(Browser browser) {
        // Runs before construction, so an unsupported GTK setting fails with IllegalStateException
        // before any callback is registered or any node is created.
        checkEnvironment();
        return new BrowserView(browser);
    }

    private BrowserView(Browser browser) {
        // Rejects null with NullPointerException before the cast and the engine lookup.
        Preconditions.checkNotNull(browser);
        Logger.debug("UI Toolkit: JavaFX");

        this.browser = (BrowserImpl) browser;
        this.renderingMode = browser.engine().options().renderingMode();
        // When the helper reports support, the thread running this constructor is the one marked
        // as the message loop thread.
        if (MessageLoopHelper.isSupported()) {
            MessageLoopHelper.markAsMessageLoopThread();
        }

        // Must come after renderingMode is assigned, because defaultCallbacks() calls
        // registerCustomDropdownIfNecessary, which reads renderingMode.
        defaultCallbacks = defaultCallbacks();
        // Throws IllegalStateException when the rendering mode and operating system match no node
        // type, leaving no view.
        browserNode = createChildNode(widget());

        getChildren().add(browserNode.asNode());

        SuggestionsListener suggestionsListener = new SuggestionsListener(browser);
        onBrowserClosed = browser.on(BrowserClosed.class, event -> {
            defaultCallbacks.unregister();

            // Removal is queued on the JavaFX application thread through Platform.runLater, while
            // the other cleanup steps run on whatever thread delivers the event.
            Platform.runLater(() -> getChildren().remove(browserNode.asNode()));

            // Unsubscribing through the field makes the listener run its cleanup only once per
            // view.
            onBrowserClosed.unsubscribe();
            suggestionsListener.stopEventsProcessing();
            unregisterCustomDropdownIfNecessary();
        });

        dragAndDrop = new DragAndDropSupport();
        // Suggestion processing starts, and the default callbacks are registered, only after the
        // child node is in the scene graph and the close listener is in place.
        suggestionsListener.startEventsProcessing();
        defaultCallbacks.register();
    }

    private BrowserWidget widget() {
        return browser.widget();
    }

    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        // Installs the dropdown callback as a side effect before the list is built, so it is not
        // part of what unregister() later removes; unregisterCustomDropdownIfNecessary handles it
        // separately.
        registerCustomDropdownIfNecessary();
        return DefaultCallbacks.of(browser)
                .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                .add(new DefaultOpenPopupCallback())
                .add(new DefaultAlertCallback(this))
                .add(new DefaultConfirmCallback(this))
                .add(new DefaultPromptCallback(this))
                .add(new DefaultOpenFileCallback(this))
                .add(new DefaultOpenFilesCallback(this))
                .add(new DefaultOpenFolderCallback(this))
                .add(new DefaultSaveFileCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectColorCallback(this))
                .add(new DefaultBeforeUnloadCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultBeforeFormRepostCallback(this))
                .add(new DefaultPrintCallback())
                .add(new DefaultShowContextMenuCallback(this))
                .add(new DefaultStartDownloadCallback(this))
                .add(new DefaultStartCaptureSessionCallback())
                .add(new DefaultOpenExternalAppCallback(this))
                .add(new DefaultShowSuggestionsCallback(this))
                .add(new DefaultSavePasswordCallback(this))
                .add(new DefaultUpdatePasswordCallback(this))
                .add(new DefaultSaveCreditCardCallback(this))
                .add(new DefaultSaveUserDataProfileCallback(this))
                .add(new DefaultUpdateUserDataProfileCallback(this))
                .add(new DefaultRequestPdfDocumentPasswordCallback(this))
                .build();
    }

    private void registerCustomDropdownIfNecessary() {
        if (isCustomDropdownsEnabled()) {
            widget().set(ShowDropdownCallback.class, new DefaultShowDropdownCallback(this));
        }
    }

    private void unregisterCustomDropdownIfNecessary() {
        // Uses the same condition as registration, so it only removes a callback this view set;
        // renderingMode is final, so the two checks agree as long as the headless toolkit state
        // does not change.
        if (isCustomDropdownsEnabled()) {
            browser.widget().remove(ShowDropdownCallback.class);
        }
    }

    private boolean isCustomDropdownsEnabled() {
        // True only for off-screen rendering under a headless toolkit; hardware-accelerated mode
        // never gets the custom dropdown.
        return HeadlessToolkits.isHeadlessToolkit() && renderingMode == RenderingMode.OFF_SCREEN;
    }

    /**
     * Maps rendering mode and OS to a node. OFF_SCREEN gives Graphics2dRenderWidget on any OS.
     * HARDWARE_ACCELERATED gives IoSurfaceRenderWidget on macOS and WindowedWidget on Windows or
     * Linux. Any other combination reaches the throw.
     */
    private BrowserNode createChildNode(BrowserWidget widget) {
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new Graphics2dRenderWidget(widget);
        }

        if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            if (Environment.isMac()) {
                return new IoSurfaceRenderWidget(widget);
            }
            if (Environment.isWindows() || Environment.isLinux()) {
                return new WindowedWidget(widget);
            }
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * @return The browser instance this view is attached to.
     */
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public void requestFocus() {
        // The pane takes focus first and then passes it on to the child node.
        super.requestFocus();

        if (browserNode != null) {
            browserNode.asNode().requestFocus();
        }
    }

    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    private static void checkEnvironment() {
        if (Environment.isLinux()) {
            // When the property is absent the default Integer.MAX_VALUE passes the check. Only an
            // explicit value of 2 fails, for example with the message "Unsupported GTK version:
            // 2.".
            int gtkVersion = SystemProperties.getAsInt("jdk.gtk.version", Integer.MAX_VALUE);
            Preconditions.checkState(gtkVersion != GTK_VERSION_2,
                    String.format("Unsupported GTK version: %d.", gtkVersion));
        }
    }

    /**
     * Enabling updates the browser before the node, and disabling reverses that order. isEnabled
     * asks only the browser, synchronously, and ignores the node's state.
     */
    private class DragAndDropSupport implements DragAndDrop {

        @Override
        public void enable() {
            browser.dragAndDrop().enable();
            if (browserNode != null) {
                browserNode.enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            if (browserNode != null) {
                browserNode.disableDragAndDrop();
            }
            browser.dragAndDrop().disable();
        }

        @Override
        public boolean isEnabled() {
            return browser.dragAndDrop().isEnabledSync();
        }
    }
}

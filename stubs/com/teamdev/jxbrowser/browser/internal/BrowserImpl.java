// Stand-in for the engine's browser: keeps callbacks, events, web dialogs and the drag-and-drop state.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.internal.Observable;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BrowserImpl extends Observable implements Browser {

    private static final AtomicLong IDS = new AtomicLong();

    private final Engine engine;
    private final BrowserId id = new BrowserId(IDS.incrementAndGet());
    private final BrowserWidget widget = new BrowserWidget(this);
    private final DragAndDrop dragAndDrop = new DragAndDrop();
    final Map<Long, WebDialog> webDialogs = new ConcurrentHashMap<>();
    private boolean closed;

    public BrowserImpl(Engine engine) {
        this.engine = engine;
    }

    @Override
    public Engine engine() {
        return engine;
    }

    public BrowserId id() {
        return id;
    }

    public BrowserWidget widget() {
        return widget;
    }

    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /** The web dialog that the view made for {@code webDialogId}. */
    public WebDialog webDialog(long webDialogId) {
        return webDialogs.get(webDialogId);
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            fire(new BrowserClosed());
        }
    }

    public static final class DragAndDrop {

        private volatile boolean enabled = true;

        public void enable() {
            enabled = true;
        }

        public void disable() {
            enabled = false;
        }

        public boolean isEnabledSync() {
            return enabled;
        }
    }
}

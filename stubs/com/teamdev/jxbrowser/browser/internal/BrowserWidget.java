// Stand-in for the engine's widget of a browser: paints frames and keeps, in order, what the view hands to it.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.Observable;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class BrowserWidget extends Observable {

    /** What the view handed over, a line each. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final BrowserImpl browser;
    private final Ime ime = new Ime(this);
    private volatile PaintRequest lastFrame;

    BrowserWidget(BrowserImpl browser) {
        this.browser = browser;
    }

    void receive(Object... parts) {
        received.add(Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" ")));
    }

    public BrowserImpl browser() {
        return browser;
    }

    public Ime ime() {
        return ime;
    }

    /** Paints ARGB pixels of the whole view, of which {@code dirtyRect} changed. */
    public void paint(int[] pixels, Size viewSize, Rect dirtyRect, double scaleFactor) {
        send(PaintRequest.share(pixels, viewSize, dirtyRect, scaleFactor));
    }

    private void send(PaintRequest request) {
        lastFrame = request;
        callback(PaintCallback.class).ifPresent(callback -> callback.on(new Paint.Request(request)));
    }

    public void requestLastRenderedFrame() {
        PaintRequest last = lastFrame;
        if (last != null) {
            Size size = last.getViewSize();
            send(new PaintRequest(size, Rect.of(0, 0, size.width(), size.height()), last.getMemoryId(),
                                  last.getScaleFactor()));
        }
    }

    public void onPainted() {
    }

    public void resize(Size size) {
        receive("size", size.width() + "x" + size.height());
    }

    public void show() {
        receive("show");
    }

    public void hide() {
        receive("hide");
    }

    public void mouse(String type, Point location, int button, int clickCount, int modifiers) {
        receive(type, location.x() + "," + location.y(), "button=" + button, "clicks=" + clickCount,
                "modifiers=" + modifiers);
    }

    public void scroll(Point location, double deltaX, double deltaY, int modifiers) {
        receive("SCROLL", location.x() + "," + location.y(), deltaX + "," + deltaY, "modifiers=" + modifiers);
    }

    public void key(String type, int code, String text, int modifiers) {
        receive(type, "code=" + code, "text=" + text, "modifiers=" + modifiers);
    }

    public void focus(boolean focused) {
        receive(focused ? "focus gained" : "focus lost");
    }

    public void drop(List<File> files, String text) {
        receive("drop", files, text);
    }

    public void setNativeParent(long windowId) {
        receive("native parent", windowId);
    }

    public void setBounds(Rect bounds) {
        receive("bounds", bounds.x() + "," + bounds.y(), bounds.width() + "x" + bounds.height());
    }
}

// Stand-in for the engine's registry of a view's default callbacks on a browser.
package com.teamdev.jxbrowser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import java.util.ArrayList;
import java.util.List;

public final class DefaultCallbacks<T> {

    private final BrowserImpl browser;
    private final List<T> callbacks = new ArrayList<>();
    private final List<Class<?>> registered = new ArrayList<>();

    private DefaultCallbacks(BrowserImpl browser) {
        this.browser = browser;
    }

    public static DefaultCallbacks<BrowserCallback> of(BrowserImpl browser) {
        return new DefaultCallbacks<>(browser);
    }

    public DefaultCallbacks<T> add(T callback) {
        callbacks.add(callback);
        return this;
    }

    public DefaultCallbacks<T> build() {
        return this;
    }

    /** Sets each callback under the callback type it implements, unless one is set there already. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void register() {
        for (T callback : callbacks) {
            for (Class type : callback.getClass().getInterfaces()) {
                if (BrowserCallback.class.isAssignableFrom(type) && browser.callback(type).isEmpty()) {
                    browser.set(type, callback);
                    registered.add(type);
                }
            }
        }
    }

    public synchronized void unregister() {
        registered.forEach(browser::remove);
        registered.clear();
    }
}

// Stand-in for the engine API's browser.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Subscription;

import java.util.function.Consumer;

/**
 * Declares far fewer members than the public Browser interface.
 */
public interface Browser {

    Engine engine();

    <E> Subscription on(Class<E> eventType, Consumer<E> observer);

    void close();
}

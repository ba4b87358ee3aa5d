// Stand-in for the engine's bookkeeping of an object: its callbacks per type and its event subscribers.
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.event.Subscription;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public abstract class Observable {

    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<Consumer<Object>>> observers = new ConcurrentHashMap<>();

    public <C> void set(Class<C> type, C callback) {
        callbacks.put(type, callback);
    }

    public void remove(Class<?> type) {
        callbacks.remove(type);
    }

    /** The callback set under {@code type}, for the caller that plays the engine. */
    public <C> Optional<C> callback(Class<C> type) {
        return Optional.ofNullable(type.cast(callbacks.get(type)));
    }

    public <E> Subscription on(Class<E> type, Consumer<E> observer) {
        List<Consumer<Object>> list = observers.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>());
        Consumer<Object> subscriber = event -> observer.accept(type.cast(event));
        list.add(subscriber);
        return () -> list.remove(subscriber);
    }

    public void fire(Object event) {
        observers.getOrDefault(event.getClass(), List.of()).forEach(observer -> observer.accept(event));
    }
}

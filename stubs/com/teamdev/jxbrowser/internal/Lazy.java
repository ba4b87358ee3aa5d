// Stand-in for the engine's lazily computed value.
package com.teamdev.jxbrowser.internal;

import java.util.function.Supplier;

public final class Lazy<T> {

    private Supplier<T> supplier;
    private T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}

// Stand-in for the Guava copy the engine ships: hands on to Guava.
package com.teamdev.jxbrowser.deps.com.google.common.base;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        return com.google.common.base.Preconditions.checkNotNull(reference);
    }

    public static void checkState(boolean expression, Object message) {
        com.google.common.base.Preconditions.checkState(expression, message);
    }

    public static void checkArgument(boolean expression) {
        com.google.common.base.Preconditions.checkArgument(expression);
    }
}

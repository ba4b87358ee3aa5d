// Stand-in for the engine's reflection helpers.
package com.teamdev.jxbrowser.internal.reflect;

import java.lang.reflect.Method;

public final class Methods {

    public static Method getMethod(Class<?> type, String name) {
        try {
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object invoke(Object target, Method method) {
        try {
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Wraps a class and an optional target object for reflective calls. on loads a class by name with
 * no target, call invokes a zero-argument method declared on that exact class (inherited ones are
 * not found) and wraps its result, and get returns the wrapped object cast to the caller's type.
 */
package com.tencent.ysdk.framework.dynamic.utils;

import java.lang.reflect.Method;

/**
 * 反射调用: Reflect.on(className).call(staticMethod).get()
 */
public class Reflect {

    private final Object object;
    private final Class<?> type;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** 调用无参方法, 结果包成新的 Reflect */
    public Reflect call(String name) {
        try {
            Method method = type.getDeclaredMethod(name);
            method.setAccessible(true);
            Object result = method.invoke(object);
            // A null result keeps Object.class as its type, and get then returns null.
            return new Reflect(result == null ? Object.class : result.getClass(), result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}

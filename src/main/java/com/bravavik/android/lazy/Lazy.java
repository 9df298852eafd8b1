/*
 * A value obtained on demand through getValue.
 */
package com.bravavik.android.lazy;

public interface Lazy<T> {
    T getValue();
}

/*
 * Adds a HashMap index from key to list node on top of SafeIterableMap, so get and contains are
 * hash lookups instead of a linear walk. Iteration still follows insertion order. putIfAbsent and
 * remove keep the index and the linked list in step.
 */
package com.bravavik.android.collect;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HashSafeMap<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, Node<K, V>> mHashMap = new HashMap();

    @Override
    public Node<K, V> get(K key) {
        return this.mHashMap.get(key);
    }

    public boolean contains(K k) {
        return this.mHashMap.containsKey(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> orNull = get(key);
        if (orNull != null) {
            return orNull.mValue;
        }
        this.mHashMap.put(key, put(key, v));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        // The parent's remove finds the node through the overridden get, so the index entry must
        // still exist until after it runs.
        V v = super.remove(key);
        this.mHashMap.remove(key);
        return v;
    }

    // Entry added right before the given key, or null when the key is absent.
    public Map.Entry<K, V> getEntry(K k) {
        if (contains(k)) {
            return this.mHashMap.get(k).mPrevious;
        }
        return null;
    }
}

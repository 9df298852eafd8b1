/*
 * An insertion-ordered map built as a doubly linked list of immutable nodes that can be changed
 * while it is being iterated. Each iterator it creates is registered in a weak map and, as a
 * RemoveListener, is told about every removal before the node is unlinked, so it can move its
 * cursor off that node. The ascending and descending iterators stop at the end node captured when
 * they were created. listIterator's ForwardIterator follows links live and also sees entries added
 * later. Key lookups walk the list from mStart.
 */
package com.bravavik.android.collect;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Live iterators are held as weak keys, so iterators the caller no longer references stop
     * receiving removal notices.
     */
    public WeakHashMap<RemoveListener<K, V>, Boolean> iterators = new WeakHashMap();
    public Node<K, V> mEnd;
    /**
     * Number of linked nodes, kept in step by put and remove rather than counted by walking the
     * list.
     */
    public int mSize = 0;
    public Node<K, V> mStart;

    /**
     * Key and value are fixed at construction; only the links change as neighbours are added or
     * removed.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        public final K mKey;
        public Node<K, V> mNext;
        public Node<K, V> mPrevious;
        @NonNull
        public final V mValue;

        public Node(@NonNull K key, @NonNull V v) {
            this.mKey = key;
            this.mValue = v;
        }

        @NonNull
        @Override
        public K getKey() {
            return this.mKey;
        }

        @NonNull
        @Override
        public V getValue() {
            return this.mValue;
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return this.mKey + "=" + this.mValue;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            // Two nodes are equal when their keys and values are equal, whatever their links or
            // position.
            if (!this.mKey.equals(node.mKey) || !this.mValue.equals(node.mValue)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.mKey.hashCode() ^ this.mValue.hashCode();
        }
    }

    public Node<K, V> get(K key) {
        Node<K, V> node = this.mStart;
        // Linear walk from the oldest entry; returns the first node whose key equals the argument,
        // or null when none does.
        while (node != null && !node.mKey.equals(key)) {
            node = node.mNext;
        }
        return node;
    }

    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> orNull = get(key);
        if (orNull != null) {
            return orNull.mValue;
        }
        put(key, v);
        return null;
    }

    /**
     * Always appends a new node at the end without checking for an existing key, so a repeated key
     * yields two nodes and get then finds the older one.
     */
    public Node<K, V> put(@NonNull K key, @NonNull V v) {
        Node<K, V> node = new Node<>(key, v);
        this.mSize++;
        Node<K, V> node2 = this.mEnd;
        if (node2 == null) {
            this.mStart = node;
            this.mEnd = node;
            return node;
        }
        node2.mNext = node;
        node.mPrevious = node2;
        this.mEnd = node;
        return node;
    }

    public V remove(@NonNull K key) {
        Node<K, V> orNull = get(key);
        if (orNull == null) {
            return null;
        }
        this.mSize--;
        // Iterators are notified while the node is still linked, so they can use its mPrevious and
        // mNext to move away from it.
        if (!this.iterators.isEmpty()) {
            for (RemoveListener<K, V> removeListener : this.iterators.keySet()) {
                removeListener.onNodeRemoved(orNull);
            }
        }
        // Unlink by joining the neighbours; a missing neighbour means the node was the start or
        // the end, so that pointer moves instead.
        Node<K, V> node = orNull.mPrevious;
        if (node != null) {
            node.mNext = orNull.mNext;
        } else {
            this.mStart = orNull.mNext;
        }
        Node<K, V> node2 = orNull.mNext;
        if (node2 != null) {
            node2.mPrevious = orNull.mPrevious;
        } else {
            this.mEnd = orNull.mPrevious;
        }
        orNull.mNext = null;
        orNull.mPrevious = null;
        return orNull.mValue;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            // Entries print through Node.toString, e.g. keys a and b with values 1 and 2 give
            // "[a=1, b=2]".
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    // Notified before a node is unlinked so live iterators can step past it.
    public interface RemoveListener<K, V> {
        void onNodeRemoved(@NonNull Node<K, V> node);
    }

    @Override
    @NonNull
    public Iterator<Map.Entry<K, V>> iterator() {
        // Captures the current end, so entries appended during this iteration are not visited.
        AscendingIterator ascendingIterator = new AscendingIterator(this.mStart, this.mEnd);
        this.iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator descendingIterator = new DescendingIterator(this.mEnd, this.mStart);
        this.iterators.put(descendingIterator, false);
        return descendingIterator;
    }

    public SafeIterableMap<K, V>.ForwardIterator listIterator() {
        ForwardIterator forwardIterator = new ForwardIterator();
        this.iterators.put(forwardIterator, false);
        return forwardIterator;
    }

    public int size() {
        return this.mSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Maps are equal when their sizes match and their entries are equal pair by pair in
        // insertion order; the iterators made here are registered like any others.
        if (size() != safeIterableMap.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator<Map.Entry<K, V>> it2 = safeIterableMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry<K, V> next = it.next();
            Object next2 = it2.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        if (it.hasNext() || it2.hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            // Sum of entry hashes, each a key hash XOR value hash, so the result does not depend
            // on order.
            h += it.next().hashCode();
        }
        return h;
    }

    public Map.Entry<K, V> eldest() {
        return this.mStart;
    }

    public Map.Entry<K, V> newest() {
        return this.mEnd;
    }

    /**
     * Shared logic for the two bounded iterators: forward steps in the walk direction and backward
     * against it, and mExpectedEnd is the last node the walk will return.
     */
    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, RemoveListener<K, V> {
        public Node<K, V> mExpectedEnd;
        public Node<K, V> mNext;

        public abstract Node<K, V> backward(Node<K, V> node);

        public abstract Node<K, V> forward(Node<K, V> node);

        public BaseIterator(Node<K, V> node, Node<K, V> node2) {
            this.mExpectedEnd = node2;
            this.mNext = node;
        }

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // Removing the only node left to visit, which is also the end, ends the walk.
            if (this.mExpectedEnd == node && node == this.mNext) {
                this.mNext = null;
                this.mExpectedEnd = null;
            }
            Node<K, V> node2 = this.mExpectedEnd;
            if (node2 == node) {
                // If the end itself is removed, the bound moves one step back; over A, B, C with
                // the next node at B, removing C sets the end to B, so B is returned and the walk
                // stops.
                this.mExpectedEnd = backward(node2);
            }
            if (this.mNext == node) {
                // If the pending node is removed, skip to its successor; nextNode can reach it
                // because the removed node is still linked at this point.
                this.mNext = nextNode();
            }
        }

        public final Node<K, V> nextNode() {
            Node<K, V> node = this.mNext;
            Node<K, V> node2 = this.mExpectedEnd;
            // Reaching the captured end, or a cleared end, means nothing follows the current node.
            if (node == node2 || node2 == null) {
                return null;
            }
            return forward(node);
        }

        @Override
        public boolean hasNext() {
            return this.mNext != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> node = this.mNext;
            this.mNext = nextNode();
            return node;
        }
    }

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.mNext;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.mPrevious;
        }
    }

    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        public DescendingIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.mPrevious;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.mNext;
        }
    }

    // Walks from the start and also reaches entries added while iterating.
    public class ForwardIterator implements Iterator<Map.Entry<K, V>>, RemoveListener<K, V> {
        /**
         * True until the first next call, and again after the node last returned was the start and
         * was removed.
         */
        public boolean mBeforeStart;
        /**
         * Holds the node last returned, not the one to return next.
         */
        public Node<K, V> mNext;

        public ForwardIterator() {
            this.mBeforeStart = true;
        }

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            Node<K, V> node2 = this.mNext;
            if (node == node2) {
                // Stepping back to the predecessor lets the next call reach whatever follows it
                // once the removed node is unlinked; with no predecessor the iterator restarts
                // from mStart.
                Node<K, V> node3 = node2.mPrevious;
                this.mNext = node3;
                this.mBeforeStart = node3 == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.mBeforeStart) {
                if (SafeIterableMap.this.mStart != null) {
                    return true;
                }
                return false;
            } else if (this.mNext == null || this.mNext.mNext == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            if (this.mBeforeStart) {
                this.mBeforeStart = false;
                this.mNext = SafeIterableMap.this.mStart;
            } else {
                // Called past the end, this returns null rather than throwing.
                this.mNext = this.mNext != null ? this.mNext.mNext : null;
            }
            return this.mNext;
        }
    }
}

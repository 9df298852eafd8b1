/*
 * Iterates ints from first through last in steps of step, stopping after the value equal to last
 * has been returned.
 */
package com.bravavik.android.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int finalElement;
    /**
     * Stays true until last has been returned. Iteration ends only when next equals last exactly,
     * so last must be first plus a whole number of steps.
     */
    public boolean hasNextElement;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = true;
        // The progression is empty when it runs against its step, for example first 5 and last 1
        // with step 1.
        if (this.step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNextElement = z;
        // When the progression is empty, next starts at last, so nextInt takes the branch that
        // throws.
        this.next = z ? first : this.finalElement;
    }

    @Override // com.bravavik.android.collections.IntIterator
    public int nextInt() {
        int i = this.next;
        // Trace of (1, 7, 3): the calls return 1, 4 and 7, and the third call clears
        // hasNextElement; a fourth call throws NoSuchElementException.
        if (i != this.finalElement) {
            this.next = this.step + i;
        } else if (this.hasNextElement) {
            this.hasNextElement = false;
        } else {
            throw new NoSuchElementException();
        }
        return i;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNextElement;
    }
}

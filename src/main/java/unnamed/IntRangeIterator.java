/*
 * Iterates ints from start to end by a fixed step, in either direction. The end must be exactly
 * reachable from start by the step, which IntProgression's constructor arranges. hasNext turns
 * false when the end is returned, so the last element is produced once.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator {
    public boolean hasNext;
    public final int finalElement;
    public int next;
    public final int step;

    public IntRangeIterator(final int start, final int end, final int step) {
        this.step = step;
        this.finalElement = end;
        boolean hasElements;
        if (step > 0) {
            if (start <= end) {
                hasElements = true;
            } else {
                hasElements = false;
            }
        } else if (start >= end) {
            hasElements = true;
        } else {
            hasElements = false;
        }

        // With no elements, next is set to the end, so the first next() call hits finalElement
        // while hasNext is false and throws.
        this.hasNext = hasElements;
        int first;
        if (hasElements) {
            first = start;
        } else {
            first = end;
        }

        this.next = first;
    }

    public final boolean hasNext() {
        return hasNext;
    }

    public final Object next() {
        final int value = next;
        // For example, 1 to 7 by 3 returns 1 and 4 by stepping; then 7 matches finalElement,
        // clears hasNext and is returned, and a further call throws.
        if (value == finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

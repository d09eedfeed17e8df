/*
 * Arithmetic progression of ints from start toward an inclusive end with a non-zero step, with
 * last snapped onto the final value the step actually reaches. Iteration is delegated to
 * IntRangeIterator, which relies on that snapping to stop. Equality and hash use only start and
 * last, and every empty progression compares equal.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgression implements Iterable {

    public final int start;
    public final int last;
    public final int step;

    public final boolean isEmpty() {
        return this.step > 0 ? this.start > this.last : this.start < this.last;
    }

    public boolean equals(final Object other) {
        if (!(other instanceof IntProgression)) {
            return false;
        } else if (this.isEmpty() && ((IntProgression)other).isEmpty()) {
            return true;
        } else {
            IntProgression other1=(IntProgression)other;
            return (this.start == other1.start && this.last == other1.last);

        }
    }

    public IntProgression(final int start, int endInclusive, final int step) {
        super();
        // Integer.MIN_VALUE is refused because the negative branch negates the step, and
        // -MIN_VALUE overflows back to itself.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        } else {
            this.start = start;
            // move the end onto the last element actually reached by the step
            if (step > 0) {
                if (start < endInclusive) {
                    // Remainders are shifted into 0..step-1 so negative operands work. For
                    // example, start 0, end 10, step 3 gives end rest 1, start rest 0 and
                    // difference 1, so last becomes 9 and the values are 0, 3, 6, 9.
                    final int endMod = endInclusive % step;
                    final int endRest = endMod < 0 ? endMod + step : endMod;
                    final int startMod = start % step;
                    final int difference = (endRest - (startMod < 0 ? startMod + step : startMod)) % step;
                    endInclusive -= difference < 0 ? difference + step : difference;
                }
            } else {
                if (step >= 0) {
                    throw new IllegalArgumentException("Step is zero.");
                }
                if (start > endInclusive) {
                    // The mirror case: start 10, end 0, step -3 gives start rest 1, end rest 0 and
                    // difference 1, so last becomes 1 and the values are 10, 7, 4, 1.
                    final int negated = -step;
                    final int startMod = start % negated;
                    final int startRest = startMod < 0 ? startMod + negated : startMod;
                    final int endMod = endInclusive % negated;
                    final int difference = (startRest - (endMod < 0 ? endMod + negated : endMod)) % negated;
                    endInclusive += difference < 0 ? difference + negated : difference;
                }
            }
            this.last = endInclusive;
            this.step = step;

        }
    }

    public int hashCode() {
        // Every empty progression hashes to -1, which matches equals treating all empty ones as
        // equal.
        return this.isEmpty() ? -1 : 31 * this.start + this.last;
    }

    public final Iterator iterator() {
        return new IntRangeIterator(this.start, this.last, this.step);
    }

    public String toString() {
        return this.start + ".." + this.last;
    }
}

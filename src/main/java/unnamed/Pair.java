/*
 * Serializable, immutable pair of two objects compared by value. Both fields must be non-null,
 * because equals and hashCode call methods on them. hashCode is first * 31 + second, and toString
 * prints "(first, second)".
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof Pair) {
                final Pair that = (Pair)other;
                if (this.first.equals(that.first) && this.second.equals(that.second)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.first.hashCode() * 31
            + this.second.hashCode();
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}

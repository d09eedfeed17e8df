/*
 * Holds a value that the Supplier computes at most once, on the first getValue call. It uses
 * double-checked locking on a volatile field. The UninitializedValue sentinel marks "not computed
 * yet", so a null result is cached as well and the supplier is not called again.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Supplier initializer;
    public final Object lock = this;
    public volatile Object value;

    public SynchronizedLazy(Supplier supplier) {
        this.initializer = supplier;
        this.value = UninitializedValue.INSTANCE;
    }

    public final Object getValue() {
        Object result;
        Object current = this.value;
        Object uninitialized = UninitializedValue.INSTANCE;
        // Fast path with no lock once a value, even null, has been stored.
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            result = this.value;
            if (result == uninitialized) {
                Supplier supplier = this.initializer;
                result = supplier.get();
                this.value = result;
                // The supplier is released after use so it and anything it holds can be collected.
                this.initializer = null;
            }
        }
        return result;
    }

    public final String toString() {
        // Reports the value without computing it, so toString never runs the supplier.
        return this.value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

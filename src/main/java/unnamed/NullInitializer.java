/*
 * Supplier whose get always returns null; SynchronizedLazy caches that null like any other value.
 */
package unnamed;

public final class NullInitializer implements Supplier {
    @Override // unnamed.Supplier
    public final Object get() {
        return null;
    }
}

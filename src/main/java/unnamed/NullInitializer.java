/*
 * Supplier whose get always returns null; SynchronizedLazy caches that null like any other value.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import java.util.Map;

public final class NullInitializer implements Supplier {
    @Override // unnamed.Supplier
    public final Object get() {
        Map map = MainActivity.MEDIA_KEY_NAMES;
        return null;
    }
}

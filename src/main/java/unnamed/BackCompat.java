/*
 * Registers a back-navigation callback on the platform dispatcher at default priority, below any
 * callbacks at overlay priority.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {
    public static void registerBackCallback(final OnBackInvokedDispatcher backDispatcher,
        final BackCallback callback) {
        backDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback);
    }
}

/*
 * Back callback for the platform's OnBackInvokedCallback API that sends every back gesture to the
 * activity's handleBack. It keeps no state of its own.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.window.OnBackInvokedCallback;

public final class BackCallback implements OnBackInvokedCallback {
    public final MainActivity activity;

    public BackCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        this.activity.handleBack();
    }
}

/*
 * Receives the result of a script evaluated in the WebView and, if no newer navigation has
 * happened, decides what back does. The result is a JSON-encoded string, so the quotes are part of
 * the compared text. "handled" means the page dealt with it, "top" finishes the activity, and
 * anything else, null included, falls back to navigateBack.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback {
    public final int generation;
    public final MainActivity activity;
    public final BackFallbackRunnable timeoutTask;

    public ScriptResultCallback(int i, MainActivity mainActivity, BackFallbackRunnable fallback) {
        this.generation = i;
        this.activity = mainActivity;
        this.timeoutTask = fallback;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        MainActivity mainActivity = this.activity;
        if (this.generation == mainActivity.navSequence) {
            // Cancelling the paired timeout stops BackFallbackRunnable from navigating back a
            // second time after this result has been acted on.
            mainActivity.handler.removeCallbacks(this.timeoutTask);
            if (Helpers.equalsNullSafe(str, "\"handled\"")) {
                return;
            }
            if (Helpers.equalsNullSafe(str, "\"top\"")) {
                mainActivity.finish();
            } else {
                mainActivity.navigateBack();
            }
        }
    }
}

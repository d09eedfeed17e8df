/*
 * Deferred back navigation that runs only if the activity's navSequence still equals the
 * generation captured at creation. A later navigation changes navSequence and so turns any older
 * pending task into a no-op.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

public final class BackFallbackRunnable implements Runnable {
    public final int generation;
    public final MainActivity activity;

    public BackFallbackRunnable(int i, MainActivity mainActivity) {
        this.generation = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        if (this.generation == mainActivity.navSequence) {
            mainActivity.navigateBack();
        }
    }
}

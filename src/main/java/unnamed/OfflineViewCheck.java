/*
 * Runnable that reloads the page only while the offline view is showing, so a working page is
 * never reloaded by it.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.view.View;

public final class OfflineViewCheck implements Runnable {

    public final MainActivity activity;

    public OfflineViewCheck(final MainActivity _activity) {
        super();
        this.activity = _activity;
    }

    @Override
    public final void run() {
        if (this.activity.offline.getVisibility() == View.VISIBLE) {
            this.activity.loadOrReload();
        }
    }

}

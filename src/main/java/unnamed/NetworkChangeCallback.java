/*
 * Listens for a network becoming available and posts an OfflineViewCheck to the activity's
 * handler, so any reload runs on the main thread rather than on the callback's thread.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final MainActivity activity;

    public NetworkChangeCallback(final MainActivity _activity) {
        super();
        this.activity = _activity;
    }

    @Override
    public final void onAvailable(final Network network) {
        this.activity.handler.post(new OfflineViewCheck(this.activity));
    }

}

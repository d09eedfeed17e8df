/*
 * Pauses the page's media when audio is about to move to the device speaker, for example when
 * headphones are unplugged.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AudioNoisyReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public AudioNoisyReceiver(final MainActivity _activity) {
        super();
        this.activity = _activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The sticky broadcast replayed at registration is skipped, and nothing runs once the
        // WebView has been released after a renderer crash.
        if (!this.isInitialStickyBroadcast() && Helpers.equalsNullSafe(intent.getAction(), "android.media.AUDIO_BECOMING_NOISY")
            && !this.activity.webReleased) {
            // pause every video and audio element on the page
            this.activity.web.evaluateJavascript("document.querySelectorAll('video, audio')" +
                ".forEach((m) => m.pause())", null);
        }
    }

}

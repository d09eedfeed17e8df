/*
 * Exposes a method that page JavaScript calls to ask for an XR handoff; the request is checked,
 * then the dialog is posted to the activity's handler.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.webkit.JavascriptInterface;

import java.util.Locale;

public final class WebXrBridge {

    public final MainActivity activity;

    public WebXrBridge(final MainActivity _activity) {
        this.activity = _activity;
    }

    @JavascriptInterface
    public final void requestWebXr(final String url, String mode) {
        if (url != null) {
            if (mode == null) {
                mode = "immersive-vr";
            }
            // The mode matches without regard to case, so "IMMERSIVE-AR" passes, but the string
            // passed on keeps its original case.
            if (WebXrModes.SUPPORTED_MODES.contains(
                mode.toLowerCase(Locale.ROOT)
            )) {
                // JavaScript interface calls run off the main thread, so the dialog work is posted
                // to the handler.
                this.activity.handler.post(new HandoffDialogRunnable(
                    this.activity, url, mode
                ));
            }
        }
    }

}

/*
 * Shows the XR handoff confirmation dialog on the main thread for a URL the page requested. It
 * checks again that both the requested URL and the page now shown are in-app and that the activity
 * is still alive. It then replaces any open dialog and wires the confirm button to open the URL.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;
import ai.zenlato.quest.R;

import android.app.AlertDialog;

public final class HandoffDialogRunnable implements Runnable {

    public final MainActivity activity;
    public final String mode;
    public final String url;

    public HandoffDialogRunnable(final MainActivity _activity, final String _url, final String _mode) {
        this.activity = _activity;
        this.url = _url;
        this.mode = _mode;
    }

    @Override
    public final void run() {
        final String currentUrl = this.activity.web.getUrl();
        final String pageUrl;
        // The WebView may not report a URL yet, and then the requested URL stands in for the
        // current page in the check below.
        if (currentUrl != null) {
            pageUrl = currentUrl;
        } else {
            pageUrl = this.url;
        }
        if ((UrlPolicy.isInApp(this.url, this.activity.getBaseUrl()) &&
            UrlPolicy.isInApp(pageUrl, this.activity.getBaseUrl()) &&
            !this.activity.isFinishing() &&
            !this.activity.isDestroyed()) &&
            UrlPolicy.isInApp(this.url, this.activity.getBaseUrl())) {
            // Only one handoff dialog is kept in activity.dialog, so an older one is dismissed
            // before the new one replaces it.
            if (this.activity.dialog != null) {
                this.activity.dialog.dismiss();
            }
            // The mode field fills the placeholder in the body text, and the cancel button gets no
            // listener, so it only closes the dialog.
            this.activity.dialog = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.xr_handoff_title)
                .setMessage(this.activity.getString(R.string.xr_handoff_body, this.mode))
                .setPositiveButton(R.string.xr_handoff_open, new OpenUrlClickListener(this.activity, this.url))
                .setNegativeButton(R.string.xr_handoff_cancel, null)
                .show();
        }
    }

}

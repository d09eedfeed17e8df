/*
 * Dialog button listener that always hands the URL captured at construction to the activity's
 * openInBrowser. Which button was pressed (the int argument) makes no difference.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.content.DialogInterface;

public final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public OpenUrlClickListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.url = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openInBrowser(this.url);
    }
}

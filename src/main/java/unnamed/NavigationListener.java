/*
 * Click handler whose action byte picks one of two behaviours: 0 asks the activity to load or
 * reload the page, and any other value opens the WebView's current URL in the external browser.
 * The second behaviour uses the initial URL from initialUrlProvider when the WebView has no URL
 * yet, and it opens anything only when UrlPolicy.isInApp accepts that URL against the base URL.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.view.View;
import android.webkit.WebView;

public final class NavigationListener implements View.OnClickListener {
    public final byte action;
    public final MainActivity activity;

    public NavigationListener(MainActivity mainActivity, byte b) {
        this.action = b;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.loadOrReload();
                break;
            default:
                MainActivity mainActivity = this.activity;
                WebView webView = mainActivity.web;
                // An unset web field always ends in an exception, from throwUninitialized or from
                // the throw null after it.
                if (webView == null) {
                    Helpers.throwUninitialized("web");
                    throw null;
                }
                String url = webView.getUrl();
                if (url == null) {
                    url = (String) mainActivity.initialUrlProvider.getValue();
                }
                // URLs that isInApp rejects are ignored, so the click does nothing for them.
                if (UrlPolicy.isInApp(url, mainActivity.getBaseUrl())) {
                    mainActivity.openInBrowser(url);
                }
                break;
        }
    }
}

/*
 * Routes the activity's WebView events into MainActivity and UrlPolicy. Page loads and history
 * changes refresh the XR handoff state for the new URL, and finished in-app pages get the XR
 * script injected. Main-frame load failures switch to the offline view, and a crashed renderer
 * tears down and recreates the activity. Main-frame navigations are sorted into loading in place,
 * opening outside the app, or being dropped.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MainWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public MainWebViewClient(final MainActivity _activity) {
        super();
        this.activity = _activity;
    }

    @Override
    public final void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Called for history updates, not only for full loads, so the handoff visibility follows
        // every URL the view records.
        this.activity.updateXrHandoffVisibility(url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        this.activity.updateXrHandoffVisibility(url);
        if (UrlPolicy.isInApp(url, this.activity.getBaseUrl())) {
            // The script runs only on pages that UrlPolicy counts as in-app, so other origins
            // never receive it.
            view.evaluateJavascript(MainActivity.XR_SCRIPT, null);
        }
    }

    @Override
    public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        // Failed images, scripts or frames are ignored; only a failed top-level document shows the
        // offline view.
        if (request.isForMainFrame()) {
            this.activity.showOffline(null);
        }
    }

    @Override
    public final boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        // Set before teardown so that code checking webReleased, such as the noisy-audio receiver,
        // stops calling into the destroyed view.
        this.activity.webReleased = true;
        this.activity.frame.removeView(this.activity.web);
        this.activity.web.destroy();
        this.activity.recreate();
        // Returning true reports the crash as handled, so the process keeps running while recreate
        // builds a fresh WebView.
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        if (request.isForMainFrame()) {
            final String stringUrl = request.getUrl().toString();
            final NavigationTarget target = UrlPolicy.resolveNavigation(stringUrl, this.activity.getBaseUrl());
            // IN_APP returns false so the WebView loads the URL itself. EXTERNAL hands the URL to
            // the fallback browser, and BLOCKED does nothing; both then cancel the load by
            // returning true.
            switch (target) {
                case IN_APP:
                    return false;
                case EXTERNAL:
                    this.activity.openInFallbackBrowser(stringUrl);
                    break;
            }
            return true;
        }
        // Subframe navigations are not checked here and always load.
        return false;
    }

}

/*
 * Browser-chrome callbacks for the activity's WebView. They work on the activity's shared fields:
 * customView and customViewCallback for fullscreen video, and pendingPermission and
 * pendingResources for web permission requests. onShowCustomView hides the WebView and adds the
 * fullscreen view to frame; onHideCustomView undoes this and re-evaluates the XR handoff view. A
 * permission request is granted only for an allowed origin and only for resources that
 * PermissionUtils maps to an Android permission. If those Android permissions are not yet held,
 * the request is parked on the activity and a runtime permission prompt is started instead.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final Bitmap getDefaultVideoPoster() {
        // A 1x1 bitmap is returned in place of the platform's default video poster image.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        // If no custom view is showing, removal is skipped, but the state is still cleared and the
        // WebView restored.
        View view = this.activity.customView;
        if (view != null) {
            ViewGroup viewGroup = this.activity.frame;
            if (viewGroup == null) {
                Helpers.throwUninitialized("frame");
                throw null;
            }
            viewGroup.removeView(view);
        }
        this.activity.customView = null;
        this.activity.customViewCallback = null;
        WebView webView = this.activity.web;
        if (webView == null) {
            Helpers.throwUninitialized("web");
            throw null;
        }
        webView.setVisibility(View.VISIBLE);
        MainActivity mainActivity = this.activity;
        WebView webView2 = mainActivity.web;
        if (webView2 == null) {
            Helpers.throwUninitialized("web");
            throw null;
        }
        // Restores the XR handoff view according to the current URL, because onShowCustomView set
        // it to GONE.
        mainActivity.updateXrHandoffVisibility(webView2.getUrl());
        WebView webView3 = this.activity.web;
        if (webView3 != null) {
            webView3.requestFocus();
        } else {
            Helpers.throwUninitialized("web");
            throw null;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        Uri origin = permissionRequest.getOrigin();
        Evaluation evaluation = null;
        // A missing origin becomes null and is judged by isAllowedOrigin like any other value.
        String originString = origin != null ? origin.toString() : null;
        String[] resources = permissionRequest.getResources();
        resources.getClass();
        MainActivity mainActivity = this.activity;
        String baseUrl = mainActivity.getBaseUrl();
        Map resourcePermissions = PermissionUtils.PERMISSION_MAP;
        // Only resources with a known Android permission are offered, and only to allowed origins
        if (UrlPolicy.isAllowedOrigin(originString, baseUrl)) {
            ArrayList<String> supported = new ArrayList<>();
            for (String resource : resources) {
                // Unknown resource types are dropped; for example, a request for two resources of
                // which only one is in the map keeps just that one.
                if (resourcePermissions.containsKey(resource)) {
                    supported.add(resource);
                }
            }
            List supportedList = CollectionUtils.distinct(supported);
            if (!supportedList.isEmpty()) {
                ArrayList<String> permissions = new ArrayList<>();
                Iterator iterator = supportedList.iterator();
                while (iterator.hasNext()) {
                    String permission = (String) resourcePermissions.get((String) iterator.next());
                    if (permission != null) {
                        permissions.add(permission);
                    }
                }
                List permissionList = CollectionUtils.distinct(permissions);
                evaluation = new Evaluation(supportedList, permissionList);
            }
        }
        // Evaluation stays null when the origin is refused or no requested resource is supported,
        // and both cases deny.
        if (evaluation == null) {
            permissionRequest.deny();
            return;
        }
        List supportedResources = evaluation.supportedResources;
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (Object obj : evaluation.requiredAndroidPermissions) {
            String permission = (String) obj;
            // Only permissions not yet granted are collected for the prompt.
            if (mainActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            missingPermissions.add(permission);
        }
        if (missingPermissions.isEmpty()) {
            // Every Android permission is already held, so the final resource list comes from
            // filterGrantedPermissions with a kind-4 ResourceInitializer, which supplies the
            // ConnectivityManager; an empty list still denies.
            String[] granted = PermissionUtils.filterGrantedPermissions(supportedResources, new ResourceInitializer(mainActivity, (byte) 4));
            if (granted.length == 0) {
                permissionRequest.deny();
                return;
            }
            permissionRequest.grant(granted);
            return;
        }
        // Only one request can wait for a prompt, so an older pending one is denied rather than
        // left unanswered.
        PermissionRequest previousRequest = mainActivity.pendingPermission;
        if (previousRequest != null) {
            previousRequest.deny();
        }
        mainActivity.pendingPermission = permissionRequest;
        mainActivity.pendingResources = supportedResources;
        // Request code 1002 tags this prompt for the activity's permission result handling, which
        // uses pendingPermission and pendingResources.
        mainActivity.requestPermissions(missingPermissions.toArray(new String[0]), 1002);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        view.getClass();
        customViewCallback.getClass();
        // A second fullscreen view while one is already showing is refused by reporting it hidden
        // at once.
        if (this.activity.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.activity.customView = view;
        this.activity.customViewCallback = customViewCallback;
        View xrHandoff = this.activity.xrHandoff;
        if (xrHandoff == null) {
            Helpers.throwUninitialized("xrHandoff");
            throw null;
        }
        xrHandoff.setVisibility(View.GONE);
        ViewGroup viewGroup = this.activity.frame;
        if (viewGroup == null) {
            Helpers.throwUninitialized("frame");
            throw null;
        }
        // The fullscreen view fills the frame.
        viewGroup.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        WebView webView = this.activity.web;
        if (webView == null) {
            Helpers.throwUninitialized("web");
            throw null;
        }
        // The WebView keeps its layout but is hidden behind the custom view until
        // onHideCustomView sets it back to VISIBLE.
        webView.setVisibility(View.INVISIBLE);
        view.requestFocus();
    }
}

/*
 * Jobs 7, 8 and 9: the link policy, the XR handoff button and the page's WebXR request.
 */
package ai.zenlato.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import unnamed.WebXrBridge;

/**
 * Exercises the link policy, the XR handoff button and the WebXR bridge of MainActivity. https
 * links on the app's hosts stay in the WebView, other main-frame http or https links open in a
 * browser through a VIEW intent, and other schemes are dropped in the main frame. The button's
 * visibility is recomputed on each history update from the URL's path, query and fragment, and a
 * click opens the current page in a browser. The page's script reports WebXR requests through the
 * bridge, which offers a dialog to hand the requested page over.
 */
@RunWith(RobolectricTestRunner.class)
public final class LinkAndXrTest
{
	static final String XR_PAGE = "https://portal.example/art/objects/3";

	private final MainActivity activity = Launch.start(true);
	private final WebViewClient client = Launch.web(activity).getWebViewClient();
	private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

	private boolean overrides(String url, boolean mainFrame)
	{
		return client.shouldOverrideUrlLoading(activity.web, Launch.request(url, mainFrame));
	}

	private void assertOpened(String url, String browserPackage)
	{
		// getNextStartedActivity removes the intent it returns, so each call checks the next start
		// in order, and null means none.
		final var intent = application.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(url, intent.getDataString());
		assertEquals(browserPackage, intent.getPackage());
	}

	/**
	 * doUpdateVisitedHistory is where visibility is set, so the helper reads it back for that URL.
	 */
	private int handoffAt(String url)
	{
		client.doUpdateVisitedHistory(activity.web, url, false);
		return activity.xrHandoff.getVisibility();
	}

	@Test
	public void linksStayOpenInABrowserOrDrop()
	{
		assertFalse(overrides("https://portal.example/a", true));
		// A subdomain of the app's host also stays in the WebView.
		assertFalse(overrides("https://media.portal.example/b", true));
		assertNull(application.getNextStartedActivity());
		// Plain http to the app's host leaves for a browser.
		assertTrue(overrides("http://portal.example/a", true));
		assertOpened("http://portal.example/a", null);
		assertTrue(overrides("https://elsewhere.example/", true));
		assertOpened("https://elsewhere.example/", null);
		assertTrue(overrides("mailto:someone@portal.example", true));
		assertTrue(overrides("ftp://portal.example/file", true));
		// mailto and ftp in the main frame are consumed without starting anything.
		assertNull(application.getNextStartedActivity());
		// A subframe with an unhandled scheme is left to the WebView.
		assertFalse(overrides("ftp://elsewhere.example/frame", false));
	}

	@Test
	public void handoffButtonOpensTheCurrentPageInTheHeadsetBrowser()
	{
		assertEquals(View.VISIBLE, handoffAt(XR_PAGE));
		activity.web.loadUrl(XR_PAGE);
		activity.xrHandoff.performClick();
		// With no preferred browser installed the intent names no package, so any browser may take
		// it.
		assertOpened(XR_PAGE, null);
		final var browser = new PackageInfo();
		browser.packageName = "com.oculus.browser";
		shadowOf(activity.getPackageManager()).installPackage(browser);
		activity.xrHandoff.performClick();
		// Once that browser package is installed, the intent targets it.
		assertOpened(XR_PAGE, "com.oculus.browser");
		application.checkActivities(true);
		activity.xrHandoff.performClick();
		// checkActivities(true) makes the start fail because no activity resolves; the failure
		// becomes a toast naming the host.
		assertEquals("No browser can open portal.example", ShadowToast.getTextOfLatestToast());
		// the button hides on a page outside the app
		assertEquals(View.GONE, handoffAt("https://elsewhere.example/art/objects"));
	}

	@Test
	public void handoffFollowsPathQueryAndFragmentRules()
	{
		// Shown: /art/objects and paths below it, /ai-future/in/games on either host, an xr=1 or
		// vr=1 parameter among others, or a fragment of exactly xr or vr.
		for(final String url : new String[]{"https://portal.example/art/objects",
			"https://www.short.example/ai-future/in/games", "https://portal.example/ai-future/in/games/7?x=1",
			"https://portal.example/?a=2&xr=1", "https://portal.example/p?vr=1#z", "https://portal.example/p#xr",
			"https://portal.example/p?q#vr"})
			assertEquals(url, View.VISIBLE, handoffAt(url));
		// Hidden: a longer last segment, a shorter or non-leading path, a value other than 1, an
		// upper-case key, a longer fragment, plain http, and null.
		for(final String url : new String[]{"https://portal.example/art/objectsX", "https://portal.example/art",
			"https://portal.example/x/art/objects", "https://portal.example/?xr=true", "https://portal.example/?XR=1",
			"https://portal.example/p#xrx", "http://portal.example/art/objects", null})
			assertEquals(url, View.GONE, handoffAt(url));
		// never over a fullscreen view or offline
		Launch.web(activity).getWebChromeClient().onShowCustomView(new View(activity), () -> {});
		assertEquals(View.GONE, handoffAt(XR_PAGE));
		Launch.web(activity).getWebChromeClient().onHideCustomView();
		activity.showOffline(null);
		// With the offline panel up, the button stays hidden even on the XR page.
		assertEquals(View.GONE, handoffAt(XR_PAGE));
	}

	@Test
	public void aWebXrRequestOffersTheHandoff()
	{
		activity.web.loadUrl(XR_PAGE);
		client.onPageFinished(activity.web, XR_PAGE);
		// A finished app page gets the XR detection script.
		assertEquals(MainActivity.XR_SCRIPT, Launch.web(activity).getLastEvaluatedJavascript());
		final var bridge = (WebXrBridge)Launch.web(activity).getJavascriptInterface("InvQuestBridge");
		// The mode is matched regardless of case, since IMMERSIVE-VR still brings up the dialog.
		bridge.requestWebXr(XR_PAGE, "IMMERSIVE-VR");
		Launch.idle(0);
		final var older = ShadowAlertDialog.getLatestAlertDialog();
		bridge.requestWebXr("https://portal.example/art/objects/4", "immersive-ar");
		Launch.idle(0);
		final var dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A new request dismisses the earlier dialog instead of stacking a second one.
		assertFalse(older.isShowing());
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("immersive-ar"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.idle(0);
		// Accepting opens the URL from the request, not the WebView's current page.
		assertOpened("https://portal.example/art/objects/4", null);
		// A null mode still offers the handoff; declining closes the dialog and starts nothing.
		bridge.requestWebXr(XR_PAGE, null);
		Launch.idle(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Launch.idle(0);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(application.getNextStartedActivity());
		// an inline session is no reason to leave
		bridge.requestWebXr(XR_PAGE, "inline");
		Launch.idle(0);
		// An inline session leaves no dialog showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void xrRequestsOutsideTheAppAreIgnored()
	{
		client.onPageFinished(activity.web, "https://elsewhere.example/");
		// Pages outside the app get no XR script.
		assertNull(Launch.web(activity).getLastEvaluatedJavascript());
		final var bridge = (WebXrBridge)Launch.web(activity).getJavascriptInterface("InvQuestBridge");
		activity.web.loadUrl(XR_PAGE);
		bridge.requestWebXr(null, "immersive-vr");
		bridge.requestWebXr("https://elsewhere.example/", "immersive-vr");
		Launch.idle(0);
		// Requests with a null or foreign URL show no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// nor from a page that has left the app
		activity.web.loadUrl("https://elsewhere.example/");
		bridge.requestWebXr(XR_PAGE, "immersive-vr");
		Launch.idle(0);
		// The request names an app page, but the WebView now shows a foreign one, so it is still
		// ignored.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

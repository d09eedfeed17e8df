/*
 * Jobs 1, 2, 3, 10 and 11: starting online and offline, Retry, reconnecting, a failed load and a
 * renderer crash.
 */
package ai.zenlato.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebSettings;

import unnamed.ChromeClient;
import unnamed.MainWebViewClient;
import unnamed.WebXrBridge;

/**
 * Covers MainActivity's start: the WebView settings, interface and clients set up online, and the
 * offline panel with its Retry button without internet. An offline start keeps the initial URL in
 * pendingUrl; Retry or a network callback loads it once online, and Retry reloads the current page
 * when nothing is pending. Only a failed main-frame load shows the panel, and a crashed renderer
 * releases the WebView and recreates the activity, which loads the initial URL again.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartTest
{
	/**
	 * The URL a fresh start is expected to load.
	 */
	static final String INITIAL = "https://app-home.example/?app=quest";

	@Test
	public void startOnlineConfiguresTheWebViewAndLoadsTheInitialUrl()
	{
		final var activity = Launch.start(true);
		final var web = Launch.web(activity);
		final var settings = (RoboWebSettings)activity.web.getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertTrue(settings.getDomStorageEnabled());
		// File and content access and geolocation stay off, while JavaScript and DOM storage are
		// on.
		assertFalse(settings.getAllowFileAccess());
		assertFalse(settings.getAllowContentAccess());
		assertFalse(settings.getGeolocationEnabled());
		assertTrue(web.getJavascriptInterface("InvQuestBridge") instanceof WebXrBridge);
		assertTrue(web.getWebViewClient() instanceof MainWebViewClient);
		assertTrue(web.getWebChromeClient() instanceof ChromeClient);
		assertEquals(INITIAL, web.getLastLoadedUrl());
		assertEquals(View.GONE, activity.offline.getVisibility());
	}

	@Test
	public void startOfflineWaitsForRetryOnceOnline()
	{
		final var activity = Launch.start(false);
		final var retry = activity.findViewById(R.id.retry);
		assertEquals(View.VISIBLE, activity.offline.getVisibility());
		assertEquals(View.INVISIBLE, activity.web.getVisibility());
		// Retry takes focus so a controller can press it at once.
		assertTrue(retry.isFocused());
		assertEquals(INITIAL, activity.pendingUrl);
		retry.performClick();
		assertEquals(View.VISIBLE, activity.offline.getVisibility());
		// Still offline, Retry loads nothing and the panel stays.
		assertNull(Launch.web(activity).getLastLoadedUrl());
		Launch.setOnline(true);
		retry.performClick();
		assertEquals(INITIAL, Launch.web(activity).getLastLoadedUrl());
		assertEquals(View.GONE, activity.offline.getVisibility());
		assertEquals(View.VISIBLE, activity.web.getVisibility());
	}

	@Test
	public void aNetworkBecomingAvailableLoadsTheWaitingUrl()
	{
		final var activity = Launch.start(false);
		Launch.setOnline(true);
		final var callbacks = shadowOf(Launch.connectivity()).getNetworkCallbacks();
		// onAvailable is called directly on each registered callback; the load is checked only
		// after idle(0) runs queued main-thread work.
		callbacks.forEach(callback -> callback.onAvailable(Launch.connectivity().getActiveNetwork()));
		Launch.idle(0);
		assertEquals(INITIAL, Launch.web(activity).getLastLoadedUrl());
		assertEquals(View.GONE, activity.offline.getVisibility());
		// with the page showing, another network reloads nothing
		callbacks.forEach(callback -> callback.onAvailable(Launch.connectivity().getActiveNetwork()));
		Launch.idle(0);
		// The page is already up and nothing is pending, so no reload happens.
		assertEquals(0, Launch.web(activity).getReloadInvocations());
	}

	@Test
	public void onlyAFailedMainFrameLoadShowsTheOfflinePanel()
	{
		final var activity = Launch.start(true);
		final var client = Launch.web(activity).getWebViewClient();
		// A failed subresource such as an image leaves the page showing.
		client.onReceivedError(activity.web, Launch.request("https://portal.example/a.png", false), null);
		assertEquals(View.GONE, activity.offline.getVisibility());
		client.onReceivedError(activity.web, Launch.request(INITIAL, true), null);
		assertEquals(View.VISIBLE, activity.offline.getVisibility());
		// nothing waits, so Retry reloads the page
		activity.findViewById(R.id.retry).performClick();
		// The reload count shows Retry took the reload path, and the panel hides again.
		assertEquals(1, Launch.web(activity).getReloadInvocations());
		assertEquals(View.GONE, activity.offline.getVisibility());
	}

	@Test
	public void aRendererCrashReleasesTheWebViewAndRecreatesTheActivity()
	{
		final var controller = Launch.controller(true);
		final var activity = controller.get();
		final var web = activity.web;
		// Returning true reports the crash as handled; the WebView is detached and destroyed at
		// once.
		assertTrue(Launch.web(activity).getWebViewClient().onRenderProcessGone(web, null));
		assertTrue(activity.webReleased);
		assertNull(web.getParent());
		assertTrue(shadowOf(web).wasDestroyCalled());
		// Recreation happens only after idle(0), and the controller then holds a new activity that
		// loads the initial URL.
		Launch.idle(0);
		assertTrue(activity.isDestroyed());
		assertNotSame(activity, controller.get());
		assertEquals(INITIAL, Launch.web(controller.get()).getLastLoadedUrl());
	}
}

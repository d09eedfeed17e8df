/*
 * Jobs 14 and 15: headphones unplugged, and the activity's lifecycle.
 */
package ai.zenlato.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.webkit.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.WebXrBridge;

/**
 * Checks that unplugged headphones pause page media and that MainActivity pairs its registrations
 * with the lifecycle. listening requires both the noisy-audio receiver and a connectivity network
 * callback. Through an ActivityController, pause pauses page media and the WebView, stop
 * unregisters both listeners, start and resume register them again, and destroy tears down the
 * dialog, the waiting permission request, the WebView and the pending back fallback.
 */
@RunWith(RobolectricTestRunner.class)
public final class LifecycleTest
{
	static final String PAUSE_MEDIA = "document.querySelectorAll('video, audio').forEach((m) => m.pause())";
	/**
	 * The package is set so the broadcast goes only to this app's receiver.
	 */
	static final Intent NOISY = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY).setPackage("ai.zenlato.quest");

	private static boolean listening()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(NOISY)
			&& !shadowOf(Launch.connectivity()).getNetworkCallbacks().isEmpty();
	}

	@Test
	public void unpluggedHeadphonesPauseThePageMedia()
	{
		final var activity = Launch.start(true);
		final var web = Launch.web(activity);
		// the sticky broadcast replayed at registration is not a new unplug
		activity.audioReceiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 1, false, true, null, 0, 0));
		activity.audioReceiver.onReceive(activity, NOISY);
		assertNull(web.getLastEvaluatedJavascript());
		// Clearing it lets the real broadcast count as an unplug; idle(0) delivers it.
		activity.audioReceiver.setPendingResult(null);
		activity.sendBroadcast(NOISY);
		Launch.idle(0);
		assertEquals(PAUSE_MEDIA, web.getLastEvaluatedJavascript());
	}

	@Test
	public void noMediaPauseAfterTheWebViewIsReleased()
	{
		final var activity = Launch.start(true);
		// The renderer-gone path releases the WebView, after which the receiver evaluates nothing.
		Launch.web(activity).getWebViewClient().onRenderProcessGone(activity.web, null);
		activity.audioReceiver.onReceive(activity, NOISY);
		assertNull(Launch.web(activity).getLastEvaluatedJavascript());
	}

	@Test
	public void lifecyclePairsItsRegistrationsAndRestoresWithoutReload()
	{
		final var controller = Launch.controller(true);
		final var web = Launch.web(controller.get());
		assertTrue(listening());
		controller.pause();
		assertEquals(PAUSE_MEDIA, web.getLastEvaluatedJavascript());
		assertTrue(web.wasOnPauseCalled());
		controller.stop();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(NOISY));
		assertTrue(shadowOf(Launch.connectivity()).getNetworkCallbacks().isEmpty());
		controller.start().resume();
		assertTrue(listening());
		assertTrue(web.wasOnResumeCalled());
		web.pushEntryToHistory("https://portal.example/a");
		// recreate saves and restores state; the restored entry is the last loaded URL, so the new
		// activity skipped its initial load.
		controller.recreate();
		// the restored page stands, and the initial URL is not loaded over it
		assertEquals("https://portal.example/a", Launch.web(controller.get()).getLastLoadedUrl());
	}

	@Test
	public void destroyLeavesNothingBehind()
	{
		final var controller = Launch.controller(true);
		final var activity = controller.get();
		final var web = activity.web;
		activity.web.loadUrl(LinkAndXrTest.XR_PAGE);
		((WebXrBridge)shadowOf(web).getJavascriptInterface("InvQuestBridge")).requestWebXr(LinkAndXrTest.XR_PAGE, "immersive-vr");
		Launch.idle(0);
		final var waiting = new ChromeTest.Request("https://portal.example", PermissionRequest.RESOURCE_VIDEO_CAPTURE);
		shadowOf(web).getWebChromeClient().onPermissionRequest(waiting);
		shadowOf(web).setCanGoBack(true);
		activity.handleBack();
		// Before teardown an XR dialog shows, a permission request waits and a back press has its
		// fallback pending.
		controller.pause().stop().destroy();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(activity.dialog);
		assertTrue(waiting.denied);
		assertNull(web.getParent());
		assertTrue(shadowOf(web).wasDestroyCalled());
		Launch.idle(1500);
		// Idling past the 1500 ms fallback delay brings no goBack on the destroyed WebView.
		assertEquals(0, shadowOf(web).getGoBackInvocations());
	}
}

/*
 * Jobs 12 and 13: fullscreen video, and camera and microphone requests from the page.
 */
package ai.zenlato.quest;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;
import static android.webkit.PermissionRequest.RESOURCE_MIDI_SYSEX;
import static android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks MainActivity's WebChromeClient for two jobs: placing a fullscreen custom view in the
 * activity's frame, and answering page permission requests. Request subclasses PermissionRequest
 * so the answer given to it can be read back. Held permissions are set through the shadow
 * application, and the prompt's answer is delivered by calling onRequestPermissionsResult
 * directly. Camera and microphone go only to an allowed origin, and only for resources whose
 * Android permission is held.
 */
@RunWith(RobolectricTestRunner.class)
public final class ChromeTest
{
	/** A page's request that records the answer it gets. */
	static final class Request extends PermissionRequest
	{
		final String origin;
		final String[] resources;
		/**
		 * Stays null until grant is called, so null means either no answer yet or a denial.
		 */
		String[] granted;
		boolean denied;

		Request(String origin, String... resources)
		{
			this.origin = origin;
			this.resources = resources;
		}

		public Uri getOrigin() { return origin == null ? null : Uri.parse(origin); }
		public String[] getResources() { return resources; }
		public void grant(String[] resources) { granted = resources; }
		public void deny() { denied = true; }
	}

	/**
	 * JUnit builds a new instance for each test, so every test gets its own freshly launched
	 * activity and chrome client.
	 */
	private final MainActivity activity = Launch.start(true);
	private final WebChromeClient chrome = Launch.web(activity).getWebChromeClient();

	private static void hold(String... permissions)
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	private void answerPrompt()
	{
		// The result arrays are empty, yet the prompt test still sees a grant, so the outcome
		// rests on the permissions held when the answer comes.
		activity.onRequestPermissionsResult(1002, new String[0], new int[0]);
	}

	@Test
	public void fullscreenVideoFillsTheFrameUntilHidden()
	{
		final var poster = chrome.getDefaultVideoPoster();
		assertEquals(1, poster.getWidth());
		assertEquals(1, poster.getHeight());
		activity.web.loadUrl(LinkAndXrTest.XR_PAGE);
		final var video = new View(activity);
		final int[] refused = {0};
		chrome.onShowCustomView(video, () -> {});
		// While one view is showing, a second is refused by calling its callback at once, which
		// the counter records.
		chrome.onShowCustomView(new View(activity), () -> refused[0]++);
		assertEquals(1, refused[0]);
		assertSame(activity.frame, video.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
		// The WebView is made invisible rather than gone, while the handoff button, visible on the
		// XR page loaded above, is removed.
		assertEquals(View.INVISIBLE, activity.web.getVisibility());
		assertEquals(View.GONE, activity.xrHandoff.getVisibility());
		chrome.onHideCustomView();
		assertNull(video.getParent());
		assertEquals(View.VISIBLE, activity.web.getVisibility());
		assertEquals(View.VISIBLE, activity.xrHandoff.getVisibility());
	}

	@Test
	public void cameraAndMicrophoneAreGrantedToAllowedOrigins()
	{
		hold(CAMERA, RECORD_AUDIO);
		final var held = new Request("https://portal.example", RESOURCE_VIDEO_CAPTURE, RESOURCE_MIDI_SYSEX, RESOURCE_AUDIO_CAPTURE);
		chrome.onPermissionRequest(held);
		// MIDI has no matching permission here and is dropped; the rest keep the request's order.
		assertArrayEquals(new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}, held.granted);
		final var refused = new Request("https://elsewhere.example", RESOURCE_VIDEO_CAPTURE);
		chrome.onPermissionRequest(refused);
		// Another origin is denied even though both permissions are held.
		assertTrue(refused.denied);
	}

	@Test
	public void aPromptDecidesWhenPermissionsAreMissing()
	{
		final var request = new Request("https://portal.example", RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE);
		chrome.onPermissionRequest(request);
		final var prompt = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1002, prompt.requestCode);
		// Resources map to permissions in request order with the repeated audio asked once: audio,
		// video, audio gives RECORD_AUDIO, CAMERA.
		assertArrayEquals(new String[]{RECORD_AUDIO, CAMERA}, prompt.requestedPermissions);
		assertNull(request.granted);
		hold(CAMERA);
		// A result for another request code is ignored, so nothing is granted yet.
		activity.onRequestPermissionsResult(7, new String[0], new int[0]);
		assertNull(request.granted);
		answerPrompt();
		// Only CAMERA is held by now, so only video capture is granted, and the missing microphone
		// does not turn it into a denial.
		assertArrayEquals(new String[]{RESOURCE_VIDEO_CAPTURE}, request.granted);
		assertFalse(request.denied);
		answerPrompt();
		// A second answer finds no request waiting and changes nothing.
		assertFalse(request.denied);
	}

	@Test
	public void permissionRequestsThatCannotBeMetAreDenied()
	{
		final var unsupported = new Request("https://portal.example", RESOURCE_MIDI_SYSEX);
		final var noOrigin = new Request(null, RESOURCE_VIDEO_CAPTURE);
		chrome.onPermissionRequest(unsupported);
		chrome.onPermissionRequest(noOrigin);
		assertTrue(unsupported.denied);
		assertTrue(noOrigin.denied);
		// a newer prompt denies the older one, and a refused prompt denies the newer
		final var older = new Request("https://portal.example", RESOURCE_VIDEO_CAPTURE);
		final var newer = new Request("https://portal.example", RESOURCE_AUDIO_CAPTURE);
		chrome.onPermissionRequest(older);
		chrome.onPermissionRequest(newer);
		// Only one request waits at a time; the newer one's arrival denies the older.
		assertTrue(older.denied);
		answerPrompt();
		// Nothing is held when the newer prompt is answered, so it is denied.
		assertTrue(newer.denied);
	}
}

/*
 * Jobs 5 and 6: stick and hat motion as arrow keys and scrolling, and media keys replayed into the
 * page, with their dead zones, throttle and repeat rules.
 */
package ai.zenlato.quest;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feeds joystick motion and key events to MainActivity and records what comes out: arrow keys
 * reaching the focused handoff button, scroll offsets on the WebView, and scripts evaluated in the
 * page. The left stick and hat give one arrow key per new direction, with a dead zone, a 180 ms
 * repeat throttle and the hat taking precedence, while the right stick scrolls. Media keys are
 * replayed into the page as a keydown and keyup pair, and offline neither path does anything.
 */
@RunWith(RobolectricTestRunner.class)
public final class ControllerTest
{
	private MainActivity activity;
	/**
	 * Codes of the key downs the button saw, in order.
	 */
	private final List<Integer> keys = new ArrayList<>();

	private void start(boolean online)
	{
		activity = Launch.start(online);
		// A WebView takes no focus under Robolectric, so a focused button receives the arrow keys.
		activity.xrHandoff.setVisibility(View.VISIBLE);
		activity.xrHandoff.requestFocus();
		Launch.idle(0);
		// Returning false leaves each key to default handling; only downs are recorded, so each
		// arrow key counts once.
		activity.xrHandoff.setOnKeyListener((view, code, event) -> {
			if(event.getAction() == ACTION_DOWN) keys.add(code);
			return false;
		});
	}

	/** Sends one joystick move: left stick, hat, right stick. */
	private void move(float x, float y, float hatX, float hatY, float z, float rz)
	{
		final var properties = new MotionEvent.PointerProperties();
		final var coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, hatY);
		coords.setAxisValue(MotionEvent.AXIS_Z, z);
		coords.setAxisValue(MotionEvent.AXIS_RZ, rz);
		// SOURCE_JOYSTICK, one pointer and ACTION_MOVE route it to the activity's joystick
		// handling; all six axes are set in every call, so zero means centred.
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
			new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
			0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0));
	}

	@Test
	public void sticksAndHatBecomeArrowKeysAndScrolling()
	{
		start(true);
		// A hat y of 1 is down.
		move(0, 0, 0, 1, 0, 0);
		// Stick x of -0.5 gives left; the right stick scrolls 24 px across for z 0.5 and -48 px
		// vertically for rz -1, which fits 48 px per full deflection.
		move(-0.5F, 0, 0, 0, 0.5F, -1);
		assertEquals(List.of(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT), keys);
		assertEquals(24, activity.web.getScrollX());
		assertEquals(-48, activity.web.getScrollY());
	}

	@Test
	public void deadZonesAxesAndThrottle()
	{
		start(true);
		// 0.44 on the left stick and 0.24 on the right stick lie inside their dead zones: no key
		// and no scroll.
		move(0.44F, -0.44F, 0, 0, 0.24F, -0.24F);
		assertTrue(keys.isEmpty());
		assertEquals(0, activity.web.getScrollX() + activity.web.getScrollY());
		// y is negative, so the key is up.
		move(0.6F, -0.7F, 0, 0, 0, 0);   // larger axis wins
		move(0, 0, 0, 0, 0, 0);          // back at centre the same way fires again at once
		move(0, -1, 0, 0, 0, 0);
		move(0.5F, 0.5F, 0, 0, 0, 0);    // a tie goes horizontal
		move(0.9F, 0, -0.45F, 0, 0, 0);  // the hat wins over the stick
		assertEquals(List.of(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_LEFT), keys);
		keys.clear();
		// No key here: the hat's left fired just before and this is the same direction, so the
		// throttle holds it.
		move(-1, 0, 0, 0, 0, 0);
		Launch.idle(179);
		move(-1, 0, 0, 0, 0, 0);
		assertTrue(keys.isEmpty());
		// 179 + 1 = 180 ms since the last left, so the same direction fires again.
		Launch.idle(1);
		move(-1, 0, 0, 0, 0, 0);
		move(0, 1, 0, 0, 0, 0);          // a new direction fires at once
		assertEquals(List.of(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN), keys);
	}

	@Test
	public void motionDoesNothingOffline()
	{
		start(false);
		// Full deflection on every axis still gives nothing offline.
		move(1, 0, 0, 0, 1, 1);
		assertTrue(keys.isEmpty());
		assertEquals(0, activity.web.getScrollX() + activity.web.getScrollY());
	}

	@Test
	public void mediaKeysBecomeKeyboardEventsInThePage()
	{
		start(true);
		final int[] codes = {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY,
			KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
			KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
		final String[] names = {"MediaPlayPause", "MediaPlay", "MediaPause", "MediaStop",
			"MediaFastForward", "MediaRewind", "MediaTrackNext", "MediaTrackPrevious"};
		for(int i = 0; i < codes.length; i++)
		{
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, codes[i])));
			final var script = Launch.web(activity).getLastEvaluatedJavascript();
			// Each code maps to a KeyboardEvent key name in the script, which dispatches both
			// event types.
			assertTrue(script, script.contains("new KeyboardEvent(type, { key: '" + names[i] + "'"));
			assertTrue(script.contains("['keydown', 'keyup']"));
		}
		activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Volume up is not forwarded: the last script is still the one from the loop's final key.
		assertTrue(Launch.web(activity).getLastEvaluatedJavascript().contains("MediaTrackPrevious"));
	}

	@Test
	public void onlySeekKeysRepeatAndUpsAreSwallowed()
	{
		start(true);
		final var web = Launch.web(activity);
		activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
		// A repeated Play down and a Pause up are both consumed without a script, so the last
		// script stays MediaStop.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 1)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE)));
		assertTrue(web.getLastEvaluatedJavascript().contains("'MediaStop'"));
		// Seek keys pass their repeats: fast forward with repeat count 3 and rewind with 1 still
		// reach the page.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 3));
		assertTrue(web.getLastEvaluatedJavascript().contains("'MediaFastForward'"));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND, 1));
		assertTrue(web.getLastEvaluatedJavascript().contains("'MediaRewind'"));
	}

	@Test
	public void mediaKeysGetDefaultHandlingOffline()
	{
		start(false);
		// Offline the key is not consumed, leaving default handling, and no script runs.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
		assertNull(Launch.web(activity).getLastEvaluatedJavascript());
	}
}

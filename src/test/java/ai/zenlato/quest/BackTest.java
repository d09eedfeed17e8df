/*
 * Job 4: back through the page's back.js, its results, its fallback and the press generations.
 */
package ai.zenlato.quest;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_BUTTON_B;
import static android.view.KeyEvent.KEYCODE_ESCAPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives MainActivity's back handling under Robolectric: each counted press evaluates the asset
 * back.js in the WebView and acts on the string then handed to the shadow's callback. A quoted
 * "handled" answer does nothing, a null answer goes back, "top" finishes the activity, and a press
 * with no answer goes back after 1500 ms. Every counted press raises navSequence, and only the
 * newest press's answer or fallback still acts.
 */
@RunWith(RobolectricTestRunner.class)
public final class BackTest
{
	@Test
	public void backRunsThePageScriptAndFollowsItsResult() throws Exception
	{
		final var activity = Launch.start(true);
		final var web = Launch.web(activity);
		// With history available, going back shows up as goBack invocations rather than finishing,
		// so the counts below tell the outcomes apart.
		web.setCanGoBack(true);
		final String script;
		try(var in = activity.getAssets().open("back.js"))
		{
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
		assertEquals(script, web.getLastEvaluatedJavascript());
		// The answer arrives JSON-encoded, hence the inner quotes; idling the full 1500 ms
		// afterwards shows that no fallback goes back behind a handled answer.
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"handled\"");
		Launch.idle(1500);
		assertFalse(activity.isFinishing());
		assertEquals(0, web.getGoBackInvocations());
		activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_ESCAPE));
		// A null answer goes back at once, and the following idle adds no second goBack from the
		// fallback.
		web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
		Launch.idle(1500);
		assertEquals(1, web.getGoBackInvocations());
		// no answer: the fallback goes back once, after 1500 ms
		activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BUTTON_B));
		// 1499 ms is one short of the fallback delay, so the count stays at 1; the next
		// millisecond brings it to 2.
		Launch.idle(1499);
		assertEquals(1, web.getGoBackInvocations());
		Launch.idle(1);
		assertEquals(2, web.getGoBackInvocations());
		activity.onBackPressed();
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"top\"");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineBackFinishesAtOnce()
	{
		// Offline, back skips the page script: the activity finishes and nothing is evaluated.
		final var activity = Launch.start(false);
		activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertNull(Launch.web(activity).getLastEvaluatedJavascript());
	}

	@Test
	public void everyBackSourceCountsOnlyItsFirstDown()
	{
		final var activity = Launch.start(true);
		// A repeat count of 1 marks an auto-repeat; it and the up event are consumed but leave
		// navSequence at 0.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, ACTION_DOWN, KEYCODE_BUTTON_B, 1)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_ESCAPE)));
		assertEquals(0, activity.navSequence);
		for(final int code : new int[]{KEYCODE_BACK, KEYCODE_ESCAPE, KEYCODE_BUTTON_B})
			activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
		activity.onBackPressed();
		activity.backCallback.onBackInvoked();
		// Three key downs, onBackPressed and the back callback make five sources, one increment
		// each.
		assertEquals(5, activity.navSequence);
	}

	@Test
	public void onlyTheNewestPressDecides()
	{
		final var activity = Launch.start(true);
		final var web = Launch.web(activity);
		activity.handleBack();
		final var older = web.getLastEvaluatedJavascriptCallback();
		// The first press is at 0 ms and the second at 1000 ms; the older callback's "top" arrives
		// after navSequence has moved on, so it is ignored.
		Launch.idle(1000);
		activity.handleBack();
		older.onReceiveValue("\"top\"");
		// At 1500 ms the first press's fallback comes due, but its generation is stale and it does
		// nothing.
		Launch.idle(500);
		assertFalse(activity.isFinishing());
		// the newer press's fallback: no history left, so back finishes
		Launch.idle(1000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void goingBackClosesAFullscreenViewBeforeHistory()
	{
		final var activity = Launch.start(true);
		final var web = Launch.web(activity);
		web.setCanGoBack(true);
		// The fullscreen view takes precedence: the first null answer only closes it, so
		// customView is null and goBack has not run; the second answer goes back in history.
		web.getWebChromeClient().onShowCustomView(new View(activity), web.getWebChromeClient()::onHideCustomView);
		activity.handleBack();
		web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
		assertNull(activity.customView);
		assertEquals(0, web.getGoBackInvocations());
		activity.handleBack();
		web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}
}

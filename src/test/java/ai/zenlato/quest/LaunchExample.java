/*
 * The host's part of a start, done by Robolectric in place of the headset: an internet-capable
 * network, then MainActivity built from the launcher intent. Prints what the app shows. Run by name
 * (see README); surefire's default patterns leave it out of the test run.
 */
package ai.zenlato.quest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class LaunchExample
{
	@Test
	public void launch()
	{
		Launch.setOnline(true);
		final var launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final var activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		System.out.println("loaded: " + shadowOf(activity.web).getLastLoadedUrl());
		System.out.println("showing: " + (activity.offline.getVisibility() == View.VISIBLE ? "offline panel" : "web page"));
	}
}

/*
 * Test helper: sets the network that Robolectric's ConnectivityManager reports and launches
 * MainActivity as Android would.
 */
package ai.zenlato.quest;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

/**
 * Launches MainActivity under Robolectric with a chosen network state and supplies helpers for its
 * WebView shadow, the main looper clock and fake web requests. setOnline rewrites the active
 * network's capabilities, with or without internet, so it must run before a launch to decide how
 * the activity starts; controller does that and then runs setup. idle advances the main looper's
 * clock and runs tasks that fall due, so delayed work runs only inside it.
 */
final class Launch
{
	static ConnectivityManager connectivity()
	{
		return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
	}

	static void setOnline(boolean online)
	{
		final var capabilities = ShadowNetworkCapabilities.newInstance();
		if(online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(connectivity()).setNetworkCapabilities(connectivity().getActiveNetwork(), capabilities);
	}

	static ActivityController<MainActivity> controller(boolean online)
	{
		setOnline(online);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static MainActivity start(boolean online)
	{
		return controller(online).get();
	}

	static ShadowWebView web(MainActivity activity)
	{
		return shadowOf(activity.web);
	}

	static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static WebResourceRequest request(String url, boolean mainFrame)
	{
		return new WebResourceRequest()
		{
			public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
			public boolean isForMainFrame() { return mainFrame; }
			public boolean isRedirect() { return false; }
			// The request always reports a gesture, no redirect, GET and no headers; only the URL
			// and main-frame flag vary.
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Map.of(); }
		};
	}
}

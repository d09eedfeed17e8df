/*
 * Hosts a single WebView for a site and adapts it to controller input and connectivity. Back,
 * Escape and gamepad B go through handleBack, which runs a page script and arms a timed fallback.
 * Stick and hat motion becomes arrow keys and scrolling, and media keys are replayed into the page
 * as keyboard events. Every load first checks for an internet-capable network and otherwise shows
 * an offline panel, keeping the URL in pendingUrl for loadOrReload. onStart and onStop pair the
 * audio receiver and network callback, and onDestroy releases the WebView unless webReleased says
 * it is already gone.
 */
package ai.zenlato.quest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ResourceInitializer;
import unnamed.AudioNoisyReceiver;
import unnamed.ArrowKey;
import unnamed.BackCallback;
import unnamed.BackCompat;
import unnamed.NullInitializer;
import unnamed.ChromeClient;
import unnamed.Helpers;
import unnamed.MainWebViewClient;
import unnamed.MapUtils;
import unnamed.NavigationListener;
import unnamed.NetworkChangeCallback;
import unnamed.Pair;
import unnamed.PermissionUtils;
import unnamed.BackFallbackRunnable;
import unnamed.ScriptResultCallback;
import unnamed.StringSearchKt;
import unnamed.SynchronizedLazy;
import unnamed.UrlPolicy;
import unnamed.WebXrBridge;

public final class MainActivity extends Activity
{
	/**
	 * Maps Android media key codes to the DOM key names that dispatchKeyEvent sends into the page;
	 * codes not listed here get default handling.
	 */
	public static final Map<Integer, String> MEDIA_KEY_NAMES = MapUtils.mapOf(new Pair[]{
		new Pair(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "MediaPlayPause"),
		new Pair(KeyEvent.KEYCODE_MEDIA_PLAY, "MediaPlay"),
		new Pair(KeyEvent.KEYCODE_MEDIA_PAUSE, "MediaPause"),
		new Pair(KeyEvent.KEYCODE_MEDIA_STOP, "MediaStop"),
		new Pair(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, "MediaFastForward"),
		new Pair(KeyEvent.KEYCODE_MEDIA_REWIND, "MediaRewind"),
		new Pair(KeyEvent.KEYCODE_MEDIA_NEXT, "MediaTrackNext"),
		new Pair(KeyEvent.KEYCODE_MEDIA_PREVIOUS, "MediaTrackPrevious")
	});
	/**
	 * Media key names whose auto-repeats (repeat count above zero) are still forwarded; other
	 * media keys are forwarded only on their first down event.
	 */
	public static final Set<String> REPEATABLE_KEYS = Helpers.setOf(new String[]{
		"MediaFastForward", "MediaRewind"
	});
	/**
	 * Page script guarded by a window flag, so running it again binds nothing twice. If
	 * navigator.xr exists, a failed immersive requestSession notifies the InvQuestBridge interface
	 * and then rethrows. If navigator.xr is missing, a stub reports immersive modes as supported,
	 * notifies, and always rejects. Either way window.InvQuest.openInQuestBrowser sends the same
	 * notification.
	 */
	public static final String XR_SCRIPT = """
		(() => {
		  if (window.__invQuestXrBound) return;
		  window.__invQuestXrBound = true;
		  const notify = (mode) => {
		    window.InvQuestBridge?.requestWebXr(location.href, mode || 'immersive-vr');
		  };
		  const xr = navigator.xr;
		  if (xr && typeof xr.requestSession === 'function') {
		    const orig = xr.requestSession.bind(xr);
		    xr.requestSession = async function (mode, opts) {
		      try {
		        return await orig(mode, opts);
		      } catch (err) {
		        if (mode === 'immersive-vr' || mode === 'immersive-ar') notify(mode);
		        throw err;
		      }
		    };
		  } else if (!navigator.xr) {
		    try {
		      Object.defineProperty(navigator, 'xr', {
		        configurable: true,
		        value: {
		          isSessionSupported: async (mode) => mode === 'immersive-vr' || mode === 'immersive-ar',
		          requestSession: async (mode) => {
		            if (mode === 'immersive-vr' || mode === 'immersive-ar') notify(mode);
		            throw new DOMException('WebXR requires Meta Quest Browser', 'NotSupportedError');
		          },
		        },
		      });
		    } catch (_) {}
		  }
		  window.InvQuest = { openInQuestBrowser: (mode) => notify(mode || 'immersive-vr') };
		})();""";
	/**
	 * Lazily built values, created on the first getValue and reused after that;
	 * connectivityService is cast to ConnectivityManager wherever it is used, and scriptProvider
	 * supplies the script that handleBack runs.
	 */
	public final SynchronizedLazy homeUrlProvider = new SynchronizedLazy(new NullInitializer());
	public final SynchronizedLazy initialUrlProvider = new SynchronizedLazy(new ResourceInitializer(this, (byte)1));
	public final SynchronizedLazy scriptProvider = new SynchronizedLazy(new ResourceInitializer(this, (byte)2));
	public final SynchronizedLazy connectivityService = new SynchronizedLazy(new ResourceInitializer(this, (byte)3));
	/**
	 * Runs on the main looper and carries the back fallback timer; onDestroy clears every callback
	 * posted to it.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public FrameLayout frame;
	public WebView web;
	public Button xrHandoff;
	public View offline;
	public AlertDialog dialog;
	/**
	 * Set while a runtime permission request with code 1002 is outstanding, together with
	 * pendingResources; onRequestPermissionsResult consumes both, and onDestroy denies it if it is
	 * still there.
	 */
	public PermissionRequest pendingPermission;
	public List<String> pendingResources = Collections.emptyList();
	/**
	 * While a custom view is showing, navigateBack hides it instead of going back, and the XR
	 * handoff button stays hidden.
	 */
	public View customView;
	public WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * URL to load once a connection is available; showOffline sets it, and loadOrReload loads it
	 * instead of reloading the current page.
	 */
	public String pendingUrl;
	/**
	 * When true, onDestroy, onSaveInstanceState and the media pause in onPause leave the WebView
	 * alone.
	 */
	public boolean webReleased;
	/**
	 * Together with lastDpadTime, this throttles the arrow keys made from stick motion.
	 */
	public ArrowKey lastDirection;
	public long lastDpadTime;
	/**
	 * Incremented for each back press; the new value goes to both the fallback runnable and the
	 * script callback of that press.
	 */
	public int navSequence;
	/**
	 * Exists only on API 33 and above, and is null otherwise; onCreate registers it and onDestroy
	 * unregisters it.
	 */
	public final BackCallback backCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new BackCallback(this) : null;

	public final unnamed.NetworkChangeCallback networkCallback
		= new unnamed.NetworkChangeCallback(this);

	public final unnamed.AudioNoisyReceiver audioReceiver
		= new unnamed.AudioNoisyReceiver(this);

	/**
	 * With the offline panel showing, back closes the activity at once. Otherwise the page script
	 * runs, and a fallback fires after 1500 ms; both are tagged with the same new sequence number.
	 */
	public final void handleBack()
	{
		if(offline.getVisibility() == View.VISIBLE)
		{
			finish();
			return;
		}
		final var sequence = ++navSequence;
		final var fallBack = new unnamed.BackFallbackRunnable(sequence, this);
		handler.postDelayed(fallBack, 1500);
		web.evaluateJavascript((String)scriptProvider.getValue(), new unnamed.ScriptResultCallback(
			sequence, this, fallBack
		));
	}

	public final String getBaseUrl()
	{
		return (String)homeUrlProvider.getValue();
	}

	/**
	 * Acts only while the offline panel is visible. Focus moves to the WebView so that directional
	 * keys reach the page.
	 */
	public final void showWebView()
	{
		if(offline.getVisibility() != View.VISIBLE) return;
		offline.setVisibility(View.GONE);
		web.setVisibility(View.VISIBLE);
		web.requestFocus();
	}

	/**
	 * Order matters: a full-screen custom view is dismissed first, then history is walked back,
	 * and the activity finishes only when there is no history.
	 */
	public final void navigateBack()
	{
		if(customViewCallback != null)
		{
			customViewCallback.onCustomViewHidden();
			return;
		}
		if(web.canGoBack()) web.goBack();
		else finish();
	}

	@Override
	public final boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		if((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
		|| (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
		{
			final var webVisible = event.getAction() == MotionEvent.ACTION_MOVE
				&& offline.getVisibility() != View.VISIBLE;
			if(webVisible)
			{
				final float leftX = event.getAxisValue(MotionEvent.AXIS_X);
				final float leftY = event.getAxisValue(MotionEvent.AXIS_Y);
				final float hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
				final float hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
				// Past the 0.45 dead zone the hat wins over the left stick; for example, hatX 0
				// and leftX 0.8 give x = 0.8.
				final float x = Math.abs(hatX) >= 0.45F ? hatX : leftX;
				final float y = Math.abs(hatY) >= 0.45F ? hatY : leftY;
				final ArrowKey arrow;
				// The larger axis picks the direction and ties go horizontal. For example, x 0.6
				// and y -0.7 give UP, because |y| is larger and y is negative.
				if(Math.abs(x) < 0.45F && Math.abs(y) < 0.45F) arrow = null;
				else if(Math.abs(x) >= Math.abs(y)) arrow = x < 0 ? ArrowKey.LEFT : ArrowKey.RIGHT;
				else arrow = y < 0 ? ArrowKey.UP : ArrowKey.DOWN;
				// Returning to centre clears the last direction, so pushing the same way again
				// fires at once instead of waiting out the 180 ms.
				if(arrow == null) lastDirection = null;
				else
				{
					final var now = SystemClock.uptimeMillis();
					// A held direction repeats at most every 180 ms, and a change of direction
					// fires immediately.
					if(arrow != lastDirection || now - lastDpadTime >= 180)
					{
						lastDirection = arrow;
						lastDpadTime = now;
						final var down = SystemClock.uptimeMillis();
						// Sent through super, so this class's own dispatchKeyEvent override never
						// sees these synthetic presses; the down and up events share one
						// timestamp.
						super.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, arrow.keyCode, 0));
						super.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_UP, arrow.keyCode, 0));
					}
				}
				final float stickX = event.getAxisValue(MotionEvent.AXIS_Z);
				final float stickY = event.getAxisValue(MotionEvent.AXIS_RZ);
				// The right stick scrolls past a 0.25 dead zone at 48 px per full deflection. For
				// example, 0.5 gives 24 px and -1 gives -48 px.
				final int dx = Math.abs(stickX) >= 0.25F ? Math.round(stickX * 48) : 0;
				final int dy = Math.abs(stickY) >= 0.25F ? Math.round(stickY * 48) : 0;
				if(dx != 0 || dy != 0) web.scrollBy(dx, dy);
			}
		}
		// Motion events always continue to default dispatch, even after arrows or scrolling were
		// generated.
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		final var code = event.getKeyCode();
		// Back keys are consumed on both down and up, but only the first down triggers handleBack,
		// so holding the key does not repeat it.
		if(code == KeyEvent.KEYCODE_BUTTON_B || code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_ESCAPE)
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN
			&& event.getRepeatCount() == 0) handleBack();
			return true;
		}
		final var mediaKey = MEDIA_KEY_NAMES.get(event.getKeyCode());
		// Keys other than media keys, and every key while the offline panel shows, go to default
		// dispatch.
		if(mediaKey == null || offline.getVisibility() == View.VISIBLE)
			return super.dispatchKeyEvent(event);
		final boolean repeated = event.getRepeatCount() > 0;
		// Up events are swallowed. Each forwarded down replays both keydown and keyup on the
		// focused element or the body.
		if(event.getAction() != KeyEvent.ACTION_DOWN
		|| (repeated && !REPEATABLE_KEYS.contains(mediaKey))) return true;
		// The inserted name always comes from MEDIA_KEY_NAMES, so only those fixed strings end up
		// in the script text.
		web.evaluateJavascript("(() => { const t = document.activeElement || document.body; for (const type of ['keydown', 'keyup']) t.dispatchEvent(new KeyboardEvent(type, { key: '"
			+ mediaKey + "', bubbles: true, cancelable: true })); })()", null);
		return true;
	}

	/**
	 * Checks with getPackageInfo whether one specific browser package is installed and targets it
	 * if so; otherwise any browsable handler may take the URL.
	 */
	public final void openInBrowser(String url)
	{
		boolean installed = false;
		try
		{
			getPackageManager().getPackageInfo("com.oculus.browser", 0);
			installed = true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
		}
		final var intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		if(installed) intent.setPackage("com.oculus.browser");
		try
		{
			startActivity(intent);
		}
		catch(final ActivityNotFoundException e)
		{
			// If the targeted launch failed, the untargeted fallback is tried. Only when no
			// package was set does the failure show a toast.
			if(intent.getPackage() != null)
			{
				openInFallbackBrowser(url);
				return;
			}
			final var host = unnamed.UrlPolicy.normalizeOrigin(url);
			// The message names the normalized origin trimmed by the StringSearchKt helpers, or
			// the raw url when normalizeOrigin returns null.
			final var shortUrl = unnamed.StringSearchKt.substringBeforeChar(host != null ? unnamed.StringSearchKt.substringAfterScheme(host, host) : url, ':');
			Toast.makeText(this, getString(R.string.no_browser, shortUrl), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Untargeted browsable VIEW launch that shows the same no-browser toast as openInBrowser when
	 * nothing can handle the URL.
	 */
	public final void openInFallbackBrowser(String url)
	{
		final var intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		try
		{
			startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			String host = unnamed.UrlPolicy.normalizeOrigin(url);
			Toast.makeText(this, getString(R.string.no_browser, unnamed.StringSearchKt.substringBeforeChar(host != null ? unnamed.StringSearchKt.substringAfterScheme(host, host) : url, ':')),
								   Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * With a pendingUrl, it loads that URL when online or shows the offline panel again. Without
	 * one, it reloads only when online and otherwise does nothing.
	 */
	public final void loadOrReload()
	{
		if(pendingUrl != null) {
			// getNetworkCapabilities can give null when there is no active network, which counts
			// as offline here.
			final var capabilities
				= ((ConnectivityManager)connectivityService.getValue()).getNetworkCapabilities(
					((ConnectivityManager)connectivityService.getValue()).getActiveNetwork()
				);
			if(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
				showWebView();
				web.loadUrl(pendingUrl);
			}
			else showOffline(pendingUrl);
		}
		else {
			final var capabilities = ((ConnectivityManager)connectivityService.getValue()).getNetworkCapabilities(
				((ConnectivityManager)connectivityService.getValue()).getActiveNetwork()
			);
			if(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
				showWebView();
				web.reload();
			}
		}
	}

	/**
	 * The WebView is made INVISIBLE, keeping its layout, and Retry takes focus so a controller can
	 * press it straight away.
	 */
	public final void showOffline(String url)
	{
		pendingUrl = url;
		xrHandoff.setVisibility(View.GONE);
		web.setVisibility(View.INVISIBLE);
		offline.setVisibility(View.VISIBLE);
		findViewById(R.id.retry).requestFocus();
	}

	// The handoff button is shown on in-app XR paths, or with an xr/vr query flag or fragment.
	public final void updateXrHandoffVisibility(String url)
	{
		// Stays hidden unless the URL is non-null, the page is online, no custom view is showing,
		// and UrlPolicy.isInApp accepts the URL against the base URL.
		boolean show = false;
		if(url != null
			&& offline.getVisibility() != View.VISIBLE
			&& customView == null)
		{
			if(unnamed.UrlPolicy.isInApp(url, getBaseUrl()))
			{
				final var rest = StringSearchKt.substringAfterChar(StringSearchKt.substringAfterScheme(url, ""), '/');
				final var path = "/".concat(StringSearchKt.substringBeforeChar(StringSearchKt.substringBeforeChar(rest, '?'), '#'));
				// Whole path segments only: "/art/objects" and "/art/objects/3" match, but
				// "/art/objectsX" does not.
				show = path.equals("/art/objects") || path.startsWith("/art/objects/")
					|| path.equals("/ai-future/in/games") || path.startsWith("/ai-future/in/games/");
				if(!show)
				{
					final var query = StringSearchKt.substringBeforeChar(StringSearchKt.substringAfterChar(rest, '?'), '#');
					for(final String param : query.split("&"))
					{
						// Exact pair match, so "xr=1" shows the button while "xr=true" or "XR=1"
						// does not.
						if(param.equals("xr=1") || param.equals("vr=1"))
						{
							show = true;
							break;
						}
					}
					if(!show)
					{
						final var fragment = StringSearchKt.substringAfterChar(url, '#');
						// The fragment must be exactly "xr" or "vr".
						show = fragment.equals("xr") || fragment.equals("vr");
					}
				}
			}
		}
		xrHandoff.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onBackPressed()
	{
		// Sends the older back path through the same handleBack as key presses and the API 33
		// callback.
		handleBack();
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		frame = findViewById(android.R.id.content);
		web = findViewById(R.id.web);
		xrHandoff = findViewById(R.id.xr_handoff);
		offline = findViewById(R.id.offline);
		findViewById(R.id.retry).setOnClickListener(
			new unnamed.NavigationListener(this, (byte)0)
		);
		xrHandoff.setOnClickListener(new unnamed.NavigationListener(this, (byte)1));
		// Page scripts are on, with DOM storage and autoplay without a gesture. File and content
		// access, geolocation and new windows are off, and mixed content is refused.
		WebView.setWebContentsDebuggingEnabled(false);
		web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		final var settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		settings.setGeolocationEnabled(false);
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setSafeBrowsingEnabled(true);
		web.setBackgroundColor(getColor(R.color.background));
		// Registered under the name that XR_SCRIPT calls, window.InvQuestBridge.
		web.addJavascriptInterface(new unnamed.WebXrBridge(this), "InvQuestBridge");
		web.setWebViewClient(new unnamed.MainWebViewClient(this));
		web.setWebChromeClient(new unnamed.ChromeClient(this));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			if(backCallback != null)
				unnamed.BackCompat.registerBackCallback(getOnBackInvokedDispatcher(), backCallback);
		// A restored WebView state returns early, skipping both the connectivity check and the
		// initial load.
		if(bundle != null && web.restoreState(bundle) != null) return;
		final var url = (String)initialUrlProvider.getValue();
		final var capabilities = ((ConnectivityManager)connectivityService.getValue()).getNetworkCapabilities(
			((ConnectivityManager)connectivityService.getValue()).getActiveNetwork()
		);
		// Online loads the initial URL; offline shows the panel and keeps the URL pending for
		// Retry.
		if(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
			showWebView();
			web.loadUrl(url);
		}
		else showOffline(url);
	}

	@Override
	public final void onDestroy()
	{
		// Pending callbacks are removed first so the back fallback cannot run against a destroyed
		// WebView. An open permission request is denied so the page is not left waiting.
		handler.removeCallbacksAndMessages(null);
		if(dialog != null) dialog.dismiss();
		dialog = null;
		if(pendingPermission != null) pendingPermission.deny();
		pendingPermission = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			if(backCallback != null)
				getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
		if(!webReleased)
		{
			// The WebView is removed from the frame before destroy.
			frame.removeView(web);
			web.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		// Media elements in the page are paused before the WebView itself pauses.
		if(!webReleased)
			web.evaluateJavascript(
				"document.querySelectorAll('video, audio').forEach((m) => m.pause())",
				null
			);
		web.onPause();
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults
	)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1002 is handled. The fields are cleared before any decision, so a
		// second result for the same request finds nothing pending.
		if(requestCode != 1002) return;
		final var pending = pendingPermission;
		if(pending == null) return;
		final var resources = pendingResources;
		pendingPermission = null;
		pendingResources = Collections.emptyList();
		// An origin that fails the policy check against the base URL is denied even when the
		// system granted the permissions.
		if(!unnamed.UrlPolicy.isAllowedOrigin(pending.getOrigin() != null ? pending.getOrigin().toString() : null, getBaseUrl()))
		{
			pending.deny();
			return;
		}
		// Only the resources that pass filterGrantedPermissions are granted; if none pass, the
		// whole request is denied.
		final var granted = unnamed.PermissionUtils.filterGrantedPermissions(
			resources,
			new ResourceInitializer(this, (byte)0)
		);
		if(granted.length == 0) pending.deny();
		else pending.grant(granted);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Resumes the JavaScript timers that onStop paused; pauseTimers and resumeTimers affect
		// every WebView in the process.
		web.onResume();
		web.resumeTimers();
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// Saved only while the WebView is alive; onCreate restores this state.
		if(!webReleased) web.saveState(bundle);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		final var filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// On API 33 and above the receiver is registered as not exported. Both registrations here
		// are undone in onStop.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(audioReceiver, filter);
		((ConnectivityManager)connectivityService.getValue()).registerDefaultNetworkCallback(networkCallback);
	}

	@Override
	public final void onStop()
	{
		// Pauses JavaScript timers for the whole process while the activity is not visible;
		// onResume resumes them.
		web.pauseTimers();
		unregisterReceiver(audioReceiver);
		((ConnectivityManager)connectivityService.getValue()).unregisterNetworkCallback(networkCallback);
		super.onStop();
	}
}

/*
 * Base class for the service tests. Before each test it calls ServiceStub.start, builds a fresh
 * activity and loads KeyInfo, and it provides listeners that log every callback into events.
 * waitFor drives the Robolectric main looper while real background threads run, so both posted UI
 * work and network replies make progress. The dialog helpers take the latest dialog's WebView,
 * fetch the URL it loaded without following redirects, and feed a URL to its WebViewClient, doing
 * a browser's part.
 */
package cn.pelrito.ytcore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.ServiceStub;

/** Starts the stand-in services and an activity; acts as the browser of the sign-in dialog. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestCase {
	protected Activity activity;
	/** The callbacks the library made, by name, in order. */
	protected final List<String> events = new ArrayList<String>();
	/**
	 * Set by onAuthSucess to the profile of the last successful sign-in.
	 */
	protected AuthUserInfo user;
	/**
	 * The last ErrorInfo passed to onSuccess or onError.
	 */
	protected ErrorInfo shareInfo;

	protected final AuthListener authListener = new AuthListener() {
		public void onAuthSucess(Activity act, AuthUserInfo info) {
			user = info;
			events.add("authSuccess");
		}

		public void onAuthFail(Activity act) {
			events.add("authFail");
		}

		public void onAuthCancel(Activity act) {
			events.add("authCancel");
		}
	};

	protected final YtShareListener shareListener = new YtShareListener() {
		public void onPreShare() {
			events.add("preShare");
		}

		public void onSuccess(ErrorInfo info) {
			shareInfo = info;
			events.add("shareSuccess");
		}

		public void onError(ErrorInfo info) {
			shareInfo = info;
			events.add("shareError");
		}
	};

	@Before
	public void startServices() throws Exception {
		ServiceStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Runs after the activity exists, because it reads the key file through the activity's
		// assets.
		KeyInfo.init(activity);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// 10_000_000_000 ns is ten seconds. Each round idles 50 ms of looper time, checks the
		// condition, then sleeps 20 ms of real time for worker threads.
		for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
		}
		// The events in the message show which callbacks did arrive.
		fail("timed out; callbacks: " + events);
	}

	protected void waitForEvent(final String event) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events.contains(event);
			}
		});
	}

	protected WebView dialogWebView() {
		// WebDialog sets its WebView as the content view, so it is the first child of
		// android.R.id.content.
		return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Opens the URL the dialog loaded, as a browser would, and gives where the service sends it. */
	protected String redirectOfDialog() throws Exception {
		final WebView webView = dialogWebView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// loadUrl runs only after beforRequest returns on its own thread, so this waits
				// for it.
				return shadowOf(webView).getLastLoadedUrl() != null;
			}
		});
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		// Without this, the connection would follow the redirect and the Location header would be
		// lost.
		connection.setInstanceFollowRedirects(false);
		return connection.getHeaderField("Location");
	}

	/** Lets the dialog's page go to the URL, as the WebView does. */
	protected void goTo(String url) {
		// Calls the client as WebView would on navigation; WebDialog catches its callback URL
		// there.
		shadowOf(dialogWebView()).getWebViewClient().shouldOverrideUrlLoading(dialogWebView(), url);
	}

}

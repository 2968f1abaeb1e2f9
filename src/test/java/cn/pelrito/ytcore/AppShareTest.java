/*
 * Checks that LINE and Instagram shares start the right intent for each share type, and that they
 * fail with a toast when the needed field is missing. The helpers build ShareData and poll the
 * shadow activity through waitFor, so an intent started after work posted to the main looper is
 * still seen.
 */
package cn.pelrito.ytcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.social.InstagramShare;
import cn.pelrito.ytcore.social.LineShare;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Shares handed to the LINE and Instagram apps. */
public class AppShareTest extends ServiceTestCase {

	private ShareData shareData(int shareType, String text, String imagePath) {
		ShareData data = new ShareData();
		data.setShareType(shareType);
		data.setText(text);
		data.setImagePath(imagePath);
		return data;
	}

	private Intent nextStartedIntent() throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each call sees the next
				// one.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	private void waitForToast(final int text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void lineShareOfTextAndImage() throws Exception {
		new LineShare(activity, shareData(2, "hello world #1?", null)).doShare();
		Intent text = nextStartedIntent();
		assertEquals(Intent.ACTION_VIEW, text.getAction());
		// getPath is decoded, so the space, # and ? can only arrive in the path if the text was
		// escaped in the URI.
		assertEquals("/text/hello world #1?", text.getData().getPath());
		assertEquals("jp.naver.line.android", text.getPackage());

		new LineShare(activity, shareData(1, null, "/sdcard/a.jpg")).doShare();
		assertEquals("line://msg/image//sdcard/a.jpg", nextStartedIntent().getDataString());
	}

	@Test
	public void lineShareWithoutTextOrImageFails() throws Exception {
		// Type 1 needs an image path; text alone fails, shows yt_share_fail and starts nothing.
		new LineShare(activity, shareData(1, "text only", null)).doShare();
		waitForToast(R.string.yt_share_fail);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void instagramShareSendsTheImage() throws Exception {
		File image = File.createTempFile("photo", ".jpg");
		new InstagramShare(activity, shareData(1, "caption", image.getPath())).doShare();

		Intent intent = nextStartedIntent();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("com.instagram.android", intent.getPackage());
		assertEquals(Uri.fromFile(image), intent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("caption", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void instagramShareOfTextFails() throws Exception {
		// Type 2 fails for Instagram the same way.
		new InstagramShare(activity, shareData(2, "text", null)).doShare();
		waitForToast(R.string.yt_share_fail);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

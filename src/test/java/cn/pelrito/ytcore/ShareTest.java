/*
 * Runs Facebook and Flickr shares against ServiceStub and checks what it recorded, which toast
 * appeared and which listener callback fired. A stored session lets a share post at once; without
 * one, the Facebook share first signs in through the web dialog. events is cleared between steps
 * because waitForEvent only checks that a name is present, so an earlier event would pass at once.
 */
package cn.pelrito.ytcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.social.FacebookShare;
import cn.pelrito.ytcore.social.FlickrShare;
import cn.pelrito.ytcore.util.AccessTokenKeeper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.ServiceStub;

public class ShareTest extends ServiceTestCase {

	private ShareData shareData(int shareType, String text) {
		ShareData data = new ShareData();
		data.setShareType(shareType);
		data.setText(text);
		return data;
	}

	private void holdFacebookSession(String token) {
		AccessTokenKeeper.writeFacebookToken(activity, token);
		// The expiry is 3600000 ms, one hour ahead, so isFacebookSessionValid holds.
		AccessTokenKeeper.writeFacebookExpires(activity, System.currentTimeMillis() + 3600000);
	}

	private Map<String, String> lastShared() {
		// The last element of ServiceStub.shared, a map of fields for the most recent share.
		return ServiceStub.shared.get(ServiceStub.shared.size() - 1);
	}

	@Test
	public void facebookShareOfTextAndImageWithSession() throws Exception {
		// A token from ServiceStub.issue is accepted, unlike the plain string "revoked" used in
		// the failure test.
		holdFacebookSession(ServiceStub.issue("facebook-token", ""));
		ShareData text = shareData(2, "hello");
		text.setTargetUrl("http://pelrito.cn");
		new FacebookShare(activity, text, shareListener).doShare();
		waitForEvent("shareSuccess");
		assertEquals("/me/feed", lastShared().get("path"));
		// The text and target URL are joined with one space.
		assertEquals("hello http://pelrito.cn", lastShared().get("message"));
		assertEquals(activity.getString(R.string.yt_share_suc), ShadowToast.getTextOfLatestToast());

		events.clear();
		ShareData image = shareData(1, null);
		image.setImageUrl("http://pelrito.cn/a.jpg");
		new FacebookShare(activity, image, shareListener).doShare();
		waitForEvent("shareSuccess");
		// An image share goes to /me/photos with the image URL instead of the feed.
		assertEquals("/me/photos", lastShared().get("path"));
		assertEquals("http://pelrito.cn/a.jpg", lastShared().get("url"));
	}

	@Test
	public void facebookShareWithoutSessionSignsInFirst() throws Exception {
		new FacebookShare(activity, shareData(2, "after sign-in"), shareListener).doShare();
		// No session is stored, so the share opens the sign-in dialog first; following its
		// redirect completes the sign-in and then the share.
		goTo(redirectOfDialog());
		waitForEvent("shareSuccess");

		assertTrue(AccessTokenKeeper.isFacebookSessionValid(activity));
		assertEquals("after sign-in", lastShared().get("message"));
	}

	@Test
	public void flickrShareUploadsTheFile() throws Exception {
		AccessTokenKeeper.writeFlickrToken(activity, ServiceStub.issue("flickr-token", "secret"));
		AccessTokenKeeper.writeFlickrTokenSecret(activity, "secret");
		byte[] photo = { (byte) 0xff, (byte) 0xd8, 0, 13, 10, 45, 45, (byte) 0xd9 };
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(photo);
		out.close();
		ShareData data = shareData(1, "my photo");
		data.setImagePath(file.getPath());

		new FlickrShare(activity, data, shareListener).doShare();
		waitForEvent("shareSuccess");

		// ISO-8859-1 maps each char back to exactly one byte, so the round trip is exact for any
		// byte values.
		assertArrayEquals(photo, lastShared().get("photo").getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("my photo", lastShared().get("description"));
		// On success the service reply is passed as the ErrorInfo message, so it contains the
		// photo id.
		assertTrue(shareInfo.getErrorMessage().contains("photoid"));
	}

	@Test
	public void shareFailuresReachOnError() throws Exception {
		AccessTokenKeeper.writeFlickrToken(activity, ServiceStub.issue("flickr-token", "secret"));
		AccessTokenKeeper.writeFlickrTokenSecret(activity, "secret");
		ShareData missingFile = shareData(1, null);
		missingFile.setImagePath("/no/such/photo.jpg");
		new FlickrShare(activity, missingFile, shareListener).doShare();
		waitForEvent("shareError");
		// A missing local file ends in onError with this exact message and the failure toast.
		assertEquals("local image is not exist or can not read", shareInfo.getErrorMessage());
		assertEquals(activity.getString(R.string.yt_share_fail), ShadowToast.getTextOfLatestToast());

		events.clear();
		holdFacebookSession(ServiceStub.issue("facebook-token", ""));
		// Type 1 without an image URL fails with the message checked below.
		new FacebookShare(activity, shareData(1, "no image url"), shareListener).doShare();
		waitForEvent("shareError");
		assertEquals("image url is empty", shareInfo.getErrorMessage());

		events.clear();
		holdFacebookSession("revoked");
		// A token that was never issued is refused, and the service's error text becomes the
		// message.
		new FacebookShare(activity, shareData(2, "refused"), shareListener).doShare();
		waitForEvent("shareError");
		assertTrue(shareInfo.getErrorMessage().contains("Invalid OAuth access token"));
	}
}

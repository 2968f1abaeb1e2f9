/*
 * Signs in to each platform through the web dialog by fetching the service redirect and passing it
 * to goTo, then checks the stored token, the profile fields and the toast. With the Facebook app
 * installed, sign-in instead starts the app's proxy activity for a result. The last test covers a
 * forged code, a changed state and a user cancel.
 */
package cn.pelrito.ytcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.pelrito.ytcore.social.FacebookAuth;
import cn.pelrito.ytcore.social.FlickrAuth;
import cn.pelrito.ytcore.social.InstagramAuth;
import cn.pelrito.ytcore.social.LinkedinAuth;
import cn.pelrito.ytcore.util.AccessTokenKeeper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ServiceTestCase {

	@Test
	public void facebookSignInThroughWebDialog() throws Exception {
		new FacebookAuth(activity, authListener).doAuth();
		goTo(redirectOfDialog());
		waitForEvent("authSuccess");

		assertTrue(AccessTokenKeeper.isFacebookSessionValid(activity));
		assertEquals("100001", user.getFacebookId());
		assertEquals("Ada Stub", user.getFacebookName());
		assertEquals("female", user.getFacebookSex());
		assertEquals("https://www.facebook.com/100001", user.getFacebookLink());
		assertEquals(activity.getString(R.string.yt_authsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSignInThroughInstalledApp() {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing the package in the shadow package manager makes AppHelper.isFacebookInstall
		// return true.
		shadowOf(activity.getPackageManager()).installPackage(facebook);

		new FacebookAuth(activity, authListener).doAuth();

		// Nothing is waited for: the intent is already recorded when doAuth returns.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent intent = started.intent;
		assertEquals(10123, started.requestCode);
		assertEquals("com.facebook.katana.ProxyAuth", intent.getComponent().getClassName());
		// client_id is the AppId from the test key file.
		assertEquals("facebook-app-id", intent.getStringExtra("client_id"));
		assertTrue(intent.getStringExtra("scope").contains("publish_actions"));
	}

	@Test
	public void flickrSignIn() throws Exception {
		new FlickrAuth(activity, authListener).doAuth();
		goTo(redirectOfDialog());
		waitForEvent("authSuccess");

		assertTrue(AccessTokenKeeper.isFlickrSessionValid(activity));
		assertEquals("10001@N00", user.getFlickrId());
		assertEquals("adastub", user.getFlickrUserName());
		assertEquals("Ada Stub", user.getFlickrRealName());
		assertEquals("London", user.getFlickrLocation());
	}

	@Test
	public void instagramSignIn() throws Exception {
		new InstagramAuth(activity, authListener).doAuth();
		goTo(redirectOfDialog());
		waitForEvent("authSuccess");

		assertEquals("20001", user.getInstagramID());
		assertEquals("Ada Stub", user.getInstagramFullName());
		assertEquals("Photos", user.getInstagramPersonalProfile());
		// AccessTokenKeeper has no reader for the Instagram token, so the test reads the
		// preferences file directly.
		assertTrue(activity.getSharedPreferences("yt_access_token", 0).getString("instagram_token", "").length() > 0);
	}

	@Test
	public void linkedinSignIn() throws Exception {
		new LinkedinAuth(activity, authListener).doAuth();
		goTo(redirectOfDialog());
		waitForEvent("authSuccess");

		assertTrue(AccessTokenKeeper.readLinkedinAccessToken(activity).length() > 0);
		assertEquals("Ada", user.getLinkedinFirstName());
		assertEquals("Engineer", user.getLinkedinHeadline());
		assertEquals("https://www.linkedin.com/profile/view?id=30001", user.getLinkedinUrl());
	}

	@Test
	public void refusedCodeOrStateFailsAndCancelIsReported() throws Exception {
		// dialogAuth opens the web dialog directly, which redirectOfDialog below relies on.
		new FacebookAuth(activity, authListener).dialogAuth();
		// Called only to wait until the dialog has loaded its page; the redirect itself is
		// ignored.
		redirectOfDialog();
		// A code the service never issued must end in authFail and the failure toast.
		goTo("http://localhost/facebook?code=forged");
		waitForEvent("authFail");
		assertEquals(activity.getString(R.string.yt_authfailed), ShadowToast.getTextOfLatestToast());

		events.clear();
		new LinkedinAuth(activity, authListener).doAuth();
		// The code stays valid but the state no longer matches, which must fail and store no
		// token.
		goTo(redirectOfDialog().replaceFirst("state=[^&]*", "state=other"));
		waitForEvent("authFail");
		assertTrue(AccessTokenKeeper.readLinkedinAccessToken(activity).isEmpty());

		events.clear();
		new InstagramAuth(activity, authListener).doAuth();
		// cancel, unlike dismiss, runs the dialog's cancel listener, which reports authCancel.
		ShadowDialog.getLatestDialog().cancel();
		waitForEvent("authCancel");
	}
}

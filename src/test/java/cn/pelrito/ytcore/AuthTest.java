/*
 * Builds Twitter and Flickr Auth objects and checks that the app keys match the test
 * youtui_sdk.xml, while the tokens are whatever AccessTokenKeeper holds.
 */
package cn.pelrito.ytcore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.social.Auth;
import cn.pelrito.ytcore.util.AccessTokenKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.scribe.builder.api.FlickrApi;
import org.scribe.builder.api.TwitterApi;

/** The credentials of a platform: keys from youtui_sdk.xml, tokens as stored. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

	@Test
	public void credentialsComeFromKeyFileAndStoredTokens() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Without this, the KeyInfo maps are empty and every key lookup returns null.
		KeyInfo.init(activity);
		AccessTokenKeeper.writeTwitterToken(activity, "twitter-token");
		AccessTokenKeeper.writeTwitterTokenSecret(activity, "twitter-secret");

		Auth twitter = Auth.GetTwitterAuth(activity);
		assertEquals("twitter-app-id", twitter.getAppKey());
		assertEquals("twitter-app-secret", twitter.getAppSecret());
		assertEquals("http://localhost/twitter", twitter.getAppCallURL());
		// Twitter is expected to use the SSL variant of the scribe API class.
		assertEquals(TwitterApi.SSL.class, twitter.getApiClass());
		assertEquals("twitter-token", twitter.getToken());
		assertEquals("twitter-secret", twitter.getTokenSecret());

		Auth flickr = Auth.GetFlickrAuth(activity);
		assertEquals("flickr-app-id", flickr.getAppKey());
		assertEquals(FlickrApi.class, flickr.getApiClass());
		// No Flickr token was written, so AccessTokenKeeper's empty-string default shows through
		// instead of null.
		assertEquals("", flickr.getToken());
		assertEquals("", flickr.getTokenSecret());
	}
}

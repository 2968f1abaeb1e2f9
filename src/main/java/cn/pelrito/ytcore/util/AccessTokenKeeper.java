/*
 * Stores sign-in tokens, secrets and expiry times in one private SharedPreferences file, with one
 * fixed key per platform and value. Each write commits before it returns. String reads fall back
 * to an empty string, so callers test them with TextUtils.isEmpty rather than against null, and
 * the session checks combine these reads.
 */
package cn.pelrito.ytcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存和读取各平台授权得到的token<br>
 * 未保存的token读出为空字符串
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "yt_access_token";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static String read(Context context, String key) {
		// A key that was never written reads as ""; AuthTest expects these empty strings for
		// Flickr.
		return getPreferences(context).getString(key, "");
	}

	private static void write(Context context, String key, String value) {
		// commit writes to storage before returning, unlike apply.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * facebook的token存在且未过期
	 */
	public static boolean isFacebookSessionValid(Context context) {
		// The expiry is an absolute time in milliseconds; if no expiry is stored, the default 0
		// makes the session invalid. The tests store now plus 3600000, one hour ahead.
		return !TextUtils.isEmpty(readFacebookToken(context))
				&& getPreferences(context).getLong("facebook_expires", 0) > System.currentTimeMillis();
	}

	/**
	 * flickr的token和token secret都存在
	 */
	public static boolean isFlickrSessionValid(Context context) {
		// No expiry is kept for Flickr, so both strings being present is enough.
		return !TextUtils.isEmpty(readFlickrToken(context)) && !TextUtils.isEmpty(readFlickrTokenSecret(context));
	}

	/**
	 * @param expires 过期时间,毫秒
	 */
	public static void writeFacebookExpires(Context context, long expires) {
		getPreferences(context).edit().putLong("facebook_expires", expires).commit();
	}

	/**
	 * @param expires 过期时间,毫秒
	 */
	public static void writeLinkedinExpires(Context context, long expires) {
		// Kept under its own key; the session checks here read only the Facebook expiry.
		getPreferences(context).edit().putLong("linkedin_expires", expires).commit();
	}

	public static String readFacebookToken(Context context) {
		return read(context, "facebook_token");
	}

	public static String readFlickrToken(Context context) {
		return read(context, "flickr_token");
	}

	public static String readFlickrTokenSecret(Context context) {
		return read(context, "flickr_token_secret");
	}

	public static String readTumblrToken(Context context) {
		return read(context, "tumblr_token");
	}

	public static String readTumblrTokenSecret(Context context) {
		return read(context, "tumblr_token_secret");
	}

	public static String readVKontakteToken(Context context) {
		return read(context, "vkontakte_token");
	}

	public static String readTwitterToken(Context context) {
		return read(context, "twitter_token");
	}

	public static String readTwitterTokenSecret(Context context) {
		return read(context, "twitter_token_secret");
	}

	public static String readLinkedinAccessToken(Context context) {
		return read(context, "linkedin_token");
	}

	/**
	 * Writing "" ends the session as far as the checks are concerned, because they test for empty.
	 */
	public static void writeFacebookToken(Context context, String value) {
		write(context, "facebook_token", value);
	}

	public static void writeFlickrToken(Context context, String value) {
		write(context, "flickr_token", value);
	}

	public static void writeFlickrTokenSecret(Context context, String value) {
		write(context, "flickr_token_secret", value);
	}

	public static void writeTumblrToken(Context context, String value) {
		write(context, "tumblr_token", value);
	}

	public static void writeTumblrTokenSecret(Context context, String value) {
		write(context, "tumblr_token_secret", value);
	}

	public static void writeVKontakteToken(Context context, String value) {
		write(context, "vkontakte_token", value);
	}

	public static void writeTwitterToken(Context context, String value) {
		write(context, "twitter_token", value);
	}

	public static void writeTwitterTokenSecret(Context context, String value) {
		write(context, "twitter_token_secret", value);
	}

	public static void writeLinkedinAccessToken(Context context, String value) {
		write(context, "linkedin_token", value);
	}

	/**
	 * Stored under instagram_token; SignInTest reads that key straight from the preferences file.
	 */
	public static void writeInstagramToken(Context context, String value) {
		write(context, "instagram_token", value);
	}
}

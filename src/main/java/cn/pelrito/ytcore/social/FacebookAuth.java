package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.data.YtPlatform;
import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.AppHelper;
import cn.pelrito.ytcore.util.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * facebook授权登录
 * <br>---------------------------
 * <br>
 */
public class FacebookAuth extends BaseAuth {

	/**
	 * facebook授权登录构造
	 * 
	 * @param activity
	 * @param listener
	 *            授权登录回调监听器
	 */
	public FacebookAuth(Activity activity, AuthListener listener) {
		super(activity, listener, Auth.GetFacebookAuth(activity));
	}

	/**
	 * 授权
	 */
	public void doAuth() {
		if (AppHelper.isFacebookInstall(activity)) {
			startIntent();
		} else {
			super.doAuth();
		}
	}
	
	public void dialogAuth(){
		super.doAuth();
	}

	// 获取授权码
	private void startIntent() {
		Intent intent = new Intent();
		intent.setClassName("com.facebook.katana",
				"com.facebook.katana.ProxyAuth");
		intent.putExtra("client_id", KeyInfo.getAppId(YtPlatform.PLATFORM_FACEBOOK));
		String scope = "user_about_me,user_birthday,user_photos,user_likes,"
				+ "public_profile,user_friends,email,publish_actions";
		intent.putExtra("scope", scope);
		activity.startActivityForResult(intent, 10123);
	}

	@Override
	protected void authCallback(Bundle values) throws Exception {
		if (values == null) {
			sendFailMessage("found not the code value");
			return;
		}
		if (!values.containsKey("code")) {
			sendFailMessage("found not the code value");
			return;
		}
		result = Util.openUrl("https://graph.facebook.com/oauth/access_token",
				"GET", getAccessTokenParameters(values.getString("code")));
		if (haveErrorMsg(result)) {
			return;
		}
		Bundle bundle = Util.parseUrlQueryString(result);
		String token = bundle.getString("access_token");
		String expires = bundle.getString("expires");
		AccessTokenKeeper.writeFacebookToken(activity, token);
		AccessTokenKeeper.writeFacebookExpires(activity, System.currentTimeMillis() + Long.parseLong(expires) * 1000);
		getInfomation();
	}

	// 获取用户信息
	public void getInfomation() throws Exception {
		parameters.clear();
		parameters.put("access_token",
				AccessTokenKeeper.readFacebookToken(activity));
		String tmp = "id,name,first_name,middle_name,last_name,gender,"
				+ "locale,languages,link,age_range,third_party_id,installed,"
				+ "timezone,updated_time,verified,bio,birthday,cover,currency,"
				+ "devices,education,email,hometown,interested_in,location,political,"
				+ "payment_pricepoints,favorite_athletes,favorite_teams,picture,"
				+ "quotes,relationship_status,religion,security_settings,significant_other,"
				+ "video_upload_limits,website,work";
		parameters.put("fields", tmp);
		result = Util.openUrl("https://graph.facebook.com/me", "GET", parameters);
		if (haveErrorMsg(result)) {
			return;
		}
		JSONObject http = new JSONObject(result);
		AuthUserInfo user = new AuthUserInfo();
		user.setFacebookId(http.getString("id"));
		user.setFacebookFirstName(http.getString("first_name"));
		user.setFacebookImageUrl("https://graph.facebook.com/"
				+ http.getString("id") + "/picture" + "?height=500&width=500");
		user.setFacebookLastName(http.getString("last_name"));
		user.setFacebookLink(http.getString("link"));
		user.setFacebookName(http.getString("name"));
		user.setFacebookSex(http.getString("gender"));
		user.setFacebookAll(result);
		sendSucMessage(user);
	}

	// 获取access_token的请求参数
	private Map<String, Object> getAccessTokenParameters(String code) {
		parameters.clear();
		parameters.put("client_id", auth.getAppKey());
		parameters.put("client_secret", auth.getAppSecret());
		parameters.put("redirect_uri", auth.getAppCallURL());
		parameters.put("code", code);
		parameters.put("format", "json");
		return parameters;
	}

	@Override
	protected boolean haveErrorMsg(String result) {
		try {
			JSONObject object = new JSONObject(result);
			JSONObject error = object.getJSONObject("error");
			String message = error.getString("message");
			sendFailMessage(message);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

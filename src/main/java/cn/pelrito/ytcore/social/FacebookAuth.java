/*
 * Logs a user in with Facebook and builds an AuthUserInfo from the profile. doAuth uses the
 * installed Facebook app through an explicit intent when AppHelper reports it present, and the
 * inherited flow otherwise. authCallback trades the returned code for a token and stores the token
 * and its absolute expiry. getInfomation then reads that stored token back to fetch the profile.
 * The shared parameters map and result string are overwritten by each request step, so the steps
 * must run one after another.
 */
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
import cn.pelrito.ytcore.util.Constant;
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
		// The component is named directly, so this is only reached after doAuth has checked that
		// the app is installed.
		intent.setClassName(Constant.FACEBOOK_PC, Constant.FACEBOOK_PROXY);
		intent.putExtra("client_id", KeyInfo.getAppId(YtPlatform.PLATFORM_FACEBOOK));
		intent.putExtra("scope", Constant.FACEBOOK_SCOPE);
		activity.startActivityForResult(intent, Constant.FACEBOOK_REQUEST);
	}

	@Override
	protected void authCallback(Bundle values) throws Exception {
		if (values == null) {
			sendFailMessage(EMPTY_CODE);
			return;
		}
		if (!values.containsKey("code")) {
			sendFailMessage(EMPTY_CODE);
			return;
		}
		result = Util.openUrl(Constant.FACEBOOK_URL_ACCESSTOKEN,
				"GET", getAccessTokenParameters(values.getString("code")));
		if (haveErrorMsg(result)) {
			return;
		}
		// The token reply is read as a URL query string, not JSON. haveErrorMsg fails to parse
		// such a body as JSON and so treats it as no error.
		Bundle bundle = Util.parseUrlQueryString(result);
		String token = bundle.getString("access_token");
		String expires = bundle.getString("expires");
		AccessTokenKeeper.writeFacebookToken(activity, token);
		// expires is in seconds and is stored as an absolute time in milliseconds, so "3600"
		// becomes now plus 3,600,000. getInfomation reads the token back from AccessTokenKeeper,
		// so these writes must come first.
		AccessTokenKeeper.writeFacebookExpires(activity, System.currentTimeMillis() + Long.parseLong(expires) * 1000);
		getInfomation();
	}

	// 获取用户信息
	public void getInfomation() throws Exception {
		parameters.clear();
		parameters.put("access_token",
				AccessTokenKeeper.readFacebookToken(activity));
		parameters.put("fields", Constant.FACEBOOK_FIELDS);
		result = Util.openUrl(Constant.FACEBOOK_URL_USERINFO, "GET", parameters);
		if (haveErrorMsg(result)) {
			return;
		}
		JSONObject json = new JSONObject(result);
		AuthUserInfo user = new AuthUserInfo();
		user.setFacebookId(json.getString("id"));
		user.setFacebookFirstName(json.getString("first_name"));
		// The picture link is built from the id rather than read from the reply, and asks for a
		// 500 by 500 image.
		user.setFacebookImageUrl("https://graph.facebook.com/"
				+ json.getString("id") + "/picture" + "?height=500&width=500");
		user.setFacebookLastName(json.getString("last_name"));
		user.setFacebookLink(json.getString("link"));
		user.setFacebookName(json.getString("name"));
		user.setFacebookSex(json.getString("gender"));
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
			// Only a JSON object whose error object holds a message counts as an error. Any parse
			// or lookup failure returns false without sending anything.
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

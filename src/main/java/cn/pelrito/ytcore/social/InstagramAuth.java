/*
 * Runs the Instagram login in doAuth. A WebDialog loads the authorization URL, and afterRequest
 * takes the returned code. getToken posts that code to the token endpoint, stores the access token
 * and builds an AuthUserInfo from the user object in the same reply. authCallback is left empty
 * because the exchange happens in getToken instead.
 */
package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.os.Bundle;

import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.Constant;
import cn.pelrito.ytcore.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramAuth extends BaseAuth {

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param listener
	 *            授权登录监听
	 */
	public InstagramAuth(Activity activity, AuthListener listener) {
		super(activity, listener, Auth.GetInstagramAuth(activity));
	}

	public void doAuth() {
		// parameters is a shared field that beforRequest reads when the dialog builds its URL.
		// getToken clears and refills it, so the authorization parameters are gone once the
		// exchange starts.
		parameters.clear();
		parameters.put("scope", "likes+relationships");
		parameters.put("response_type", "code");
		parameters.put("redirect_uri", auth.getAppCallURL());
		parameters.put("client_id", auth.getAppKey());
		new WebDialog(activity, auth.getAppCallURL(), listener) {
			@Override
			public String beforRequest() {
				return appendParams(Constant.INSTAGRAM_URL_AUTHORIZE, parameters);
			}

			@Override
			public void afterRequest(Bundle bundle) {
				if (bundle != null && bundle.containsKey("code")) {
					getToken(bundle.getString("code"));
				} else {
					sendFailMessage(EMPTY_CODE);
				}
			}
		}.show();
	}

	// 获取access_token
	private void getToken(String code) {
		parameters.clear();
		parameters.put("client_id", auth.getAppKey());
		parameters.put("client_secret", auth.getAppSecret());
		parameters.put("grant_type", "authorization_code");
		parameters.put("redirect_uri", auth.getAppCallURL());
		parameters.put("code", code);
		// The token reply carries both the token and the user, so no separate profile request is
		// made.
		String res = Util.openUrl(Constant.INSTAGRAM_URL_ACCESSTOKEN, "POST", parameters);
		try {
			if (haveErrorMsg(res)) {
				return;
			}
			JSONObject json = new JSONObject(res);
			AccessTokenKeeper.writeInstagramToken(activity, json.getString("access_token"));
			JSONObject user = json.getJSONObject("user");
			AuthUserInfo userInfo = new AuthUserInfo();
			userInfo.setInstagramAll(user.toString());
			userInfo.setInstagramFullName(user.getString("full_name"));
			userInfo.setInstagramID(user.getString("id"));
			userInfo.setInstagramImageUrl(user.getString("profile_picture"));
			userInfo.setInstagramPersonalProfile(user.getString("bio"));
			userInfo.setInstagramUserName(user.getString("username"));
			userInfo.setInstagramWebsite(user.getString("website"));
			sendSucMessage(userInfo);
		} catch (JSONException e) {
			sendFailMessage(e.getMessage());
		}
	}

	@Override
	protected void authCallback(Bundle value) throws Exception {
		// do nothing
	}

	@Override
	protected boolean haveErrorMsg(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Counts as an error only when the body has both code and error_message. A code
			// without a message, or text that is not JSON, returns false and leaves the parse
			// below to decide.
			if (!object.has("code")) {
				return false;
			}
			if (object.has("error_message")) {
				sendFailMessage(object.getString("error_message"));
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
}

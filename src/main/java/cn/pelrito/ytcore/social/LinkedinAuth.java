/*
 * Runs the LinkedIn OAuth login. doAuth opens a WebDialog on the authorization URL with a fresh
 * random state. afterRequestHttp checks the returned state and code, exchanges the code for a
 * token, and stores the token and its absolute expiry. When isShouldGetUserInfo is set, it then
 * fetches and parses the profile. Each request builder clears and refills the shared parameters
 * map, and authCallback stays empty because the exchange happens here.
 */
package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.os.Bundle;

import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.Constant;
import cn.pelrito.ytcore.util.Util;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Linkedin授权登录
 * <br>---------------------------
 * <br> 
 */
public class LinkedinAuth extends BaseAuth {

	/**
	 * Holds the state sent with the latest authorization request, and a reply is accepted only if
	 * its state equals it. doAuth makes a new one each time, so a reply to an earlier dialog no
	 * longer matches.
	 */
	private String authState;

	/**
	 * Linkedin授权登录构造
	 * 
	 * @param activity
	 * @param listener 授权登录监听
	 */
	public LinkedinAuth(Activity activity, AuthListener listener) {
		super(activity, listener, Auth.GetLinkedinAuth(activity));
	}

	/**
	 * 授权
	 */
	public void doAuth() {
		parameters.clear();
		parameters.put("response_type", "code");
		parameters.put("client_id", auth.getAppKey());
		parameters.put("scope", getScope());
		authState = newState();
		parameters.put("state", authState);
		parameters.put("redirect_uri", auth.getAppCallURL());
		new WebDialog(activity, auth.getAppCallURL(), listener) {
			@Override
			public String beforRequest() {
				return appendParams(Constant.LINKEDIN_URL_AUTHORIZATION, parameters);
			}

			@Override
			public void afterRequest(Bundle values) {
				afterRequestHttp(values);
			}
		}.show();
	}

	// 请求
	private void afterRequestHttp(Bundle values) {
		if (values != null && values.containsKey("code")) {
			if (authState == null || !authState.equals(values.getString("state"))) {
				sendFailMessage("the state value does not match");
				return;
			}
			try {
				String response = getAccessToken(values.getString("code"));
				if (haveErrorMsg(response)) {
					return;
				}
				JSONObject json = new JSONObject(response);
				AccessTokenKeeper.writeLinkedinAccessToken(activity, json.getString("access_token"));
				// expires_in is in seconds and is stored as an absolute time in milliseconds, so
				// 5184000 becomes now plus 5,184,000,000.
				AccessTokenKeeper.writeLinkedinExpires(activity, json.getLong("expires_in") * 1000
						+ System.currentTimeMillis());
				AuthUserInfo userInfo = null;
				if(isShouldGetUserInfo){
					response = getUserInfo(json.getString("access_token"));
					// 解析用户资料
					if (haveUserInfoErrorMsg(response)) {
						return;
					}
					JSONObject user = new JSONObject(response);
					userInfo = new AuthUserInfo();
					userInfo.setLinkedinAll(response);
					userInfo.setLinkedinFirstName(user.getString("firstName"));
					userInfo.setLinkedinLastName(user.getString("lastName"));
					userInfo.setLinkedinHeadline(user.getString("headline"));
					userInfo.setLinkedinUrl(user.getJSONObject(
							"siteStandardProfileRequest").getString("url"));
				}
				// Without the profile step, userInfo stays null and success is still sent.
				sendSucMessage(userInfo);
			} catch (JSONException e) {
				sendFailMessage(e.getMessage());
			}
		} else if (values == null) {
			sendFailMessage(EMPTY_CODE);
		} else {
			// A non-null bundle without code fails with its error_description, which is null when
			// that key is absent.
			sendFailMessage(values.getString("error_description"));
		}
	}

	// 获取access_token
	private String getAccessToken(String code) {
		parameters.clear();
		parameters.put("grant_type", "authorization_code");
		parameters.put("code", code);
		parameters.put("redirect_uri", auth.getAppCallURL());
		parameters.put("client_id", auth.getAppKey());
		parameters.put("client_secret", auth.getAppSecret());
		// The parameters go into the URL query even for this POST, and the body is null.
		return Util.openUrl(appendParams(Constant.LINKEDIN_URL_ACCESSTOKEN, parameters), "POST",
				null);
	}

	// 获取用户资料
	private String getUserInfo(String token) {
		parameters.clear();
		parameters.put("oauth2_access_token", token);
		parameters.put("format", "json");
		return Util.openUrl(appendParams(Constant.LINKEDIN_URL_USERINFO, parameters), "GET",
				null);
	}

	@Override
	protected void authCallback(Bundle values) throws Exception {
		// do nothing
	}

	// 生成随机state值
	private static String newState() {
		// A random number of up to 130 bits written in base 32, so at most 26 characters.
		return new BigInteger(130, new SecureRandom()).toString(32);
	}

	// 获取api权限信息
	private String getScope() {
		String[] scopeArray = { "r_basicprofile", "r_fullprofile", "r_network", "rw_nus",
				"w_messages" };
		StringBuffer result = new StringBuffer();
		for (String element : scopeArray) {
			result.append(element + "%20");
		}
		// Joins the five scopes with %20 and cuts the trailing three characters, giving
		// r_basicprofile%20r_fullprofile%20r_network%20rw_nus%20w_messages.
		return result.substring(0, result.length() - 3);
	}

	@Override
	protected boolean haveErrorMsg(String result) {
		try {
			// Any JSON reply with error_description counts as an error. A reply without that key,
			// or text that is not JSON, throws and returns false.
			JSONObject json = new JSONObject(result);
			String message = json.getString("error_description");
			sendFailMessage(message);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean haveUserInfoErrorMsg(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Profile errors are recognised by an errorCode key and report its message. Parse
			// failures are printed and return false.
			if (!json.has("errorCode")) {
				return false;
			}
			String message = json.getString("message");
			sendFailMessage(message);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

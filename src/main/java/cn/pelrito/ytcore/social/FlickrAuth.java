/*
 * Completes a Flickr login. authCallback ignores the bundle it is given and requests the access
 * token. It then pulls user_nsid out of the URL-decoded, form-style reply. When
 * isShouldGetUserInfo is set, it fetches the person record and parses it into an AuthUserInfo;
 * otherwise it reports success with a null user.
 */
package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.Constant;

import java.net.URLDecoder;

import org.json.JSONObject;

public class FlickrAuth extends BaseAuth {

	/**
	 * Flickr授权登录构造
	 * 
	 * @param activity
	 * @param listener 授权登录监听
	 */
	public FlickrAuth(Activity activity, AuthListener listener) {
		super(activity, listener, Auth.GetFlickrAuth(activity));
	}

	@Override
	protected void authCallback(Bundle values) throws Exception {
		String result = Get("http://www.flickr.com/services/oauth/access_token", null);
		result = URLDecoder.decode(result, "UTF-8");
		String userid = parseUserId(result);
		if (userid == null) {
			sendFailMessage("error to get access_token");
			return;
		}
		if(isShouldGetUserInfo){
			parameters.clear();
			parameters.put("user_id", userid);
			parameters.put("method",
					"flickr.people.getInfo");
			result = Get(Constant.FLICKR_URL_USERINFO, parameters);
			parseUser(result);
		} else {
			sendSucMessage(null);
		}
	}

	// 获取回调的用户id
	private String parseUserId(String result) throws Exception {
		if (!TextUtils.isEmpty(result)) {
			String[] strings = result.split("&");
			for (String string : strings) {
				// Takes the value of the first pair whose key starts with user_nsid, so
				// "fullname=x&user_nsid=abc&username=y" gives "abc". An empty reply, or one
				// without that key, gives null.
				if (string.startsWith("user_nsid")) {
					String[] pair = string.split("=");
					return pair[1];
				}
			}
		}
		return null;
	}

	// 解析用户资料
	private void parseUser(String result) throws Exception {
		if (!TextUtils.isEmpty(result)) {
			if (haveErrorMsg(result)) {
				return;
			}
			// Drops the first 14 characters and the final one before parsing, the same trim that
			// haveErrorMsg applies. A body shorter than 15 characters makes substring throw out of
			// parseUser.
			result = result.substring(14, result.length() - 1);
			JSONObject object = new JSONObject(result);
			JSONObject user = object.getJSONObject("person");

			AuthUserInfo userInfo = new AuthUserInfo();
			userInfo.setFlickrAll(user.toString());
			// Each field sits under a nested object's _content key. getJSONObject and getString
			// throw on a missing key, so an absent field ends parsing with an exception out of
			// authCallback.
			userInfo.setFlickrDescription(user.getJSONObject("description")
					.getString("_content"));
			userInfo.setFlickrId(user.getString("id"));
			userInfo.setFlickrLocation(user.getJSONObject("location")
					.getString("_content"));
			userInfo.setFlickrRealName(user.getJSONObject("realname")
					.getString("_content"));
			userInfo.setFlickrUrl(user.getJSONObject("profileurl").getString(
					"_content"));
			userInfo.setFlickrUserName(user.getJSONObject("username")
					.getString("_content"));
			sendSucMessage(userInfo);
			return;
		}
		sendFailMessage("the result is null when getting user information");
	}

	@Override
	protected boolean haveErrorMsg(String result) {
		try {
			String res = result.substring(14, result.length() - 1);
			JSONObject json = new JSONObject(res);
			String stat = json.getString("stat");
			// Any stat other than fail returns false without a message. So does any body that
			// cannot be trimmed and parsed.
			if (!"fail".equalsIgnoreCase(stat)) {
				return false;
			}
			String message = json.getString("message");
			sendFailMessage(message);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}

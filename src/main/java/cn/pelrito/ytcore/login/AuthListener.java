/*
 * Receives the outcome of a sign-in: success with the user's profile, failure, or cancellation,
 * each given the activity that started it.
 */
package cn.pelrito.ytcore.login;

import android.app.Activity;

/**
 * 授权登录监听
 */
public interface AuthListener {
	void onAuthSucess(Activity activity, AuthUserInfo userInfo);

	void onAuthFail(Activity activity);

	void onAuthCancel(Activity activity);
}

/*
 * Posts a share to Facebook. Images go by URL to the photos endpoint and text goes to the feed
 * endpoint, with the text and target URL added as the message when present. Login state comes from
 * AccessTokenKeeper, and auth starts a FacebookAuth.
 */
package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.text.TextUtils;

import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.Constant;

import org.json.JSONObject;

/**
 * facebook分享
 * <br>---------------------------
 * <br> 
 */
public class FacebookShare extends BaseShare {

	public FacebookShare(Activity act, ShareData shareData,
			YtShareListener listener) {
		super(act, shareData, listener);
	}

	protected void share() {
		try {
			String url = null;
			parameters.clear();
			// An image share needs an image URL; shareData's local image path is not read here.
			if (isImageType()) {
				if (TextUtils.isEmpty(shareData.getImageUrl())) {
					sendFailMessage("image url is empty");
					return;
				}
				parameters.put("url", shareData.getImageUrl());
				url = Constant.FACEBOOK_URL_PHOTOS;
			} else if (isTextType()) {
				url = Constant.FACEBOOK_URL_FEED;
			}
			if (!isTextEmpty()) {
				parameters.put("message", getTextWithTargetUrl());
			}
			result = post(url, parameters);
			JSONObject object = new JSONObject(result);
			// A JSON reply with an error key fails and passes the whole raw body on. A reply that
			// is not JSON throws and fails with the exception message.
			if (object.has("error")) {
				sendFailMessage(result);
			} else {
				sendSucMessage(result);
			}
		} catch (Exception e) {
			sendFailMessage(e.getMessage());
		}
	}

	@Override
	protected boolean checkAuthorize() {
		return AccessTokenKeeper.isFacebookSessionValid(activity);
	}

	@Override
	protected void auth() {
		new FacebookAuth(activity, DEFAULT_LISTNER).doAuth();
	}

	@Override
	protected Auth getAuth() {
		return Auth.GetFacebookAuth(activity);
	}
}

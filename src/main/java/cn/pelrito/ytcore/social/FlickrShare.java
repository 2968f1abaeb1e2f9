/*
 * Uploads a local image file to Flickr. share opens the file and puts the stream, title and
 * description into the body map. It posts that map together with a second map of upload settings
 * built by getUploadParameters, and counts the reply as a success when it contains photoid. Login
 * state comes from AccessTokenKeeper, and auth starts a FlickrAuth.
 */
package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.text.TextUtils;

import cn.pelrito.point.YtLog;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public class FlickrShare extends BaseShare {

	public FlickrShare(Activity activity, ShareData shareData,
			YtShareListener listener) {
		super(activity, shareData, listener);
	}

	@Override
	protected void share() {
		try {
			InputStream photo = getPhoto();
			// getPhoto returns null for a missing or unreadable file and also when opening it
			// throws, so all of these cases end as EMPTY_IMAGE.
			if (photo == null) {
				sendFailMessage(EMPTY_IMAGE);
				return;
			}
			parameters.clear();
			parameters.put("photo", photo);
			if (!TextUtils.isEmpty(shareData.getTitle())) {
				parameters.put("title", shareData.getTitle());
			}
			if (!isTextEmpty()) {
				parameters.put("description", getTextWithTargetUrl());
			}
			result = post(Constant.FLICKR_URL_UPLOAD,
					getUploadParameters(), parameters);
			// Success is a plain substring test on the raw reply, and the reply itself goes to the
			// listener either way.
			if (result.contains("photoid")) {
				sendSucMessage(result);
			} else {
				sendFailMessage(result);
			}
		} catch (Exception e) {
			sendFailMessage(e.getMessage());
		}
	}

	private FileInputStream getPhoto() {
		try {
			File file = new File(shareData.getImagePath());
			if (file.exists() && file.canRead()) {
				return new FileInputStream(file);
			}
		} catch (Exception e) {
			YtLog.w(e.getMessage());
		}
		return null;
	}

	private Map<String, Object> getUploadParameters() {
		// The TreeMap keeps keys in sorted order. The file name and MIME type are fixed.
		// description is always set here, even when the body map leaves it out because the text is
		// empty.
		Map<String, Object> parameters = new TreeMap<String, Object>();
		parameters.put("filename", getImageName());
		parameters.put("filemimetype", getFileMimeType());
		parameters.put("is_public", "1");
		parameters.put("format", "json");
		if (!TextUtils.isEmpty(shareData.getTitle())) {
			parameters.put("title", shareData.getTitle());
		}
		String text = getTextWithTargetUrl();
		parameters.put("description", text);
		return parameters;
	}

	@Override
	protected boolean checkAuthorize() {
		return AccessTokenKeeper.isFlickrSessionValid(activity);
	}

	private String getImageName() {
		return "image.jpg";
	}

	private String getFileMimeType() {
		return "image/jpeg";
	}

	@Override
	protected void auth() {
		new FlickrAuth(activity, DEFAULT_LISTNER).doAuth();
	}

	@Override
	protected Auth getAuth() {
		return Auth.GetFlickrAuth(activity);
	}
}

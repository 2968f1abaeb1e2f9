/*
 * Shares an image to the Instagram app with an ACTION_SEND intent restricted to its package. No
 * login is needed, so checkAuthorize is always true and auth does nothing.
 */
package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.util.Constant;

import java.io.File;

public class InstagramShare extends BaseShare {

	public InstagramShare(Activity activity, ShareData shareData) {
		super(activity, shareData, null);
	}

	protected void share() {

		if (!isImageType()) {
			sendFailMessage("must be a image sharing type");
			return;
		}
		Uri uri = getUri();
		if (uri == null) {
			sendFailMessage(EMPTY_IMAGE);
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		if (!isTextEmpty()) {
			share.putExtra(Intent.EXTRA_TEXT, getTextWithTargetUrl());
		}
		share.setPackage(Constant.INSTAGRAM_PACKAGENAME);
		// Success is reported before the intent is handed to sendMsg. It only means the intent was
		// built, not that the post went through.
		sendSucMessage("share success");
		sendMsg(share, 200);
	}

	private Uri getUri() {
		File file = new File(shareData.getImagePath());
		if (file.exists() && file.canRead()) {
			return Uri.fromFile(file);
		}
		return null;
	}

	@Override
	protected boolean checkAuthorize() {
		return true;
	}

	@Override
	protected void auth() {
	}

	@Override
	protected Auth getAuth() {
		return null;
	}
}

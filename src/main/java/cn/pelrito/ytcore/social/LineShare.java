package cn.pelrito.ytcore.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.util.Constant;

/**
 * line分享
 * <br>---------------------------
 * <br> 
 */
public class LineShare extends BaseShare {

	public LineShare(Activity activity, ShareData shareData) {
		super(activity, shareData, null);
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String uri = null;
		String text = getTextWithTargetUrl();
		String image = getImage();
		// share type 2 is text, 1 is image
		if (shareData.getShareType() == 2 && text != null) {
			uri = getUri("text", Uri.encode(text));
		} else if (shareData.getShareType() == 1
				&& image != null) {
			uri = getUri("image", image);
		} else if (isImageType() && image != null) {
			uri = getUri("image", image);
		} else if (isTextType()) {
			uri = getUri("text", Uri.encode(text));
		} else {
			sendFailMessage("text and image are empty");
			return;
		}
		intent.setData(Uri.parse(uri));
		intent.setPackage(Constant.LINE_PACKAGENAME);
		// Success is sent before sendMsg dispatches the intent, so it reflects only that the URI
		// was built.
		sendSucMessage("share success");
		sendMsg(intent, 200);
	}

	private String getUri(String type, String content) {
		return "line://msg/" + type + "/" + content;
	}

	private String getImage() {
		if (!TextUtils.isEmpty(shareData.getImagePath())) {
			return shareData.getImagePath();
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

/*
 * Holds the content of one share, which the share classes read. The tests show shareType choosing
 * the route: 2 sends text, 1 sends an image, and a share whose required field is missing fails.
 */
package cn.pelrito.ytcore.data;

/**
 * 分享内容<br>
 * shareType: 0 图文, 1 图片, 2 文字, 3 图片
 */
public class ShareData {
	private String text;
	private String targetUrl;
	private String imageUrl;
	private String imagePath;
	private String title;
	private int shareType;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
}

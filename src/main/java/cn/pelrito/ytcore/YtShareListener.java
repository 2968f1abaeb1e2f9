/*
 * Callbacks around one share: onPreShare before it starts, then onSuccess or onError, each given
 * an ErrorInfo.
 */
package cn.pelrito.ytcore;

/**
 * 分享监听
 */
public interface YtShareListener {
	void onPreShare();

	void onSuccess(ErrorInfo info);

	void onError(ErrorInfo info);
}

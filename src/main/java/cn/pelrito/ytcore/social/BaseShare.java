/*
 * Shares content to one platform through scribe-signed requests and reports the outcome to a
 * YtShareListener. The constructor takes the platform Auth from the subclass's getAuth and builds
 * an OAuthService loaded with the saved token pair. doShare calls onPreShare and then checks
 * checkAuthorize. If that passes, it runs the subclass's share on a new thread; otherwise it calls
 * auth, whose login can use DEFAULT_LISTNER to reload the Auth and then share. share reports
 * through sendSucMessage or sendFailMessage. A Handler turns those messages into a toast, a
 * listener call, dismissing the dialog and finishing a ShareActivity.
 */
package cn.pelrito.ytcore.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pelrito.point.YtLog;
import cn.pelrito.ytcore.ErrorInfo;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.activity.ShareActivity;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.Util;
import cn.pelrito.ytcore.util.YtToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

/**
 * 分享基础类
 * 
 */
public abstract class BaseShare {
	protected final String EMPTY_IMAGE = "local image is not exist or can not read";
	private final String CHARSET_NAME = "UTF-8"; // 设置编码
	/**
	 * Message codes for the handler below. Messages from sendMsg keep the default what of 0 and
	 * are recognised by their Intent payload instead.
	 */
	private final int SUC = 1;
	private final int FAIL = 2;
	protected ShareData shareData;
	protected Activity activity;
	protected YtShareListener listener;
	private OAuthService service;
	private Token requestToken;
	protected Auth auth;
	protected Map<String, Object> parameters = new HashMap<String, Object>();

	protected String result;

	/**
	 * Set when building the service fails; doShare then does nothing, not even onPreShare.
	 */
	private boolean errorInConstr = false;
	
	public BaseShare(Activity activity, ShareData data,YtShareListener listener) {
		this.shareData = data;
		this.activity = activity;
		this.listener = listener;
		// getAuth must run before initService, because the service is built from its result.
		this.auth = getAuth();
		initService();
	}
	
	/**
	 * 初始化服务
	 */
	private void initService(){
        try {
        	// With no Auth or no Api class, service and requestToken stay null and no error is
        	// reported.
        	if(auth == null || auth.getApiClass() == null)
    			return;

            service = new ServiceBuilder().provider(auth.getApiClass())
                    .apiKey(auth.getAppKey()).apiSecret(auth.getAppSecret())
                    .callback(auth.getAppCallURL()).build();

            refreshToken();// 将Auth中的token信息刷新到requestToken
        } catch (Exception e) {
        	errorInConstr = true;
			sendFailMessage(e.getMessage());
        }
	}

	/**
	 * 刷新token
	 */
	private void refreshToken() {
		// Rebuilt from the current auth; after a login, DEFAULT_LISTNER calls this so later posts
		// are signed with the new pair.
		requestToken = new Token(auth.getToken(), auth.getTokenSecret());
	}

	/**
	 * 执行分享方法 说明:这是暴露给客户端程序员的方法
	 */
	public void doShare() {
		if(errorInConstr)
			return;
		
		if(listener != null)
			listener.onPreShare();//分享之前的回调
		
		if (checkAuthorize())
			createThreadToShare();
		else
			auth();
	}

	/**
	 * 创建线程分享
	 */
	private void createThreadToShare() {
		// share, dismissing the dialog and finishing a ShareActivity all run on this worker
		// thread, in that order, after share returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				share();
				Util.dismissDialog();
				if(activity instanceof ShareActivity)
					activity.finish();
			}
		}).start();
	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            请求url
	 * @param parameters
	 *            参数
	 * @return
	 * @throws Exception
	 */
	protected String post(String url, Map<String, Object> parameters) throws Exception {
		return post(url, parameters, null);
	}

	/**
	 * post的multipart请求
	 * 
	 * @param url
	 *            请求url
	 * @param parameters
	 *            请求url中的参数
	 * @param multipartParameters
	 *            post中的参数
	 * @return
	 * @throws Exception
	 */
	protected String post(String url, Map<String, Object> parameters,
			Map<String, Object> multipartParameters) throws Exception {
        OAuthRequest request = new OAuthRequest(Verb.POST, url);
		// The multipart Content-Type with the fixed boundary is set even when no multipart body is
		// added.
		request.addHeader("Content-Type", "multipart/form-data; boundary="
				+ getMultipartBoundary());

		// A null map is replaced so the OAuth parameters copied below have somewhere to go.
		if (parameters == null) {
			parameters = new HashMap<String, Object>();
		}

		// Every value goes into the URL query; String.valueOf turns a null value into "null".
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			request.addQuerystringParameter(entry.getKey(),String.valueOf(entry.getValue()));
		}
		// Signing happens before the body is attached. The OAuth parameters are then copied into
		// parameters, so a map passed in by the caller gains those entries.
		service.signRequest(requestToken, request);
		parameters.putAll(request.getOauthParameters());
		
		if (multipartParameters != null && !multipartParameters.isEmpty()) {
			request.addPayload(buildMultipartBody(multipartParameters,getMultipartBoundary()));
		}
		
        // Blocks the calling thread until the response is read.
        Response response = request.send();
        return response.getBody();
	}

	/**
	 * 用于处理分享结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A message carrying an Intent, as queued by sendMsg, only starts that activity and
			// skips the toast, the listener and the finish.
			if (msg.obj instanceof Intent) {
				activity.startActivity((Intent) msg.obj);
				return;
			}

			// Every other message needs a non-null obj, because its text becomes the ErrorInfo
			// message for both success and failure. sendFailMessage swaps null for an empty
			// string.
			ErrorInfo info = new ErrorInfo();
			info.setErrorMessage(msg.obj.toString());// 错误信息

			switch (msg.what) {
			case SUC:
				YtToast.showRes(activity, "yt_share_suc");
				if (listener != null)
					listener.onSuccess(info);
				break;
			case FAIL:
				YtToast.showRes(activity, "yt_share_fail");
				if (listener != null)
					listener.onError(info);
				break;
			}

			// After success or failure the wait dialog is dismissed and a hosting ShareActivity is
			// finished.
			Util.dismissDialog();
			
			if(activity instanceof ShareActivity)
				activity.finish();
		}

	};

	/**
	 * 分享成功消息
	 */
	protected void sendSucMessage(Object msg) {
		Message message = new Message();
		message.what = SUC;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * 分享失败消息
	 */
	protected void sendFailMessage(Object msg) {
		if (msg == null)
			msg = "";
		YtLog.w("Retrying, " + msg.toString());
		Message message = new Message();
		message.what = FAIL;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * 根据不同的第三方分享平台，设置其不同的授权信息，从而得到授权授权<br>
	 * 同时获得不同平台授权后的有效token<br>
	 */
	protected abstract void auth();

	/**
	 * 检查认证
	 * 
	 * @return 是否允许分享
	 */
	protected abstract boolean checkAuthorize();

	/**
	 * 执行分享，请重写之<br>
	 * 此方法在非主线程执行<br>
	 * 更新UI请调用sendSucMessage和sendFailMessage方法<br>
	 * 请在此方法加入分享打点<br>
	 */
	protected abstract void share();

	/**
	 * 获得对应分享平台的Auth
	 * 
	 * @return 对应分享平台的Auth
	 */
	protected abstract Auth getAuth();

	/**
	 * 默认的认证监听
	 */
	protected AuthListener DEFAULT_LISTNER = new AuthListener() {

		@Override
		public void onAuthSucess(Activity act, AuthUserInfo data) {
			// Reads the Auth again so tokens saved during login are picked up. Only requestToken
			// is refreshed; the service built in the constructor is kept.
			auth = getAuth();
			// 刷新到service 后续操作之前需要
			refreshToken();
			// 创建新线程分享
			createThreadToShare();
		}

		@Override
		public void onAuthFail(Activity act) {
			// The handler will also dismiss the dialog and finish a ShareActivity when it
			// processes this message; the calls below do both at once.
			sendFailMessage("fail when authorizing");
			// 授权失败直接取消等待框，并finish；
			Util.dismissDialog();
			if(activity instanceof ShareActivity)
				activity.finish();
		}

		// Cancelling only dismisses the dialog; no share listener method is called.
		@Override
		public void onAuthCancel(Activity act) {
			// 授权取消直接取消等待框
			Util.dismissDialog();
		}

	};

	private String getMultipartBoundary() {
		// Used for both the Content-Type header and the body, so the two always match.
		return "---------------------------S5E1S4E5SA6";
	}

	private byte[] buildMultipartBody(Map<String, Object> parameters,
			String boundary) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		// filename and filemimetype are read from the same map, with image defaults. Because the
		// loop writes every entry, they are also sent as plain text parts.
		String filename = (String) parameters.get("filename");
		if(filename == null)
			filename = "image.jpg";
		
		String fileMimeType = (String) parameters.get("filemimetype");
		if(fileMimeType == null)
			fileMimeType = "image/jpeg";
		
		String start = "--" + boundary + "\r\n";
		buffer.write(start.getBytes(CHARSET_NAME));

		// Each part ends with its own boundary line, and the last one closes the body. Example:
		// {a="b"} gives "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nb\r\n--B--\r\n".
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			writeParam(entry.getKey(), entry.getValue(), buffer, boundary,
					filename, fileMimeType);
		}

		// Every part ends with "\r\n--B\r\n". Dropping the last two bytes and writing "--\r\n"
		// turns the last boundary into the closing "--B--\r\n".
		byte[] body = buffer.toByteArray();
		buffer.reset();
		buffer.write(body, 0, body.length - 2);
		buffer.write("--\r\n".getBytes(CHARSET_NAME));
		return buffer.toByteArray();
	}

	private void writeParam(String paramName, Object paramValue,
			ByteArrayOutputStream buffer, String boundary, String filename,
			String fileMimeType) throws IOException {
		// Streams and byte arrays become file parts using the shared filename and MIME type. The
		// stream is read to its end in 512-byte chunks and is not closed here.
		if (paramValue instanceof InputStream) {

			buffer.write(("Content-Disposition: form-data; name=\""
					+ paramName + "\"; filename=\""
					+ filename + "\";\r\n").getBytes(CHARSET_NAME));
			buffer.write(("Content-Type: " + fileMimeType + "\r\n\r\n")
					.getBytes(CHARSET_NAME));

			InputStream input = (InputStream) paramValue;
			byte[] bytes = new byte[512];
			int read = -1;

			while ((read = input.read(bytes)) != -1) {
				buffer.write(bytes, 0, read);
			}
			String end = "\r\n--" + boundary + "\r\n";

			buffer.write(end.getBytes(CHARSET_NAME));
		} else if (paramValue instanceof byte[]) {
			buffer.write(("Content-Disposition: form-data; name=\""
					+ paramName + "\"; filename=\""
					+ filename + "\";\r\n").getBytes(CHARSET_NAME));
			buffer.write(("Content-Type: " + fileMimeType + "\r\n\r\n")
					.getBytes(CHARSET_NAME));
			buffer.write((byte[]) paramValue);

			String end = "\r\n--" + boundary + "\r\n";
			buffer.write(end.getBytes(CHARSET_NAME));
		} else {
			// Any other value is cast to String, so it must be a String, and is written as a plain
			// form field.
			buffer.write(("Content-Disposition: form-data; name=\""
					+ paramName + "\"\r\n\r\n").getBytes(CHARSET_NAME));

			buffer.write(((String) paramValue).getBytes(CHARSET_NAME));

			String end = "\r\n--" + boundary + "\r\n";
			buffer.write(end.getBytes(CHARSET_NAME));
		}
	}

	/**
	 * 取得加上了targetUrl的text
	 */
	protected String getTextWithTargetUrl() {
		String text = "";
		// targetUrl不为空时拼接targetUrl
		if (!TextUtils.isEmpty(shareData.getTargetUrl()))
			text = shareData.getText() + " " + shareData.getTargetUrl();
		else
			text = shareData.getText();
		return text;
	}

	/**
	 * 显示日志
	 */
	protected void showLog() {
		YtLog.e(result);
	}

	/**
	 * 取得一个map,只有一个元素
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return 只包含一个元素的map
	 */
	protected Map<String, Object> getSimpleMap(String key, Object value) {
		// Returns a new mutable map, so callers can add entries or pass it to post, which may add
		// OAuth parameters to it.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	/**
	 * 分享类型是否包含图片
	 */
	protected boolean isImageType() {
		// Share types 0, 1 and 3 count as image types; type 0 also counts as text in isTextType.
		if (shareData.getShareType() == 0
				|| shareData.getShareType() == 1
				|| shareData.getShareType() == 3)
			return true;

		return false;
	}

	/**
	 * 是否设置了文本
	 */
	protected boolean isTextType() {
		// Types 0 and 2 count as text; any value listed in neither method is neither text nor
		// image.
		if (shareData.getShareType() == 0
				|| shareData.getShareType() == 2)
			return true;

		return false;
	}

	/**
	 * text文本是不是为空
	 */
	protected boolean isTextEmpty() {
		return TextUtils.isEmpty(shareData.getText());
	}
	
	/**
	 * Queues the Intent with a delay. The handler only starts it, leaving the dialog and the
	 * activity as they are.
	 */
	protected void sendMsg(Intent intent, long delayMillis) {
		Message msg = new Message();
		msg.obj = intent;
		handler.sendMessageDelayed(msg, delayMillis);
    }
}

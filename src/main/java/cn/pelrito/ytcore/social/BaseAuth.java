/*
 * Runs a browser-based OAuth login with scribe and reports the outcome to an AuthListener on the
 * thread that created the object. The constructor builds an OAuthService from the given Auth and
 * adds scopes for VK and Facebook. doAuth then opens a WebDialog: its beforRequest gets the
 * authorization URL from before(), and its afterRequest trades the returned verifier for an access
 * token. That token is stored through AccessTokenKeeper, and the callback Bundle goes to the
 * subclass's authCallback. The access token replaces requestToken, so later Get and Post calls are
 * signed with it. Subclasses report results with sendSucMessage and sendFailMessage.
 */
package cn.pelrito.ytcore.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pelrito.point.YtLog;
import cn.pelrito.ytcore.activity.ShareActivity;
import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.Constant;
import cn.pelrito.ytcore.util.YtToast;

import java.util.HashMap;
import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.builder.api.FacebookApi;
import org.scribe.builder.api.FlickrApi;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.builder.api.TumblrApi;
import org.scribe.builder.api.TwitterApi;
import org.scribe.builder.api.VkontakteApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

/**
 * 三方网站认证类 <br>
 * 用于验证用户信息,并提供访问接口的有效token
 * 
 */
public abstract class BaseAuth {
	/**
	 * Message codes for the result handler below; they only need to differ from each other inside
	 * this class.
	 */
	protected final int SUC = 2;
	protected final int FAIL = 3;
	protected Activity activity;
	protected AuthListener listener;
	/**
	 * Built once in the constructor; stays null when the Auth or its Api class is null.
	 */
	private OAuthService service;
	/** 存储认证信息的token,该token有别于用户认证时用户的token */
	private Token requestToken;
	/**
	 * Defaults to true and is exposed through isShouldGetUserInfo and setShouldGetUserInfo.
	 */
	protected boolean isShouldGetUserInfo = true;
	protected Auth auth;
	protected Map<String, Object> parameters = new HashMap<String, Object>();
	protected final String EMPTY_CODE = "found not the code value";
	protected String result;

	/**
	 * Set when building the service throws; doAuth then returns without opening the dialog,
	 * because the failure has already been reported.
	 */
	private boolean errorInConstr = false;

	/**
	 * 初始service
	 */
	public BaseAuth(Activity activity, AuthListener listener, Auth auth) {
		this.auth = auth;
		this.activity = activity;
		this.listener = listener;
		try {
			// With no Auth or no Api class the constructor stops here, leaving service null and
			// errorInConstr false, so doAuth is not blocked.
			if (auth == null || auth.getApiClass() == null)
				return;

			ServiceBuilder builder = new ServiceBuilder()
					.provider(auth.getApiClass()).apiKey(auth.getAppKey())
					.apiSecret(auth.getAppSecret())
					.callback(auth.getAppCallURL());
			
			// Only VK and Facebook get a permission scope; every other provider is built without
			// one.
			if (checkClassEquals(VkontakteApi.class))// vk权限后的接口地址
				builder.scope("wall,notify,messages");
			else if (checkClassEquals(FacebookApi.class)) {// facebook授权后的接口地址
				builder.scope(Constant.FACEBOOK_SCOPE);
			}

			service = builder.build();
		} catch (Exception e) {
			// Errors from scribe are turned into a FAIL message instead of escaping the
			// constructor.
			errorInConstr = true;
			sendFailMessage(e.getMessage());
		}
	}

	/**
	 * 用于处理认证结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The Handler is created with no Looper argument, so it runs on the thread that built
			// this object. SUC carries the AuthUserInfo in msg.obj; FAIL carries nothing.
			switch (msg.what) {
			case SUC:
				YtToast.showRes(activity, "yt_authsuccess");
				if (listener != null)
					listener.onAuthSucess(activity, (AuthUserInfo) msg.obj);
				break;
			case FAIL:
				YtToast.showRes(activity, "yt_authfailed");
				if (listener != null)
					listener.onAuthFail(activity);
				break;
			}
			
			// After either outcome a hosting ShareActivity is closed; any other activity stays
			// open.
			if(activity instanceof ShareActivity)
				activity.finish();
		}

	};

	/**
	 * 认证成功消息
	 */
	protected void sendSucMessage(Object msg) {
		Message message = new Message();
		message.what = SUC;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * 认证失败消息
	 */
	protected void sendFailMessage(String msg) {
		// The failure text only reaches the log; onAuthFail receives just the activity.
		YtLog.w("Retrying, " + msg);
		handler.sendEmptyMessage(FAIL);
	}

	/**
	 * 根据不同的第三方平台，设置其不同的授权信息，从而得到授权的URL<br>
	 * 同时获得不同平台第一次认证后的有效token<br>
	 * 
	 * @return 返回从第三方标准网站认证获得的有效URL
	 * @throws Exception
	 */
	private String before() throws Exception {
		try {
			// For OAuth 2.0 APIs scribe has no request-token step, and this call throws
			// UnsupportedOperationException. That is ignored, so requestToken keeps its previous
			// value, null on the first call; any other failure is passed on.
			requestToken = service.getRequestToken();
		} catch (UnsupportedOperationException e) {
		}

		// Flickr's URL gets &perms=write appended, and Facebook's is rebuilt with a null token in
		// place of whatever requestToken holds.
		String url = service.getAuthorizationUrl(requestToken);
		if (checkClassEquals(FlickrApi.class))
			url += "&perms=write";
		else if (checkClassEquals(FacebookApi.class))
			url = service.getAuthorizationUrl(null);

		return url;
	}

	/**
	 * 执行认证方法 说明:这是暴露给客户端程序员的方法
	 */
	public void doAuth() {
		if (errorInConstr)
			return;

		// The dialog gets the callback URL and the listener. beforRequest returns null after
		// reporting a failure, and afterRequest reports any exception from the token exchange or
		// from authCallback as FAIL.
		new WebDialog(activity, auth.getAppCallURL(), listener) {
			// 根据具体的实现类决定有效的URL
			@Override
			public String beforRequest() {
				String url = null;
				try {
					url = before();
				} catch (Exception e) {
					sendFailMessage(e.getMessage());
				}
				return url;
			}

			@Override
			public void afterRequest(Bundle result) {
				try {
					
					// A reply with oauth_verifier is exchanged, together with the request token
					// from before(), for the access token; its token and secret are then both
					// saved.
					if (result.containsKey("oauth_verifier")) {
						String verification = result.getString("oauth_verifier");
						requestToken = service.getAccessToken(requestToken,
								new Verifier(verification));
						writeToken(activity, requestToken.getToken());// 保存所需的token
						writeTokenSecret(activity, requestToken.getSecret());
					} 
					else if(checkClassEquals(VkontakteApi.class)){
						String verification = result.getString("code");
						requestToken = service.getAccessToken(requestToken,
								new Verifier(verification));
						writeToken(activity, requestToken.getToken());
					}
					// Runs after either branch, and also when neither matches, leaving the raw
					// Bundle to the subclass.
					authCallback(result);// 得到一次认证后有效的token并保存,然后调用后继操作
				} catch (Exception e) {
					sendFailMessage(e.getMessage());
				}
			}
		}.show();
	}

	protected abstract void authCallback(Bundle result) throws Exception;

	/**
	 * 保存所需的token
	 * 
	 * @param context
	 *            活动的上下文
	 * @param token
	 *            所需的token
	 */
	private void writeToken(Context context, String token) {
		// Only these five providers are saved; any other Api class, Facebook included, is skipped
		// without error.
		if (checkClassEquals(FlickrApi.class))// flickr
			AccessTokenKeeper.writeFlickrToken(context, token);
		else if (checkClassEquals(TumblrApi.class))// tumblr
			AccessTokenKeeper.writeTumblrToken(context, token);
		else if (checkClassEquals(TwitterApi.SSL.class))// twitter
			AccessTokenKeeper.writeTwitterToken(context, token);
		else if (checkClassEquals(LinkedInApi.class))// linkedin
			AccessTokenKeeper.writeLinkedinAccessToken(context, token);
		else if (checkClassEquals(VkontakteApi.class))// vk
			AccessTokenKeeper.writeVKontakteToken(context, token);
	}

	/**
	 * 保存所需的token secret
	 * 
	 * @param context
	 *            活动的上下文
	 * @param tokenSecret
	 *            所需的tokensecret
	 */
	private void writeTokenSecret(Context context, String tokenSecret) {
		// Only the three providers with a token secret save one; this is reached only from the
		// oauth_verifier branch.
		if (checkClassEquals(FlickrApi.class))
			AccessTokenKeeper.writeFlickrTokenSecret(context, tokenSecret);
		else if (checkClassEquals(TumblrApi.class))
			AccessTokenKeeper.writeTumblrTokenSecret(context, tokenSecret);
		else if (checkClassEquals(TwitterApi.SSL.class))
			AccessTokenKeeper.writeTwitterTokenSecret(context, tokenSecret);
	}

	/**
	 * 判断给定参数的api api是否一致
	 * 
	 * @param apiclass
	 *            给定的api认证class
	 * @return 是否是
	 */
	private boolean checkClassEquals(Class<? extends Api> apiclass) {
		// Compares simple class names, so TwitterApi.SSL is matched as "SSL". Both auth and its
		// Api class must be non-null here.
		return apiclass.getSimpleName().equals(auth.getApiClass().getSimpleName());
	}

	/**
	 * get请求认证后正式访问
	 * 
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @return 请求的返回结果
	 */
	protected String Get(String url, Map<String, Object> params) {
		return openUrl(Verb.GET, url, params);
	}

	/**
	 * post请求认证后正式访问
	 * 
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @return 请求的返回结果
	 */
	protected String Post(String url, Map<String, Object> params) {
		return openUrl(Verb.POST, url, params);
	}

	/**
	 * 请求认证后服务器
	 * 
	 * @param verb
	 *            请求方式
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @return 请求的返回结果
	 */
	private String openUrl(Verb verb, String url, Map<String, Object> params) {
		OAuthRequest request = new OAuthRequest(verb, url);
		// Every parameter value must be non-null, because toString is called on it; all of them go
		// into the query string.
		if (params != null && !params.isEmpty())
			for (String key : params.keySet())
				request.addQuerystringParameter(key, params.get(key).toString());
		
		// format=json is always added. The request is then signed with requestToken, which holds
		// the access token once doAuth has finished.
		request.addQuerystringParameter("format", "json");
		service.signRequest(requestToken, request);
		// The call is synchronous and blocks the calling thread until the body is read.
		Response response = request.send();
		return response.getBody();
	}

	public boolean isShouldGetUserInfo() {
		return isShouldGetUserInfo;
	}

	public void setShouldGetUserInfo(boolean isShouldGetUserInfo) {
		this.isShouldGetUserInfo = isShouldGetUserInfo;
	}
	
	protected String appendParams(String url, Map<String, Object> params) {
		if(TextUtils.isEmpty(url) || params == null || params.isEmpty())
			return url;
		
		StringBuffer sb = new StringBuffer(url);
		int index = 0;
		for(String key : params.keySet()){
			if(index++ == 0)
				sb.append("?");
			else
				sb.append("&");
			sb.append(key + "=" + params.get(key));
		}
		
		return sb.toString();
	}
	
	/**
	 * 判断请求的返回结果里面是否包含错误信息<br>
	 * 请重写之
	 */
	protected abstract boolean haveErrorMsg(String result);
}

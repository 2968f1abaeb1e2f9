/*
 * Shows a sign-in page in a dialog and catches the redirect to the callback URL. show opens the
 * dialog, gets the page URL from beforRequest on a new thread, then loads it on the UI thread; a
 * null URL closes the dialog instead. Navigating to the callback URL collects its parameters,
 * dismisses the dialog and runs afterRequest on another thread. Only a user cancel reports
 * onAuthCancel, because dismiss does not run the cancel listener.
 */
package cn.pelrito.ytcore.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.util.Util;

/**
 * 授权网页对话框<br>
 * beforRequest在非主线程取得授权URL,跳转到callbackUrl时把其参数交给afterRequest(非主线程)
 */
public abstract class WebDialog extends Dialog {
	private final Activity activity;
	private final String callbackUrl;
	private final WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public WebDialog(Activity activity, String callbackUrl, final AuthListener listener) {
		super(activity);
		this.activity = activity;
		this.callbackUrl = callbackUrl;
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(WebDialog.this.callbackUrl))
					return false;
				onCallback(Uri.parse(url));
				return true;
			}
		});
		setContentView(webView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onAuthCancel(WebDialog.this.activity);
			}
		});
	}

	/**
	 * 取得要打开的授权URL,在非主线程执行,返回null时关闭对话框
	 */
	public abstract String beforRequest();

	/**
	 * 处理回调参数,在非主线程执行
	 */
	public abstract void afterRequest(Bundle values);

	@Override
	public void show() {
		super.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = beforRequest();
				// WebView calls must happen on the UI thread, so the result is posted back there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url == null)
							dismiss();
						else
							webView.loadUrl(url);
					}
				});
			}
		}).start();
	}

	private void onCallback(Uri uri) {
		final Bundle values = Util.parseUrlQueryString(uri.getEncodedQuery());
		// Fragment values are added after the query ones and replace equal keys:
		// ?code=1#code=2&t=x gives code=2 and t=x.
		values.putAll(Util.parseUrlQueryString(uri.getEncodedFragment()));
		dismiss();
		new Thread(new Runnable() {
			@Override
			public void run() {
				afterRequest(values);
			}
		}).start();
	}
}

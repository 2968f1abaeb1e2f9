/*
 * Sends HTTP requests and returns the response body as text, parses a=b&c=d strings into Bundles,
 * and keeps one shared progress dialog. openUrl never throws: on any exception it logs and returns
 * "". The dialog lives in a static field, so at most one is tracked in the whole process.
 */
package cn.pelrito.ytcore.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.pelrito.point.YtLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求与等待框
 */
public class Util {
	/**
	 * The only tracked dialog; showDialog replaces it and dismissDialog clears it.
	 */
	private static Dialog dialog;

	/**
	 * 请求url
	 * 
	 * @param method
	 *            GET时参数拼在url后,POST时作为表单提交
	 * @return 返回的内容,出错时为错误内容,连接失败时为""
	 */
	public static String openUrl(String url, String method, Map<String, Object> params) {
		try {
			StringBuilder query = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8, with values passed through String.valueOf:
			// {q: "a b", n: 2} becomes q=a+b&n=2.
			if (params != null)
				for (Map.Entry<String, Object> entry : params.entrySet())
					query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			if ("GET".equals(method) && query.length() > 0)
				url += (url.contains("?") ? "&" : "?") + query;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if ("POST".equals(method)) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// A status of 400 or above reads the error stream, so error bodies are returned as
			// text too; a null stream yields "".
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int read; in != null && (read = in.read(buffer)) != -1;)
				body.write(buffer, 0, read);
			return body.toString("UTF-8");
		} catch (Exception e) {
			YtLog.w("open " + url + " failed, " + e.getMessage());
			return "";
		}
	}

	/**
	 * 解析a=b&c=d形式的字符串
	 */
	public static Bundle parseUrlQueryString(String query) {
		Bundle bundle = new Bundle();
		if (query == null)
			return bundle;
		for (String pair : query.split("&")) {
			// The limit of 2 keeps any later = in the value, so a=b=c gives a -> b=c; pairs with
			// no = are dropped.
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2)
				try {
					bundle.putString(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					YtLog.w(e.getMessage());
				}
		}
		return bundle;
	}

	/**
	 * 显示等待框
	 */
	public static void showDialog(Activity activity) {
		dismissDialog();
		dialog = ProgressDialog.show(activity, null, null, true);
	}

	/**
	 * 取消等待框,可在非主线程调用
	 */
	public static void dismissDialog() {
		// Clearing the field first makes a second call a no-op.
		Dialog shown = dialog;
		dialog = null;
		if (shown != null)
			shown.dismiss();
	}
}

/*
 * Sends warning and error messages to the Android log, always under the one fixed tag "ytcore".
 */
package cn.pelrito.point;

import android.util.Log;

/**
 * 日志
 */
public class YtLog {
	private static final String TAG = "ytcore";

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

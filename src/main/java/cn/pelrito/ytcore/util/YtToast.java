/*
 * Shows a short toast for a string resource looked up by name at run time in the app's own
 * package, such as yt_share_fail.
 */
package cn.pelrito.ytcore.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class YtToast {

	/**
	 * 显示名为name的string资源
	 */
	public static void showRes(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}
}

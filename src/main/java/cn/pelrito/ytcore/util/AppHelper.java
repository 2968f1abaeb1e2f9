/*
 * Detects an installed Facebook app by asking the package manager for its package info; a missing
 * package throws NameNotFoundException, which is turned into false.
 */
package cn.pelrito.ytcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用相关
 */
public class AppHelper {

	/**
	 * 是否安装了facebook客户端
	 */
	public static boolean isFacebookInstall(Context context) {
		try {
			context.getPackageManager().getPackageInfo(Constant.FACEBOOK_PC, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

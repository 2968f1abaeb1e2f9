/*
 * Loads per-platform app keys from an XML asset into three static maps, keyed by platform, which
 * the getters then read. init must run before any getter, or every lookup returns null; the test
 * base class calls it in its setup. Each start tag that carries an AppId attribute becomes one
 * platform entry, and its secret and redirect URL are stored alongside.
 */
package cn.pelrito.ytcore.data;

import android.content.Context;
import android.util.Xml;

import cn.pelrito.point.YtLog;
import cn.pelrito.ytcore.util.Constant;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 各平台的key信息,来自应用assets下的youtui_sdk.xml<br>
 * 每个平台一个元素,如 &lt;Facebook AppId="" AppSecret="" RedirectUrl="" /&gt;
 */
public class KeyInfo {
	private static final Map<YtPlatform, String> appIds = new EnumMap<YtPlatform, String>(YtPlatform.class);
	private static final Map<YtPlatform, String> appSecrets = new EnumMap<YtPlatform, String>(YtPlatform.class);
	private static final Map<YtPlatform, String> redirectUrls = new EnumMap<YtPlatform, String>(YtPlatform.class);

	/**
	 * 读取youtui_sdk.xml,应用启动时调用一次
	 */
	public static void init(Context context) {
		try {
			InputStream in = context.getAssets().open(Constant.YOUTUISDKXML);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Tags without AppId, such as the root element, are skipped.
				if (type != XmlPullParser.START_TAG || parser.getAttributeValue(null, Constant.APPID) == null)
					continue;
				// The element name is upper-cased and prefixed, so Facebook maps to
				// PLATFORM_FACEBOOK. A name that matches no constant makes valueOf throw, which
				// ends the loop through the catch, so elements after it are not read.
				YtPlatform platform = YtPlatform.valueOf("PLATFORM_" + parser.getName().toUpperCase(Locale.US));
				appIds.put(platform, parser.getAttributeValue(null, Constant.APPID));
				// A missing AppSecret or RedirectUrl attribute is stored as null.
				appSecrets.put(platform, parser.getAttributeValue(null, Constant.APPSECRET));
				redirectUrls.put(platform, parser.getAttributeValue(null, Constant.REDIRECTURL));
			}
			in.close();
		} catch (Exception e) {
			YtLog.e("can not read " + Constant.YOUTUISDKXML + ": " + e.getMessage());
		}
	}

	public static String getAppId(YtPlatform platform) {
		return appIds.get(platform);
	}

	public static String getAppSecret(YtPlatform platform) {
		return appSecrets.get(platform);
	}

	public static String getAppRedirectUrl(YtPlatform platform) {
		return redirectUrls.get(platform);
	}
}

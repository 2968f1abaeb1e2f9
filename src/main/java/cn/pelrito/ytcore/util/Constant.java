package cn.pelrito.ytcore.util;

/**
 * Contains various frequently Intent operation, And need some important 
 * constant value on "youtui_sdk.xml"
 * */
public class Constant {
	
	/**
	 * the value of the INSTAGRAM package name
	 */
	public static final String INSTAGRAM_PACKAGENAME="com.instagram.android";
	
	/**
	 * the value of the WHATSAPP package name
	 */
	public static final String WHATSAPP_PACKAGENAME="com.whatsapp";
	
	/**
	 * the value of the LINE package name
	 */
	public static final String LINE_PACKAGENAME="jp.naver.line.android";
	
	/**
	 * the value of the pinterest package name
	 */
	public static final String PINTEREST_PACKAGENAME="com.pinterest";
	
	/**
	 * the value of the Intent view action
	 */
	public static final String INTENT_VIEW="android.intent.action.VIEW";
	/**
	 * youtuiSDK auth flag
	 */
	public static final String AUTH="auth";
	
	public static final String PLATFORM="platform";
	
	/**
	 * This int goes with the AUTH key. Changing it changes any check that compares against 101.
	 */
	public static final int AUTH_VALUE=101;
	
	/**
	 * 10123 differs from AUTH_VALUE (101). Keep the two distinct if they are ever compared in the
	 * same place.
	 */
	public static final int FACEBOOK_REQUEST = 10123;
	public static final String FACEBOOK_PC="com.facebook.katana";
	/**
	 * This is a class name inside the FACEBOOK_PC package, so its prefix must stay equal to
	 * FACEBOOK_PC. If one changes, change the other.
	 */
	public static final String FACEBOOK_PROXY="com.facebook.katana.ProxyAuth";
	
	/**
	 * The two literals join into one comma-separated list with no spaces. The trailing comma after
	 * "user_likes" keeps it apart from "public_profile"; dropping it would merge the two into a
	 * single unknown scope.
	 */
	public static final String FACEBOOK_SCOPE = "user_about_me,user_birthday,user_photos,user_likes," +
			"public_profile,user_friends,email,publish_actions";
	
	/**
	 * 0x10000000 has only bit 28 set, so it can be combined with other int flags using bitwise OR.
	 */
	public static final int LINE_FLAG = 0x10000000;

	// AppId , AppSecret , RedirectUrl keys
	public static final String APPID = "AppId";
	/**
	 * These keys are plain Java strings, and String equality is case-sensitive. "AppSecret" must
	 * match the spelling and case used for the key in youtui_sdk.xml exactly.
	 */
	public static final String APPSECRET = "AppSecret";
	/**
	 * This is a key name, not a URL. The redirect address itself is the value stored under this
	 * key.
	 */
	public static final String REDIRECTURL = "RedirectUrl";	
	/**
	 * This key follows the same exact-spelling rule as APPID and APPSECRET.
	 */
	public static final String ENABLE = "Enable";
	/**
	 * The name includes the ".xml" extension, so callers use it as the complete file name. It is
	 * the same file named in the class comment.
	 */
	public static final String YOUTUISDKXML = "youtui_sdk.xml";
	
	//VK Limitations
	public static final int MAX_LEN_VK=400;
		
	/**
	 * the value of the request facebook userinfo field 
	 */
	public static final String FACEBOOK_FIELDS="id,name,first_name," +
			"middle_name,last_name,gender,locale,languages,link,age_range," +
			"third_party_id,installed,timezone,updated_time,verified,bio,birthday," +
			"cover,currency,devices,education,email,hometown,interested_in,location," +
			"political,payment_pricepoints,favorite_athletes,favorite_teams,picture," +
			"quotes,relationship_status,religion,security_settings,significant_other," +
			"video_upload_limits,website,work";
	
	/**
	 * Facebook OAuth URL,get access_token
	 */
	public static final String FACEBOOK_URL_ACCESSTOKEN="https://graph.facebook.com/oauth/access_token";
	
	/**
	 * Facebook OAuth URL,get user info
	 */
	public static final String FACEBOOK_URL_USERINFO="https://graph.facebook.com/me";
	
	/**
	 * Facebook OAuth URL,post photo
	 */
	public static final String FACEBOOK_URL_PHOTOS="https://graph.facebook.com/me/photos";
	
	/**
	 * Facebook OAuth URL,post feed
	 */
	public static final String FACEBOOK_URL_FEED="https://graph.facebook.com/me/feed";
	
	/**
	 * Twitter OAuth URL,authorize
	 */
	public static final String TWITTER_URL_AUTHORIZE="https://api.twitter.com/oauth/authorize";
	
	/**
	 * Twitter OAuth URL,get access_token
	 */
	public static final String TWITTER_URL_ACCESSTOKNE="https://api.twitter.com/oauth/access_token";
	
	/**
	 * Twitter OAuth URL,get user info
	 */
	public static final String TWITTER_URL_USERINFO="https://api.twitter.com/1.1/account/verify_credentials.json";
	
	/**
	 * Twitter OAuth URL,post twitter
	 */
	public static final String TWITTER_URL_UPDATE="https://api.twitter.com/1.1/statuses/update.json";
	
	/**
	 * Twitter OAuth URL,post photo
	 */
	public static final String TWITTER_URL_UPDATEWITHIMAGE="https://api.twitter.com/1.1/statuses/update_with_media.json";
	
	/**
	 * Flickr OAuth URL,get request token
	 */
	public static final String FLICKR_URL_REQUESTTOKEN="https://www.flickr.com/services/oauth/request_token";
	
	/**
	 * Flickr OAuth URL,get access token
	 */
	public static final String FLICKR_URL_ACCESSTOKEN="https://www.flickr.com/services/oauth/access_token";
	
	/**
	 * Flickr OAuth URL,authorize
	 */
	public static final String FLICKR_URL_AUTHORIZE="https://www.flickr.com/services/oauth/authorize";
	
	/**
	 * Flickr OAuth URL,user
	 */
	public static final String FLICKR_URL_USERINFO="https://www.flickr.com/services/rest/";
	
	/**
	 * Flickr OAuth URL,upload photo
	 */
	public static final String FLICKR_URL_UPLOAD="https://up.flickr.com/services/upload/";
	
	/**
	 * Instagram OAuth URL,authorize
	 */
	public static final String INSTAGRAM_URL_AUTHORIZE="https://instagram.com/oauth/authorize/";
	
	/**
	 * Instagram OAuth URL,get access_token
	 */
	public static final String INSTAGRAM_URL_ACCESSTOKEN="https://instagram.com/oauth/access_token/";
	
	
	/**
	 * Tumblr OAuth URL,get request token
	 */
	public static final String TUMBLR_URL_REQUESTTOKEN="https://www.tumblr.com/oauth/request_token";
	
	/**
	 * Tumblr OAuth URL,authorize
	 */
	public static final String TUMBLR_URL_AUTHORIZE="https://www.tumblr.com/oauth/authorize";
	
	/**
	 * Tumblr OAuth URL,access_token
	 */
	public static final String TUMBLR_URL_ACCESSTOKEN="https://www.tumblr.com/oauth/access_token";
	
	/**
	 * Tumblr OAuth URL,user info
	 */
	public static final String TUMBLR_URL_USERINFO="https://api.tumblr.com/v2/user/info";
	
	/**
	 * LinkedIn OAuth URL,authorize
	 */
	public static final String LINKEDIN_URL_AUTHORIZATION="https://www.linkedin.com/uas/oauth2/authorization";
	
	/**
	 * LinkedIn OAuth URL,get access_token
	 */
	public static final String LINKEDIN_URL_ACCESSTOKEN="https://www.linkedin.com/uas/oauth2/accessToken";
	
	/**
	 * LinkedIn OAuth URL,get user info
	 */
	public static final String LINKEDIN_URL_USERINFO="https://api.linkedin.com/v1/people/~";
	
	/**
	 * LinkedIn OAuth URL,share
	 */
	public static final String LINKEDIN_URL_SHARING="https://api.linkedin.com/v1/people/~/shares?format=json&oauth2_access_token=";
		
	/**
	 * Foursquare URL,get access_token
	 */
	public static final String FOURSQUARE_URL_ACCESSTOKEN="https://foursquare.com/oauth2/access_token";
	
	/**
	 * Foursquare URL,get user info
	 */
	public static final String FOURSQUARE_URL_USERINFOR="https://api.foursquare.com/v2/users/self";
	
	/**
	 * Foursquare URL,add venue
	 */
	public static final String FOURSQUARE_URL_ADD="https://api.foursquare.com/v2/venues/add";
	
	/**
	 * Foursquare URL,post photo
	 */
	public static final String FOURSQUARE_URL_PHOTOS="https://api.foursquare.com/v2/photos/add";
	
	/**
	 * Vkontakte URL,get user info
	 */
	public static final String VKONTAKTE_URL_USERS="https://api.vk.com/method/users.get";
	
	/**
	 * Vkontakte URL,post comment
	 */
	public static final String VKONTAKTE_URL_WALLPOST="https://api.vk.com/method/wall.post";
	
	/**
	 * Vkontakte URL,save wall photo
	 */
	public static final String VKONTAKTE_URL_SAVEWALLPHOTO="https://api.vk.com/method/photos.saveWallPhoto";
	
	/**
	 * Vkontakte URL,get wall upload server
	 */
	public static final String VKONTAKTE_URL_GETWALLUPLOADSERVER="https://api.vk.com/method/photos.getWallUploadServer";
}

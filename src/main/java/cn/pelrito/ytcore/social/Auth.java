/*
 * Holds the app credentials, redirect address, scribe Api class and saved user token pair for one
 * social platform, and builds a filled instance for each supported platform. Each static factory
 * reads the app id, secret and redirect URL for its YtPlatform from KeyInfo, and reads the saved
 * token from AccessTokenKeeper. Flickr, Tumblr and Twitter also get a saved token secret. BaseAuth
 * and BaseShare read these values to build a scribe OAuthService and to sign their requests.
 */
package cn.pelrito.ytcore.social;

import android.content.Context;

import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.data.YtPlatform;
import cn.pelrito.ytcore.util.AccessTokenKeeper;

import org.scribe.builder.api.Api;
import org.scribe.builder.api.FacebookApi;
import org.scribe.builder.api.FlickrApi;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.builder.api.TumblrApi;
import org.scribe.builder.api.TwitterApi;
import org.scribe.builder.api.VkontakteApi;

/**
 * 三方认证信息类
 * 
 */
public class Auth {

    private String appKey;
    private String appSecret;
    private String appCallURL;

    /**
     * The scribe provider handed to ServiceBuilder; when it is null, BaseAuth and BaseShare build
     * no service at all.
     */
    private Class<? extends Api> apiClass;
    /**
     * Saved user token; BaseShare pairs it with tokenSecret into the scribe Token that signs its
     * requests.
     */
    private String token;
    private String tokenSecret;

    /**
     * @param appKey     开发者申请的key
     * @param appSecret  开发者申请的secret
     * @param appCallURL app登陆后需要跳转的地址
     */
    public Auth(String appKey, String appSecret, String appCallURL,
             Class<? extends Api> apiClass, String token, String tokenSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.appCallURL = appCallURL;
        this.apiClass = apiClass;
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppCallURL() {
        return appCallURL;
    }

    public void setAppCallURL(String appCallURL) {
        this.appCallURL = appCallURL;
    }

    public Class<? extends Api> getApiClass() {
        return apiClass;
    }

    public void setApiClass(Class<? extends Api> apiClass) {
        this.apiClass = apiClass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    /**
     * Only the Context is used, and only for reading saved tokens; KeyInfo supplies the app
     * values.
     */
    public static Auth GetFacebookAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_FACEBOOK;
        // Facebook keeps no token secret, so an empty string is passed; the VK and LinkedIn
        // factories do the same.
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), KeyInfo.getAppRedirectUrl(platform),
                FacebookApi.class, AccessTokenKeeper.readFacebookToken(ctx), "");
    }

    public static Auth GetFlickrAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_FLICKR;
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), KeyInfo.getAppRedirectUrl(platform),
                FlickrApi.class, AccessTokenKeeper.readFlickrToken(ctx), AccessTokenKeeper.readFlickrTokenSecret(ctx));
    }

    public static Auth GetTumblrAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_TUMBLR;
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), KeyInfo.getAppRedirectUrl(platform),
                TumblrApi.class, AccessTokenKeeper.readTumblrToken(ctx), AccessTokenKeeper.readTumblrTokenSecret(ctx));
    }

    public static Auth GetVkontakteAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_VKONTAKTE;
        // The redirect address is fixed here rather than read from KeyInfo; BaseAuth uses it as
        // the scribe callback and passes it to WebDialog.
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), "https://oauth.vk.com/blank.html",
                VkontakteApi.class, AccessTokenKeeper.readVKontakteToken(ctx), "");
    }

    public static Auth GetTwitterAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_TWITTER;
        // Uses the HTTPS variant TwitterApi.SSL, which is the class BaseAuth matches when saving
        // the Twitter token and secret.
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), KeyInfo.getAppRedirectUrl(platform),
                TwitterApi.SSL.class, AccessTokenKeeper.readTwitterToken(ctx), AccessTokenKeeper.readTwitterTokenSecret(ctx));
    }

    public static Auth GetInstagramAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_INSTAGRAM;
        // No Api class and empty tokens, so the BaseAuth and BaseShare constructors return early
        // and leave their scribe service null for this platform.
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), KeyInfo.getAppRedirectUrl(platform), null, "", "");
    }

    public static Auth GetLinkedinAuth(Context ctx) {
        YtPlatform platform = YtPlatform.PLATFORM_LINKEDIN;
        // LinkedIn has only an access token; BaseAuth saves it back without a secret.
        return new Auth(KeyInfo.getAppId(platform), KeyInfo.getAppSecret(platform), KeyInfo.getAppRedirectUrl(platform),
                LinkedInApi.class, AccessTokenKeeper.readLinkedinAccessToken(ctx), "");
    }
}

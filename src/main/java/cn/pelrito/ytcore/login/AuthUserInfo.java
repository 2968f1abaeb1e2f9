/*
 * Plain holder for the profile that a sign-in returns, with one group of fields per platform:
 * Facebook, Flickr, Instagram and LinkedIn. Every field starts null and changes only through its
 * setter, so the groups of platforms not signed in to stay null. Each group ends with an xxxAll
 * field that keeps the raw JSON text, so data without a field of its own can still be read from
 * there.
 */
package cn.pelrito.ytcore.login;

/**
 * 授权登录得到的用户信息<br>
 * 各平台的xxxAll是平台返回的原始json
 */
public class AuthUserInfo {
	/**
	 * Facebook group; the sign-in test expects id 100001, sex "female" and a link that ends in
	 * that id.
	 */
	private String facebookId;
	private String facebookName;
	private String facebookFirstName;
	private String facebookLastName;
	private String facebookLink;
	private String facebookSex;
	private String facebookImageUrl;
	/**
	 * The whole Facebook response as JSON text, kept as one string and not parsed here.
	 */
	private String facebookAll;
	/**
	 * Flickr group; the sign-in test expects id 10001@N00, a user name, a real name and a
	 * location.
	 */
	private String flickrId;
	private String flickrUserName;
	private String flickrRealName;
	private String flickrLocation;
	private String flickrDescription;
	private String flickrUrl;
	private String flickrAll;
	/**
	 * Instagram group; this field is spelled instagramID and its accessors follow it
	 * (getInstagramID), unlike the Id of the other groups.
	 */
	private String instagramID;
	private String instagramUserName;
	private String instagramFullName;
	private String instagramImageUrl;
	/**
	 * The sign-in test expects "Photos" here for its Instagram user.
	 */
	private String instagramPersonalProfile;
	private String instagramWebsite;
	private String instagramAll;
	/**
	 * The LinkedIn group has no id field; apart from the raw JSON, the profile URL, such as one
	 * ending in id=30001, is the only identifier.
	 */
	private String linkedinFirstName;
	private String linkedinLastName;
	private String linkedinHeadline;
	private String linkedinUrl;
	private String linkedinAll;

	/**
	 * The accessors below are plain get/set pairs with no checks; null and empty strings are
	 * stored as given.
	 */
	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getFacebookName() {
		return facebookName;
	}

	public void setFacebookName(String facebookName) {
		this.facebookName = facebookName;
	}

	public String getFacebookFirstName() {
		return facebookFirstName;
	}

	public void setFacebookFirstName(String facebookFirstName) {
		this.facebookFirstName = facebookFirstName;
	}

	public String getFacebookLastName() {
		return facebookLastName;
	}

	public void setFacebookLastName(String facebookLastName) {
		this.facebookLastName = facebookLastName;
	}

	public String getFacebookLink() {
		return facebookLink;
	}

	public void setFacebookLink(String facebookLink) {
		this.facebookLink = facebookLink;
	}

	public String getFacebookSex() {
		return facebookSex;
	}

	public void setFacebookSex(String facebookSex) {
		this.facebookSex = facebookSex;
	}

	public String getFacebookImageUrl() {
		return facebookImageUrl;
	}

	public void setFacebookImageUrl(String facebookImageUrl) {
		this.facebookImageUrl = facebookImageUrl;
	}

	/**
	 * Returns the raw JSON exactly as stored; callers parse it themselves.
	 */
	public String getFacebookAll() {
		return facebookAll;
	}

	public void setFacebookAll(String facebookAll) {
		this.facebookAll = facebookAll;
	}

	public String getFlickrId() {
		return flickrId;
	}

	public void setFlickrId(String flickrId) {
		this.flickrId = flickrId;
	}

	public String getFlickrUserName() {
		return flickrUserName;
	}

	public void setFlickrUserName(String flickrUserName) {
		this.flickrUserName = flickrUserName;
	}

	public String getFlickrRealName() {
		return flickrRealName;
	}

	public void setFlickrRealName(String flickrRealName) {
		this.flickrRealName = flickrRealName;
	}

	public String getFlickrLocation() {
		return flickrLocation;
	}

	public void setFlickrLocation(String flickrLocation) {
		this.flickrLocation = flickrLocation;
	}

	public String getFlickrDescription() {
		return flickrDescription;
	}

	public void setFlickrDescription(String flickrDescription) {
		this.flickrDescription = flickrDescription;
	}

	public String getFlickrUrl() {
		return flickrUrl;
	}

	public void setFlickrUrl(String flickrUrl) {
		this.flickrUrl = flickrUrl;
	}

	public String getFlickrAll() {
		return flickrAll;
	}

	public void setFlickrAll(String flickrAll) {
		this.flickrAll = flickrAll;
	}

	public String getInstagramID() {
		return instagramID;
	}

	public void setInstagramID(String instagramID) {
		this.instagramID = instagramID;
	}

	public String getInstagramUserName() {
		return instagramUserName;
	}

	public void setInstagramUserName(String instagramUserName) {
		this.instagramUserName = instagramUserName;
	}

	public String getInstagramFullName() {
		return instagramFullName;
	}

	public void setInstagramFullName(String instagramFullName) {
		this.instagramFullName = instagramFullName;
	}

	public String getInstagramImageUrl() {
		return instagramImageUrl;
	}

	public void setInstagramImageUrl(String instagramImageUrl) {
		this.instagramImageUrl = instagramImageUrl;
	}

	public String getInstagramPersonalProfile() {
		return instagramPersonalProfile;
	}

	public void setInstagramPersonalProfile(String instagramPersonalProfile) {
		this.instagramPersonalProfile = instagramPersonalProfile;
	}

	public String getInstagramWebsite() {
		return instagramWebsite;
	}

	public void setInstagramWebsite(String instagramWebsite) {
		this.instagramWebsite = instagramWebsite;
	}

	public String getInstagramAll() {
		return instagramAll;
	}

	public void setInstagramAll(String instagramAll) {
		this.instagramAll = instagramAll;
	}

	/**
	 * LinkedIn names come as separate first and last fields, with no full-name field.
	 */
	public String getLinkedinFirstName() {
		return linkedinFirstName;
	}

	public void setLinkedinFirstName(String linkedinFirstName) {
		this.linkedinFirstName = linkedinFirstName;
	}

	public String getLinkedinLastName() {
		return linkedinLastName;
	}

	public void setLinkedinLastName(String linkedinLastName) {
		this.linkedinLastName = linkedinLastName;
	}

	public String getLinkedinHeadline() {
		return linkedinHeadline;
	}

	public void setLinkedinHeadline(String linkedinHeadline) {
		this.linkedinHeadline = linkedinHeadline;
	}

	public String getLinkedinUrl() {
		return linkedinUrl;
	}

	public void setLinkedinUrl(String linkedinUrl) {
		this.linkedinUrl = linkedinUrl;
	}

	public String getLinkedinAll() {
		return linkedinAll;
	}

	public void setLinkedinAll(String linkedinAll) {
		this.linkedinAll = linkedinAll;
	}
}

/*
 * App-level settings record mapped from upper-case JSON keys by Jackson and stored by ORMLite in
 * the Android table, one row per appVersionCode. Every value, including version codes and the
 * force-update and enable flags, is kept as a String, so comparisons and parsing are left to
 * callers. Unlike the sibling records it has no ignore-unknown annotation, so with Jackson's
 * default settings any key not declared here makes deserialization of the whole object fail.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="Android")
public class Android {

	@JsonProperty("ADMOB_KEY")
	@DatabaseField
	private String admob_key;

	/**
	 * The version code string is the primary key, so two configs with the same code address the
	 * same row. As text, "10" sorts before "9", so the codes must be parsed before any numeric
	 * comparison with appMinVersionCode.
	 */
	@JsonProperty("APP_VERSION_CODE")
	@DatabaseField(id = true)
	private String appVersionCode;
	
	@JsonProperty("APP_MIN_VERSION_CODE")
	@DatabaseField
	private String appMinVersionCode;
	
	/**
	 * Force-update flag as raw text; this class does not decide which values mean true.
	 */
	@JsonProperty("APP_FORCE_UPDATE")
	@DatabaseField
	private String appForceUpdate;
	
	@JsonProperty("APP_APK_URL")
	@DatabaseField
	private String appApkUrl;
	
	@JsonProperty("BAIDU_TTS_APP_ID")
	@DatabaseField
	private String baiduTtsAppId;
	
	@JsonProperty("BAIDU_TTS_API_KEY")
	@DatabaseField
	private String baiduTtsApiKey;
	
	@JsonProperty("BAIDU_TTS_SECRET_KEY")
	@DatabaseField
	private String baiduTtsSecretKey;
	
	@JsonProperty("BAIDU_PUSH_ENABLE")
	@DatabaseField
	private String baiduPushEnable;
	
	@JsonProperty("BAIDU_PUSH_API_KEY")
	@DatabaseField
	private String baiduPushApiKey;
	
	@JsonProperty("HTML_DOWNLOAD_VERSION")
	@DatabaseField
	private String htmlDownloadVer;
	
	@JsonProperty("HTML_FORCE_UPDATE")
	@DatabaseField
	private String htmlForceUpdate;
	
	@JsonProperty("GCM_REGISTER_URL")
	@DatabaseField
	private String gcmRegisterUrl;
	
	/**
	 * URL from the AD_CONFIG_URL key, stored as text without any check of its form.
	 */
	@JsonProperty("AD_CONFIG_URL")
	@DatabaseField
	private String adConfigUrl;

	/**
	 * No-argument constructor that ORMLite and Jackson use to create an instance before filling
	 * its fields.
	 */
	public Android() {

	}

	/**
	 * All fourteen parameters are Strings in field order, so a swapped argument compiles without
	 * warning; appVersionCode is the second argument and becomes the row key.
	 */
	public Android(String admob_key, String appVersionCode,
			String appMinVersionCode, String appForceUpdate, String appApkUrl,
			String baiduTtsAppId, String baiduTtsApiKey,
			String baiduTtsSecretKey, String baiduPushEnable,
			String baiduPushApiKey, String htmlDownloadVer,
			String htmlForceUpdate, String gcmRegisterUrl, String adConfigUrl) {

		this.admob_key = admob_key;
		this.appVersionCode = appVersionCode;
		this.appMinVersionCode = appMinVersionCode;
		this.appForceUpdate = appForceUpdate;
		this.appApkUrl = appApkUrl;
		this.baiduTtsAppId = baiduTtsAppId;
		this.baiduTtsApiKey = baiduTtsApiKey;
		this.baiduTtsSecretKey = baiduTtsSecretKey;
		this.baiduPushEnable = baiduPushEnable;
		this.baiduPushApiKey = baiduPushApiKey;
		this.htmlDownloadVer = htmlDownloadVer;
		this.htmlForceUpdate = htmlForceUpdate;
		this.gcmRegisterUrl = gcmRegisterUrl;
		this.adConfigUrl = adConfigUrl;

	}

	/**
	 * Accessor names keep the underscore of the field name, unlike the camel-case accessors below.
	 */
	public String getAdmob_key() {
		return admob_key;
	}

	public void setAdmob_key(String admob_key) {
		this.admob_key = admob_key;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppMinVersionCode() {
		return appMinVersionCode;
	}

	public void setAppMinVersionCode(String appMinVersionCode) {
		this.appMinVersionCode = appMinVersionCode;
	}

	public String getAppForceUpdate() {
		return appForceUpdate;
	}

	public void setAppForceUpdate(String appForceUpdate) {
		this.appForceUpdate = appForceUpdate;
	}

	public String getAppApkUrl() {
		return appApkUrl;
	}

	public void setAppApkUrl(String appApkUrl) {
		this.appApkUrl = appApkUrl;
	}

	public String getBaiduTtsAppId() {
		return baiduTtsAppId;
	}

	public void setBaiduTtsAppId(String baiduTtsAppId) {
		this.baiduTtsAppId = baiduTtsAppId;
	}

	public String getBaiduTtsApiKey() {
		return baiduTtsApiKey;
	}

	public void setBaiduTtsApiKey(String baiduTtsApiKey) {
		this.baiduTtsApiKey = baiduTtsApiKey;
	}

	public String getBaiduTtsSecretKey() {
		return baiduTtsSecretKey;
	}

	public void setBaiduTtsSecretKey(String baiduTtsSecretKey) {
		this.baiduTtsSecretKey = baiduTtsSecretKey;
	}

	public String getBaiduPushEnable() {
		return baiduPushEnable;
	}

	public void setBaiduPushEnable(String baiduPushEnable) {
		this.baiduPushEnable = baiduPushEnable;
	}

	public String getBaiduPushApiKey() {
		return baiduPushApiKey;
	}

	public void setBaiduPushApiKey(String baiduPushApiKey) {
		this.baiduPushApiKey = baiduPushApiKey;
	}

	public String getHtmlDownloadVer() {
		return htmlDownloadVer;
	}

	public void setHtmlDownloadVer(String htmlDownloadVer) {
		this.htmlDownloadVer = htmlDownloadVer;
	}

	public String getHtmlForceUpdate() {
		return htmlForceUpdate;
	}

	public void setHtmlForceUpdate(String htmlForceUpdate) {
		this.htmlForceUpdate = htmlForceUpdate;
	}

	/**
	 * Getter and setter use upper-case GCM while the field is gcmRegisterUrl; both act on that one
	 * field.
	 */
	public String getGCMRegisterUrl() {
		return gcmRegisterUrl;
	}

	public void setGCMRegisterUrl(String gcmRegisterUrl) {
		this.gcmRegisterUrl = gcmRegisterUrl;
	}

	public String getAdConfigUrl() {
		return adConfigUrl;
	}

	public void setAdConfigUrl(String adConfigUrl) {
		this.adConfigUrl = adConfigUrl;
	}

}

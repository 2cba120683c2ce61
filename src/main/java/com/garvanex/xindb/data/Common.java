/*
 * Shared configuration record read by Jackson from upper-case JSON keys and stored by ORMLite in
 * the Common table, keyed by the integer config version. The other values, including the share
 * flag, stay as text for callers to interpret.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "Common")
public class Common {

	@JsonProperty("DOMAIN")
	@DatabaseField
	private String domain;

	/**
	 * Primary key: a new CONFIG_VERSION gives a new row, while a repeated one refers to the row
	 * already stored under it.
	 */
	@JsonProperty("CONFIG_VERSION")
	@DatabaseField(id = true)
	private int configVer;

	@JsonProperty("WECHAT_SHARE_ENABLE")
	@DatabaseField
	private String wechatShareEnable;

	@JsonProperty("WECHAT_APP_ID")
	@DatabaseField
	private String wechatAppID;
	
        @JsonProperty("DEFAULT_LANGUAGE")
	@DatabaseField
	private String default_language;

	// ormlite require default constructor
	public Common() {

	}

	/**
	 * configVer is taken as Integer and unboxed into the int field, so passing null throws
	 * NullPointerException here.
	 */
	public Common(String domain, Integer configVer, String wechatShareEnable,
			String wechatAppID, String default_language) {

		this.domain = domain;
		this.configVer = configVer;
		this.wechatShareEnable = wechatShareEnable;
		this.wechatAppID = wechatAppID;
    		this.default_language = default_language;

	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Boxes the int on return, so the result is never null; getter and setter both use a
	 * lower-case c.
	 */
	public Integer getconfigVer() {
		return configVer;
	}

	public void setconfigVer(int configVer) {
		this.configVer = configVer;
	}

	public String getWechatShareEnable() {
		return wechatShareEnable;
	}

	public void setWechatShareEnable(String wechatShareEnable) {
		this.wechatShareEnable = wechatShareEnable;
	}

	public String getWechatAppID() {
		return wechatAppID;
	}

	public void setWechatAppID(String wechatAppID) {
		this.wechatAppID = wechatAppID;
	}
	
	public String getDefault_language() {
		return default_language;
	}

	public void setDefault_language(String default_language) {
		this.default_language = default_language;
	}


}

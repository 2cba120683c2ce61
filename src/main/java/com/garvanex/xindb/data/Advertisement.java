/*
 * Ad settings record that is both a Jackson target for the upper-case JSON keys and an ORMLite row
 * in the table named below, with every value kept as a String. Flags, interval, position and size
 * arrive as text, so any parsing is left to callers. The three constructors fill different subsets
 * of fields and leave the rest null. insertAdImage and insertAdUrl are mapped from JSON but have
 * no database annotation, so they are never written to or read from the table.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Keys in the ad JSON with no matching field are skipped instead of failing deserialization. The
 * tableName string, not the class name, is what ORMLite uses, so renaming the class keeps the data
 * but changing this string points at another table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "Advertisment")
public class Advertisement {

	/**
	 * Primary key of the row. No JSON key is declared for it, so callers set it through a
	 * constructor or setgID before saving, and two objects with the same value share one row key.
	 */
	@DatabaseField(id = true)
	private int gID;

	@JsonProperty("BANNER_AD_ID")
	@DatabaseField
	private String bannerAdId;

	@JsonProperty("BANNER_AD_LIST_ENABLE")
	@DatabaseField
	private String bannerAdListEnable;

	@JsonProperty("BANNER_AD_DETAIL_ENABLE")
	@DatabaseField
	private String bannerAdDetailEnable;

	/**
	 * The interval stays a String here; callers that need a number must parse it and handle text
	 * that is not numeric.
	 */
	@JsonProperty("BANNER_AD_INTERVAL")
	@DatabaseField
	private String bannerAdInterval;

	@JsonProperty("INTERSITIAL_AD_IMAGE")
	@DatabaseField
	private String intersitialAdImage;

	@JsonProperty("INTERSITIAL_AD_LINK")
	@DatabaseField
	private String IntersitialAdLink;

	@JsonProperty("INSERT_AD_ID")
	@DatabaseField
	private String insertAdId;

	@JsonProperty("INSERT_AD_CAT")
	@DatabaseField
	private String insertAdCat;

	@JsonProperty("INSERT_AD_POSITION")
	@DatabaseField
	private String insertAdPosition;

	@JsonProperty("INSERT_AD_IMAGE")
	private String insertAdImage;

	@JsonProperty("INSERT_AD_URL")
	private String insertAdUrl;

	@JsonProperty("BANNER_APP_ID")
	@DatabaseField
	private String bannerAppId;

	@JsonProperty("BANNER_AD_SIZE")
	@DatabaseField
	private String bannerAdSize;

	@JsonProperty("BANNER_AD_CAT")
	@DatabaseField
	private String bannerAdCat;

	@JsonProperty("INSERT_AD_SIZE")
	@DatabaseField
	private String insertAdSize;

	// ormlite require default constructor
	public Advertisement() {

	}

	/**
	 * Sets the ten first-listed fields; bannerAppId, bannerAdSize, bannerAdCat, insertAdSize,
	 * insertAdImage and insertAdUrl stay null.
	 */
	public Advertisement(int id, String bannerAdId, String bannerAdListEnable,
			String bannerAdDetailEnable, String bannerAdInterval,
			String intersitialAdImage, String IntersitialAdLink,
			String insertAdId, String insertAdCat, String insertAdPosition) {

		this.gID = id;
		this.bannerAdId = bannerAdId;
		this.bannerAdListEnable = bannerAdListEnable;
		this.bannerAdDetailEnable = bannerAdDetailEnable;
		this.bannerAdInterval = bannerAdInterval;
		this.intersitialAdImage = intersitialAdImage;
		this.IntersitialAdLink = IntersitialAdLink;
		this.insertAdId = insertAdId;
		this.insertAdCat = insertAdCat;
		this.insertAdPosition = insertAdPosition;

	}

	/**
	 * Same ten fields as the constructor above plus insertAdImage and insertAdUrl; the banner app,
	 * size and category fields and insertAdSize stay null.
	 */
	public Advertisement(int id, String bannerAdId, String bannerAdListEnable,
			String bannerAdDetailEnable, String bannerAdInterval,
			String intersitialAdImage, String IntersitialAdLink,
			String insertAdId, String insertAdCat, String insertAdPosition,
			String insertAdImage, String insertAdUrl) {

		this.gID = id;
		this.bannerAdId = bannerAdId;
		this.bannerAdListEnable = bannerAdListEnable;
		this.bannerAdDetailEnable = bannerAdDetailEnable;
		this.bannerAdInterval = bannerAdInterval;
		this.intersitialAdImage = intersitialAdImage;
		this.IntersitialAdLink = IntersitialAdLink;
		this.insertAdId = insertAdId;
		this.insertAdCat = insertAdCat;
		this.insertAdPosition = insertAdPosition;
		this.insertAdImage = insertAdImage;
		this.insertAdUrl = insertAdUrl;

	}
	/**
	 * Parameter order differs from the other constructors: bannerAppId comes before bannerAdId,
	 * and size and category sit between it and the enable flags, so swapped String arguments
	 * compile unnoticed. insertAdImage and insertAdUrl stay null here.
	 */
	public Advertisement(int id, String bannerAppId, String bannerAdId,
			String bannerAdSize, String bannerAdCat,
			String bannerAdListEnable, String bannerAdDetailEnable,
			String bannerAdInterval,
			String intersitialAdImage, String IntersitialAdLink,
			String insertAdId, String insertAdCat, String insertAdPosition, String insertAdSize) {

		this.gID = id;
		this.bannerAppId = bannerAppId;
		this.bannerAdId = bannerAdId;
		this.bannerAdSize = bannerAdSize;
		this.bannerAdCat = bannerAdCat;
		this.bannerAdListEnable = bannerAdListEnable;
		this.bannerAdDetailEnable = bannerAdDetailEnable;
		this.bannerAdInterval = bannerAdInterval;
		this.intersitialAdImage = intersitialAdImage;
		this.IntersitialAdLink = IntersitialAdLink;
		this.insertAdId = insertAdId;
		this.insertAdCat = insertAdCat;
		this.insertAdPosition = insertAdPosition;
		this.insertAdSize = insertAdSize;

	}
	public int getgID() {
		return this.gID;
	}

	public void setgID(int gID) {
		this.gID = gID;
	}

	public String getBannerAdId() {
		return bannerAdId;
	}

	public void setBannerAdId(String bannerAdId) {
		this.bannerAdId = bannerAdId;
	}

	public String getBannerAdListEnable() {
		return bannerAdListEnable;
	}

	public void setBannerAdListEnable(String bannerAdListEnable) {
		this.bannerAdListEnable = bannerAdListEnable;
	}

	public String getBannerAdDetailEnable() {
		return bannerAdDetailEnable;
	}

	public void setBannerAdDetailEnable(String bannerAdDetailEnable) {
		this.bannerAdDetailEnable = bannerAdDetailEnable;
	}

	public String getBannerAdInterval() {
		return bannerAdInterval;
	}

	public void setBannerAdInterval(String bannerAdInterval) {
		this.bannerAdInterval = bannerAdInterval;
	}

	public String getIntersitialAdImage() {
		return intersitialAdImage;
	}

	public void setIntersitialAdImage(String intersitialAdImage) {
		this.intersitialAdImage = intersitialAdImage;
	}

	/**
	 * Reads the field spelled with a capital I; the setter below writes that same field.
	 */
	public String getIntersitialAdLink() {
		return IntersitialAdLink;
	}

	public void setIntersitialAdLink(String intersitialAdLink) {
		this.IntersitialAdLink = intersitialAdLink;
	}

	public String getInsertAdId() {
		return insertAdId;
	}

	public void setInsertAdId(String insertAdId) {
		this.insertAdId = insertAdId;
	}

	public String getInsertAdCat() {
		return insertAdCat;
	}

	public void setInsertAdCat(String insertAdCat) {
		this.insertAdCat = insertAdCat;
	}

	public String getInsertAdPosition() {
		return insertAdPosition;
	}

	public void setInsertAdPosition(String insertAdPosition) {
		this.insertAdPosition = insertAdPosition;
	}

	public String getInsertAdImage() {
		return insertAdImage;
	}

	public void setInsertAdImage(String insertAdImage) {
		this.insertAdImage = insertAdImage;
	}

	public String getInsertAdUrl() {
		return insertAdUrl;
	}

	public void setInsertAdUrl(String insertAdUrl) {
		this.insertAdUrl = insertAdUrl;
	}

	public String getBannerAppId() {
		return bannerAppId;
	}

	public void setBannerAppId(String bannerAppId) {
		this.bannerAppId = bannerAppId;
	}

	public String getBannerAdSize() {
		return bannerAdSize;
	}

	public void setBannerAdSize(String bannerAdSize) {
		this.bannerAdSize = bannerAdSize;
	}

	public String getBannerAdCat() {
		return bannerAdCat;
	}

	public void setBannerAdCat(String bannerAdCat) {
		this.bannerAdCat = bannerAdCat;
	}
	public String getInsertAdSize() {
		return insertAdSize;
	}

	public void setInsertAdSize(String insertAdSize) {
		this.insertAdSize = insertAdSize;
	}
}

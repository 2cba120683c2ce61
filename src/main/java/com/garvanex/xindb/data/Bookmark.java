/*
 * Saved news item persisted by ORMLite in the Bookmark table, keyed by newsId so each news item
 * has at most one bookmark row. Title, both content forms, dates and image name are plain strings
 * whose format is set by whoever builds the object; nothing here parses or checks them.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Lets Jackson read a bookmark from JSON with extra keys; no JSON names are declared, so only keys
 * matching the setter names are used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "Bookmark")
public class Bookmark {

	@DatabaseField(id = true)
	private String newsId;

	@DatabaseField
	private String categryId;
	
	@DatabaseField
	private String newsTitle;
	
	@DatabaseField
	private String htmlContent;
	
	@DatabaseField
	private String newsContent;
	
	/**
	 * Both dates are stored as text, so sorting rows by them follows time order only if every
	 * writer uses the same sortable format.
	 */
	@DatabaseField
	private String newsDate;
	
	@DatabaseField
	private String addBookmarkDate;
	
	@DatabaseField
	private String imageName;


	// ormlite require default constructor
	public Bookmark() {

	}


	/**
	 * Takes eight Strings in field order, so swapped positions compile silently; newsId is first
	 * and becomes the row key.
	 */
	public Bookmark(String newsId, String categryId, String newsTitle,
			String htmlContent, String newsContent, String newsDate,
			String addBookmarkDate, String imageName) {
		
		this.newsId = newsId;
		this.categryId = categryId;
		this.newsTitle = newsTitle;
		this.htmlContent = htmlContent;
		this.newsContent = newsContent;
		this.newsDate = newsDate;
		this.addBookmarkDate = addBookmarkDate;
		this.imageName = imageName;
	}


	public String getNewsId() {
		return newsId;
	}


	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}


	public String getCategryId() {
		return categryId;
	}


	public void setCategryId(String categryId) {
		this.categryId = categryId;
	}


	public String getNewsTitle() {
		return newsTitle;
	}


	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}


	public String getHtmlContent() {
		return htmlContent;
	}


	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}


	public String getNewsContent() {
		return newsContent;
	}


	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}


	public String getNewsDate() {
		return newsDate;
	}


	public void setNewsDate(String newsDate) {
		this.newsDate = newsDate;
	}


	public String getAddBookmarkDate() {
		return addBookmarkDate;
	}


	public void setAddBookmarkDate(String addBookmarkDate) {
		this.addBookmarkDate = addBookmarkDate;
	}


	public String getImageName() {
		return imageName;
	}


	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

}

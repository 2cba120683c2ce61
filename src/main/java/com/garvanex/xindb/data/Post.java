/*
 * Serializable news post filled from JSON by public field name, with thumbnail_images nested as a
 * Thumbnail and unknown keys ignored. catId, content, newsDate, url and id can be set afterwards
 * through setters, and getNewsID and returnContent read back id and content.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Post implements Serializable {

	/**
	 * Written by setNewsId and read by getNewsID.
	 */
	public int id;

	public String url;

	public String title;

	public String date;

	public String modified;

	public Thumbnail thumbnail_images;

	public String catId;

	public String content;
	public String newsDate;

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNewsDate(String newsDate) {
		this.newsDate = newsDate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNewsId(int id) {
		this.id = id;
	}

	public Thumbnail getThumbnail_images() {
		return this.thumbnail_images;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public String getDate() {
		return this.date;
	}

	public String getCatId() {
		return this.catId;
	}

	public int getNewsID() {

		return this.id;
	}

	public String returnContent() {

		return this.content;

	}

}

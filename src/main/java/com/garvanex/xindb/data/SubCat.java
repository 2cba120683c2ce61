/*
 * Maps a sub-category from JSON through Jackson and to the ORMLite SubCat table keyed by id. It
 * has the same fields as Category except the modified flag and the nested list. bEnable and
 * iCustomOrdering have no JSON key, so parsing leaves them false and 0.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sub-category as sent inside its parent's "subcats" list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "SubCat")
public class SubCat {

	/**
	 * Primary key of this table, apart from the Category table.
	 */
	@JsonProperty("id")
	@DatabaseField(id = true)
	private String id;

	@JsonProperty("slug")
	@DatabaseField
	private String slug;

	@JsonProperty("title")
	@DatabaseField
	private String title;

	@JsonProperty("description")
	@DatabaseField
	private String description;

	/**
	 * The parent category's id, as text.
	 */
	@JsonProperty("parent")
	@DatabaseField
	private String parent;

	@JsonProperty("post_count")
	@DatabaseField
	private int postCount;

	@JsonProperty("color")
	@DatabaseField
	private String color;

	@JsonProperty("ordering")
	@DatabaseField
	private int ordering;

	/**
	 * This class has no getter or setter for it or for iCustomOrdering.
	 */
	@DatabaseField
	private boolean bEnable;

	@JsonProperty("external_link")
	@DatabaseField
	private String externalLink;

	@DatabaseField
	private int iCustomOrdering;

	@JsonProperty("thumbnail")
	@DatabaseField
	private String thumbnail;

	// ormlite require default constructor
	public SubCat() {

	}

	public String getId() {
		return id;
	}

	public String getSlug() {
		return slug;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getParent() {
		return parent;
	}

	public int getPostCount() {
		return postCount;
	}

	public String getColor() {
		return color;
	}

	public int getOrdering() {
		return ordering;
	}

	public String getExternalLink() {
		return externalLink;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}

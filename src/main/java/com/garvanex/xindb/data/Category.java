/*
 * Serves both as the Jackson target for one category record and as a row of the ORMLite Category
 * table keyed by id. Fields with both annotations come from the server and are stored. Those with
 * only @DatabaseField are local and keep Java defaults after parsing. subCatArrayList is parsed
 * but never stored, and the accessors read and write the fields directly.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * A category from feed/cat_subCats.json. Top-level rows have parent "0"; sub-categories are stored
 * as rows of their own with the parent's id. bEnable, iCustomOrdering and bIsModified are the
 * user's settings and are never sent by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "Category")
public class Category {

	/**
	 * The table's primary key, so two categories with the same id map to one row.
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
	 * Kept as text, so the top-level marker is the string "0", not the number 0.
	 */
	@JsonProperty("parent")
	@DatabaseField
	private String parent;

	/**
	 * An absent post_count key leaves 0.
	 */
	@JsonProperty("post_count")
	@DatabaseField
	private int postCount;

	@JsonProperty("color")
	@DatabaseField
	private String color;

	/**
	 * The server's order, kept apart from iCustomOrdering.
	 */
	@JsonProperty("ordering")
	@DatabaseField
	private int ordering;

	/**
	 * Has no JSON key, so a freshly parsed category holds false until code sets it.
	 */
	@DatabaseField
	private boolean bEnable;

	@JsonProperty("external_link")
	@DatabaseField
	private String externalLink;

	/**
	 * Likewise 0 after parsing.
	 */
	@DatabaseField
	private int iCustomOrdering;

	@DatabaseField
	private boolean bIsModified;

	@JsonProperty("thumbnail")
	@DatabaseField
	private String thumbnail;

	/**
	 * Read from the JSON only; not a column.
	 */
	@JsonProperty("subcats")
	private ArrayList<SubCat> subCatArrayList;

	// ormlite require default constructor
	public Category() {

	}

	/**
	 * Sets every field, local ones included; the list is kept as the same object that was passed
	 * in.
	 */
	public Category(String id, String slug, String title, String description, String parent,
			int postCount, String color, int ordering, boolean bEnable, String externalLink,
			int iCustomOrdering, ArrayList<SubCat> subCatArrayList, boolean bIsModified,
			String thumbnail) {

		this.id = id;
		this.slug = slug;
		this.title = title;
		this.description = description;
		this.parent = parent;
		this.postCount = postCount;
		this.color = color;
		this.ordering = ordering;
		this.bEnable = bEnable;
		this.externalLink = externalLink;
		this.iCustomOrdering = iCustomOrdering;
		this.subCatArrayList = subCatArrayList;
		this.bIsModified = bIsModified;
		this.thumbnail = thumbnail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSlug() {
		return slug;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setColor(String color) {
		this.color = color;
	}

	public int getOrdering() {
		return ordering;
	}

	public void setOrdering(int ordering) {
		this.ordering = ordering;
	}

	public boolean getbEnable() {
		return bEnable;
	}

	public void setbEnable(boolean bEnable) {
		this.bEnable = bEnable;
	}

	public String getExternalLink() {
		return externalLink;
	}

	public int getiCustomOrdering() {
		return iCustomOrdering;
	}

	public void setiCustomOrdering(int iCustomOrdering) {
		this.iCustomOrdering = iCustomOrdering;
	}

	public boolean getbIsModified() {
		return bIsModified;
	}

	public void setbIsModified(boolean bIsModified) {
		this.bIsModified = bIsModified;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Null for a category read back from the table, since the list is not a column.
	 */
	public ArrayList<SubCat> getSubCatArrayList() {
		return subCatArrayList;
	}
}

/*
 * Jackson target for a sub-category response holding status, count and an ArrayList of SubCat,
 * with unknown keys skipped. Properties bind through the getter and setter names, so the count
 * property appears as couont.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubCatBundle {

	private String status;

	private int count;

	private ArrayList<SubCat> subCatss;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCouont() {
		return count;
	}

	public void setCouont(int count) {
		this.count = count;
	}

	public ArrayList<SubCat> getSubCatss() {
		return subCatss;
	}

	public void setSubCatss(ArrayList<SubCat> subCatss) {
		this.subCatss = subCatss;
	}
}

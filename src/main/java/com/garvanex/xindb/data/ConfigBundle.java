/*
 * Top-level configuration JSON: Jackson fills the "common" and "android" objects into private
 * fields that have no setters, and skips any other top-level keys.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigBundle {

	@JsonProperty("common")
	private Common common;

	@JsonProperty("android")
	private Android android;

	public Common getCommon() {
		return this.common;
	}

	public Android getAndroid() {
		return this.android;
	}

}

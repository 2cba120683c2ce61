/*
 * One image entry with url, width and height kept as text; only url has a getter.
 */
package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThumbObj implements Serializable {
	
	String url;
	String width;
	String height;
	
	public String getUrl() {
		return this.url;
	}

}

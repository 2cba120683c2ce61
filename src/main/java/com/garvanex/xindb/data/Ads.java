/*
 * Serializable pair of an image and a link, both set by the constructor.
 */
package com.garvanex.xindb.data;

import java.io.Serializable;

public class Ads implements Serializable {

	public String link;
	public String image;

	
	public Ads(String image, String link) {
		this.link = link;
		this.image = image;
	}

}

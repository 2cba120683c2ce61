package com.garvanex.xindb.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AdvertisementBundle {

	/**
	 * Holds the single object under the "AD" key, not a list despite the field name.
	 */
	@JsonProperty("AD")
	private Advertisement advertisements;

	public AdvertisementBundle() {

	}

	public Advertisement getAdvertisements() {
		return this.advertisements;
	}

	public void setAdvertisements(Advertisement advertisements) {
		this.advertisements = advertisements;
	}

}

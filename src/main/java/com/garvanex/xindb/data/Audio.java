/*
 * Serializable holder for an audio link and an optional title; the constructor sets only the link,
 * so the title stays null until setTitle.
 */
package com.garvanex.xindb.data;

import java.io.Serializable;

public class Audio implements Serializable {

	private String audio_link;
	private String title;

	
	public Audio(String audio_link) {
		this.audio_link = audio_link;

	}
	
	public String getAudioLink() {
		return this.audio_link;
	}

	public void setAudioLink(String audioLink) {
		this.audio_link = audioLink;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

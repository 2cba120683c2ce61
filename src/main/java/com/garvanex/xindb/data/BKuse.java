/*
 * Holds either a WebView with its ImageButton or a single bookmark flag, depending on the
 * constructor used; the view constructor leaves the flag false and the flag constructor leaves
 * both views null. Setters let either part be filled later.
 */
package com.garvanex.xindb.data;

import android.webkit.WebView;
import android.widget.ImageButton;

import java.io.Serializable;

public class BKuse implements Serializable {

	private ImageButton imageButton;
	private WebView webView;
	private boolean setBookmark = false;

	public BKuse(WebView webView, ImageButton imageButton) {
		this.webView = webView;
		this.imageButton = imageButton;
	}

	public BKuse(boolean setBookmark) {
		this.setBookmark = setBookmark;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public ImageButton getImageButton() {
		return imageButton;
	}

	public void setImageButton(ImageButton imageButton) {
		this.imageButton = imageButton;
	}

	public boolean getBookmarkFlag() {
		return setBookmark;
	}

	public void setBookmarkFlag(boolean setBookmark) {
		this.setBookmark = setBookmark;
	}

}

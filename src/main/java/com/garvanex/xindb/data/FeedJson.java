/*
 * Gson maps the "posts" array into postList; the constructor starts it empty, so a feed without
 * that key yields an empty list.
 */
package com.garvanex.xindb.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedJson {

	String status;

	int count;

	int pages;

	int currentPage;

	@SerializedName("posts")
	List<Post> postList;

	public FeedJson() {
		postList = new ArrayList<Post>();
	}

	public List<Post> returnPostList() {

		return postList;
	}

}

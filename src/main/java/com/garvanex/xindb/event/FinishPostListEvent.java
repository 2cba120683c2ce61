/*
 * Pairs a list of Post objects with an int newsID, and the constructor takes them in reverse
 * order.
 */
package com.garvanex.xindb.event;

import com.garvanex.xindb.data.Post;

import java.util.List;

public class FinishPostListEvent {
    public int newsID;
    public List<Post> postList;

    public FinishPostListEvent(List<Post> posts, int newsID) {
        postList = posts;
        this.newsID = newsID;
    }
}

package com.garvanex.xindb.event;

/**
 * Holds the category id, news id, date and page values used to reload a detail post web view.
 */
public class RefreshDetailPostWebViewEvent {
    /**
     * Every field is a String, including the list-named and flag-named ones, and each stays null
     * until its setter runs.
     */
    String catId;
    String newsId;
    String newsDate;
    String newsIdList;
    String newsDateList;
    String newsPageList;
    String isFromBookmark;
    String isFromFcm;

    /**
     * Leaves all eight fields null, and callers set only the ones they need through the setters.
     */
    public RefreshDetailPostWebViewEvent() {

    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public void setNewsIdList(String newsIdList) {
        this.newsIdList = newsIdList;
    }

    public void setNewsDateList(String newsDateList) {
        this.newsDateList = newsDateList;
    }

    public void setNewsPageList(String newsPageList) {
        this.newsPageList = newsPageList;
    }

    public void setIsFromBookmark(String isFromBookmark) {
        this.isFromBookmark = isFromBookmark;
    }

    public void setIsFromFcm(String isFromFcm) {
        this.isFromFcm = isFromFcm;
    }

    /**
     * Getters return the stored reference unchanged, so an unset field comes back as null.
     */
    public String getCatId() {
        return catId;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsDate() {
        return newsDate;
    }

    /**
     * The list-named values are returned as single Strings, with no parsing in this class.
     */
    public String getNewsIdList() {
        return newsIdList;
    }

    public String getNewsDateList() {
        return newsDateList;
    }

    public String getNewsPageList() {
        return newsPageList;
    }
}

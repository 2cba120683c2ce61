/*
 * Holds the app's shared keys and values: logging flags, service URLs, Bundle and Intent extra
 * keys, push-notification payload keys, and action and notification ID constants grouped in nested
 * interfaces. Senders and receivers refer to the same constant, as JsInterface does when it builds
 * the detail, image and video extras. Changing a value here therefore changes both sides together.
 */
package com.garvanex.xindb;

public class Constants {
    public static final boolean printLog = true;
    public static final boolean saveAsLog = false;

    /**
     * Unlike most fields here, this one is not final and can be reassigned at runtime.
     * ConfigShared copies its current value into DEFAULT_SERVER_URL when that class initializes.
     */
    public static String BASE_URL = "http://res.newsfeed.example/";

    public static String FCM_REGISTER_URL = "http://api.notification.example/app/andriodTokenCollect.php";
    public static String PLAY_STORE_DOMAIN = "https://play.google.com/store/apps/details?id=";

    public static String appFolder = "";
    public static final String iCustomOrdering = "iCustomOrdering";
    public static final String ordering = "ordering";
    public static final String parent = "parent";
    public static final String bEnable = "bEnable";
    public static final String id = "id";
    public static final String htmlVersion = "htmlDownloadVersion";
    public static final String addBookmarkDate = "addBookmarkDate";

    // bundle key for passing data
    public static final String BUNDLE_KEY_CURRENT_CATEGORY_ID = "cat_id";
    /**
     * JsInterface puts this key, together with the date and title keys below, into both the
     * detail-activity extras and the detail-fragment arguments.
     */
    public static final String BUNDLE_KEY_NEWS_ID = "news_id";
    public static final String BUNDLE_KEY_NEWS_TITLE = "news_title";
    public static final String BUNDLE_KEY_NEWS_DATE = "news_date";

    /**
     * viewImage stores the comma-split image paths and titles under these two keys, and the
     * starting position under the index key.
     */
    public static final String BUNDLE_KEY_IMAGE_ARRAY_LIST = "imageArrayList";
    public static final String BUNDLE_KEY_IMAGE_TITLE_ARRAY_LIST = "imageTitleArrayList";
    public static final String BUNDLE_KEY_IMAGE_INDEX = "imageIndex";

    public static final String BUNDLE_KEY_NEWS_HTML_CONTENT = "html_content";
    public static final String BUNDLE_KEY_NEWS_CONTENT = "news_content";

    public static final String BUNDLE_KEY_NEWS_DATE_LIST = "news_date_list";
    public static final String BUNDLE_KEY_NEWS_PAGE_LIST = "news_page_list";
    public static final String BUNDLE_KEY_NEWS_ID_LIST = "news_id_list";

    public static final String BUNDLE_KEY_FRAGMENT_INDEX = "fragment_index";
    /**
     * JsInterface stores these as the string "no" rather than as booleans, so readers compare
     * string values.
     */
    public static final String BUNDLE_KEY_IS_FROM_FCM = "isFromFcm";
    public static final String BUNDLE_KEY_IS_FROM_BOOKMARK = "isFromBookmark";

    public static final String BUNDLE_KEY_URL = "url";

    public static final String BUNDLE_KEY_VIDEO_TYPE = "videoType";
    /**
     * playVideo chooses 0 for URLs that end in .mp4 once the query suffix is cut off, and 1 for
     * all other URLs.
     */
    public static final int BUNDLE_VALUE_VIDEO_TYPE_MP4 = 0;
    public static final int BUNDLE_VALUE_VIDEO_TYPE_YOUTUBE = 1;

    // key for fcm
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_BODY = "body";
    public static final String NOTIFICATION_ICON = "icon";


    /**
     * These share their string values with the matching BUNDLE_KEY constants, so a notification
     * payload key and a Bundle key with the same text are the same string.
     */
    public static final String NOTIFICATION_NEWS_ID = "news_id";
    public static final String NOTIFICATION_CAT_ID = "cat_id";
    public static final String NOTIFICATION_NEWS_DATE_LIST = "news_date_list";
    public static final String NOTIFICATION_NEWS_PAGE_LIST = "news_page_list";
    public static final String NOTIFICATION_NEWS_ID_LIST = "news_id_list";
    public static final String NOTIFICATION_NEWS_DATE = "news_date";

    /**
     * Fields declared in an interface are implicitly public, static and final, so these cannot be
     * reassigned, unlike the non-final fields of the outer class.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
        public static String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
        public static String PREV_ACTION = "com.marothiatechs.customnotification.action.prev";
        public static String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";
        public static String NEXT_ACTION = "com.marothiatechs.customnotification.action.next";
        public static String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }
}

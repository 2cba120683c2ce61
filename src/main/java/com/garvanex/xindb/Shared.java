/*
 * Keeps the app's settings and cached reading state as key/value pairs in the app's default
 * SharedPreferences. Each key constant is paired with a fallback constant. Each static getter
 * reads one key and returns that fallback when the key is absent, and each setter writes one key
 * through a fresh editor with a synchronous commit. The class holds no state of its own;
 * everything lives in the one preference file that every caller reaches through a Context. No call
 * order is required, but getters return fallbacks (null for the article cache entries) until the
 * matching setter has run.
 */
package com.garvanex.xindb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Every field and method is static and every field is a constant, so two callers share values only
 * through the preference file, never through this class.
 */
public class Shared {

	/**
	 * Despite the DEFAULT_KEY suffix, this constant is the fallback value (false) for the string
	 * key "maindialogShowing" below, and the same pattern holds for the next two pairs;
	 * getTutorialMainShowing, getTutorialCCSettingShowing and getTTSShowing read them.
	 */
	static final boolean PREF_IS_TUTORIAL_MAIN_SHOWING_DEFAULT_KEY = false;
	static final String PREF_IS_TUTORIAL_MAIN_SHOWING_FINISH_KEY = "maindialogShowing";
	static final boolean PREF_IS_TUTORIAL_CC_SETTING_SHOWING_DEFAULT_KEY = false;
	static final String PREF_IS_TUTORIAL_CC_SETTING_SHOWING_FINISH_KEY = "ccsettingdialogShowing";
	static final boolean PREF_IS_TTS_SHOWING_DEFAULT_KEY = false;
	static final String PREF_IS_TTS_SHOWING_FINISH_KEY = "ttspopup";

	/**
	 * The "tutorialMain" flag is read by getTutorialMainComment and written by
	 * setTutorialMainConfirm; the method names differ but both use this key, which is independent
	 * of "maindialogShowing".
	 */
	static final boolean PREF_IS_TUTORIAL_MAIN_ACTIVITY_FINISH_DEFAULT_KEY = false;
	static final String PREF_IS_TUTORIAL_MAIN_ACTIVITY_FINISH_KEY = "tutorialMain";
	/**
	 * Read by getTutorialCCSettingComment and written by setTutorialCCSettingConfirm; it is a
	 * separate flag from "ccsettingdialogShowing".
	 */
	static final boolean PREF_IS_TUTORIAL_SETTING_ACTIVITY_FINISH_DEFAULT_KEY = false;
	static final String PREF_IS_TUTORIAL_SETTING_ACTIVITY_FINISH_KEY = "tutorialSetting";

	// Notification
	static final String PREF_NOTIFICATION_SHOWING_NEWSID_KEY = "notification_newsid";
	/**
	 * An empty-string fallback means a getter returns "" both when nothing was stored and when ""
	 * was stored, so callers cannot tell the two apart.
	 */
	static final String PREF_NOTIFICATION_SHOWING_NEWSID_KEY_DEFAULT_VALUE = "";
	static final String PREF_NOTIFICATION_SHOWING_NEWSDATE_KEY = "notification_newsdate";
	static final String PREF_NOTIFICATION_SHOWING_NEWSDATE_KEY_DEFAULT_VALUE = "";
	static final String PREF_IS_CALL_FROM_MEDIASESSION_KEY = "fromMediaSession";
	static final boolean PREF_IS_CALL_FROM_MEDIASESSION_KEY_DEFAULT_VALUE = false;
	/**
	 * false until setPrefIsAppShowing writes true; the value survives process death because it is
	 * on disk, so it reflects the last write, not whether a screen is currently up.
	 */
	static final String PREF_IS_APP_SHOWING_KEY = "appShowing";
	static final boolean PREF_IS_APP_SHOWING_KEY_DEFAULT_VALUE = false;
	static final String PREF_LAST_PAGE_WAS_BOOKMARK_KEY = "lastpage_bookmark";
	static final boolean PREF_LAST_PAGE_WAS_BOOKMARK_KEY_DEFAULT_VALUE = false;
	
	// Category to fragment mapping
	static final String PREF_CATEGORY_FRAGMENT_MAPPING_DEFAULT_VALUE = "2";
	
	// Default article category
	static final String PREF_ARTICLE_CATEGORY_ID_KEY = "catId";
	/**
	 * A null fallback makes getPrefArticleCategoryId return null on a fresh install or after the
	 * key is removed; callers must null-check before calling String methods on the result.
	 */
	static final String PREF_ARTICLE_CATEGORY_ID_DEFAULT_VALUE = null;
	
	// Cache html news title
	static final String PREF_ARTICLE_NEWS_TITLE_KEY = "newsTitle";
	static final String PREF_ARTICLE_NEWS_TITLE_DEFAULT_VALUE = null;
	
	// Cache html news content
	static final String PREF_ARTICLE_HTML_CONTENT_KEY = "htmlContent";
	static final String PREF_ARTICLE_HTML_CONTENT_DEFAULT_VALUE = null;
	
	// Cache html news content
	static final String PREF_ARTICLE_NEWS_CONTENT_KEY = "newsContent";
	static final String PREF_ARTICLE_NEWS_CONTENT_DEFAULT_VALUE = null;
	
	// Cache current html news short url
	static final String PREF_ARTICLE_NEWS_SHORT_URL_KEY = "shortUrl";
	static final String PREF_ARTICLE_NEWS_SHORT_URL_DEFAULT_VALUE = null;
	
	// Cache current html news share url
	static final String PREF_ARTICLE_NEWS_SHARE_URL_KEY = "shareUrl";
	static final String PREF_ARTICLE_NEWS_SHARE_URL_DEFAULT_VALUE = null;
	
	// Cache html news id list
	static final String PREF_ARTICLE_NEWS_ID_LIST_KEY = "idList";
	/**
	 * The id, date and page lists are each stored as one String; this class neither splits nor
	 * joins them, so the separator format is whatever the callers write and read.
	 */
	static final String PREF_ARTICLE_NEWS_ID_LIST_DEFAULT_VALUE = null;
	
	// Cache html news date list
	static final String PREF_ARTICLE_NEWS_DATE_LIST_KEY = "dateList";
	static final String PREF_ARTICLE_NEWS_DATE_LIST_DEFAULT_VALUE = null;
	
	// Cache html news page list
	static final String PREF_ARTICLE_NEWS_PAGE_LIST_KEY = "pageList";
	static final String PREF_ARTICLE_NEWS_PAGE_LIST_DEFAULT_VALUE = null;

	// Whether the ads page has been shown
	static final String PREF_IS_SHOWING_KEY = "showingAds";
	/**
	 * This fallback pairs with PREF_IS_SHOWING_KEY ("showingAds") above; getShownAdsPage and
	 * setShownAdsPage use that pair.
	 */
	static final boolean PREF_IS_AD_SHOWING_KEY_DEFAULT_VALUE = false;
	
	// First creation flags
	static final String PREF_IS_APP_FIRST_TIME_CREATED_KEY = "isAppFirstTimeCreated";
	/**
	 * Both first-creation flags fall back to true, so they read true on a fresh install or after
	 * the app's data is cleared, until a setter stores false.
	 */
	static final boolean PREF_IS_APP_FIRST_TIME_CREATED_DEFAULT_VALUE = true;
	static final String PREF_IS_MAIN_FRAGMENT_FIRST_CREATED_KEY = "isMainFragmentFirstCreated";
	static final boolean PREF_IS_MAIN_FRAGMENT_FIRST_CREATED_DEFAULT_VALUE = true;

	// Set font size
	static final String PREF_FONT_SIZE_KEY = "fontSize";
	/**
	 * Stored with putInt, so this key must only ever hold an int; a getString on "fontSize" would
	 * throw ClassCastException.
	 */
	static final int PREF_FONT_SIZE__DEFAULT_VALUE = 50;

	// Initialize and set html file version
	static final String PREF_HTML_FILE_VERSION_KEY = "isHtmlFileVersion";
	/**
	 * The version is kept as a String, not a number. Comparing versions with String.compareTo
	 * orders them lexically, so "10" sorts before "9"; callers must parse before comparing.
	 */
	static final String PREF_HTML_FILE_VERSION_DEFAULT_VALUE = "0";

	// Bookmark image url
	static final String PREF_BOOKMARK_IMAGE_URL_KEY = "bookmarkImageUrl";
	static final String PREF_BOOKMARK_IMAGE_URL_DEFAULT_VALUE = "";

	// For get bookmarked info
	static final String PREF_BOOKMARKED_CATEGORY_ID_KEY = "bookmarkedCategoryId";
	static final String PREF_BOOKMARKED_CATEGORY_ID_DEFAULT_VALUE = "";
	// For get bookmarked info
	static final String PREF_BOOKMARKED_NEWS_ID_KEY = "bookmarkedNewsId";
	static final String PREF_BOOKMARKED_NEWS_ID_DEFAULT_VALUE = "";
	// For get bookmarked info
	static final String PREF_BOOKMARKED_PAGE_NUMBER_KEY = "bookmarkedPageNumber";
	/**
	 * This is the fallback for the bookmarked page number even though its name lacks DEFAULT.
	 * Because it is "" rather than a digit, Integer.parseInt on an unset value throws
	 * NumberFormatException.
	 */
	static final String PREF_BOOKMARKED_PAGE_NUMBER_VALUE = "";

	// Current page
	static final String PREF_CURRENT_PAGE_KEY = "currentPage";
	static final String PREF_CURRENT_PAGE_DEFAULT_VALUE = "1";

	// Tts related
	static final String PREF_TTS_LANGUAGE_SPEAKER_KEY = "ttsLanguageSpeaker";
	/**
	 * The TTS language and speaker are strings ("cn" and "0"), while speed and tone below are
	 * ints, so each key must be read with the matching typed getter.
	 */
	static final String PREF_TTS_LANGUAGE_SPEAKER_DEFAULT_VALUE = "cn";
	static final String PREF_TTS_SPEAKER_KEY = "ttsSpeaker";
	static final String PREF_TTS_SPEAKER_DEFAULT_VALUE = "0";
	static final String PREF_TTS_SPEED_KEY = "ttsSpeed";
	/**
	 * Speed and tone both fall back to 5; the setters store any int without a range check, so
	 * limits must be enforced by callers.
	 */
	static final int PREF_TTS_SPEED_DEFAULT_VALUE = 5;
	static final String PREF_TTS_TONE_KEY = "ttsTone";
	static final int PREF_TTS_TONE_DEFAULT_VALUE = 5;

	// Language selection for UI display
	static final String PREF_SYSTEM_LANGUAGE_KEY = "systemLanguage";
	/**
	 * Used by getPrefLanguage when no language has been chosen, so a fresh install reports
	 * "zh-Hant".
	 */
	static final String PREF_SYSTEM_LANGUAGE_KEY_DEFAULT_VALUE = "zh-Hant";

	// Default share page related data
	static final String PREF_WECHAT_SHARE_IMAGE_URL_KEY = "weChatShareImageUrl";
	static final String PREF_WECHAT_SHARE_IMAGE_URL_DEFAULT_VALUE = "";

	/**
	 * With an empty-string fallback, getAuthCookie never returns null for a missing cookie;
	 * callers should test isEmpty().
	 */
	static final String PREF_AUTH_COOKIE_KEY = "authCookie";
	static final String PREF_AUTH_COOKIE_DEFAULT_VALUE = "";
	
	/**
	 * The post-comment flag reads false until setPostComment stores true.
	 */
	static final String PREF_IS_POST_COMMMENT_KEY ="postComment";
	static final boolean PREF_IS_POST_COMMMENT_DEFAULT_VALUE = false;
	
	/**
	 * The last shown main category falls back to "", not null.
	 */
	static final String PREF_IS_LAST_SHOWING_MAINCAT_KEY = "showingMainCat";
	static final String PREF_IS_LAST_SHOWING_MAINCAT_KEY_DEFAULT_VALUE = "";
	
	/**
	 * The background-TTS finish flag reads false until setBackgroundTtsFinishSpeech stores true.
	 */
	static final String PREF_BACKGROUND_TTS_FINISH_SPEECH_KEY = "bg_tts_finish";
	static final boolean PREF_BACKGROUND_TTS_FINISH_SPEECH_KEY_DEFAULT_VALUE = false;

	/**
	 * The key comes from the caller and shares one namespace with every other key here. A caller
	 * key such as "fontSize", which holds an int, would make getString throw ClassCastException.
	 * Any key never written returns "2".
	 */
	public static String getCategoryFragmentMapping(final Context context, final String key) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(key,
				PREF_CATEGORY_FRAGMENT_MAPPING_DEFAULT_VALUE);
	}

	/**
	 * Passing a null value to putString removes the key, so the next getCategoryFragmentMapping
	 * for it returns "2" again.
	 */
	public static void setCategoryFragmentMapping(final Context context,
			final String key, final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit() writes to disk on the calling thread before returning. Its boolean result is
		// discarded, so a failed write goes unreported here, and the same holds for every setter
		// below.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * The result is null when unset, because of PREF_ARTICLE_CATEGORY_ID_DEFAULT_VALUE.
	 */
	public static String getPrefArticleCategoryId(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_CATEGORY_ID_KEY,
				PREF_ARTICLE_CATEGORY_ID_DEFAULT_VALUE);
	}

	/**
	 * Each setter opens its own editor and commits alone. Caching one article through several
	 * setters (category, title, content, urls) is therefore several separate writes, and a stop
	 * between them leaves fields from two different articles.
	 */
	public static void setPrefArticleCategoryId(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_CATEGORY_ID_KEY, value).commit();
	}
	
	/**
	 * The result is null when no title has been cached.
	 */
	public static String getPrefArticleNewsTitle(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_TITLE_KEY,
				PREF_ARTICLE_NEWS_TITLE_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the title, and later reads return null.
	 */
	public static void setPrefArticleNewsTitle(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_TITLE_KEY, value).commit();
	}

	/**
	 * The whole HTML body is kept as one preference string. A loaded preference file is held in
	 * memory in full, so large pages enlarge every read of the default preferences.
	 */
	public static String getPrefArticleHtmlContent(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_HTML_CONTENT_KEY,
				PREF_ARTICLE_HTML_CONTENT_DEFAULT_VALUE);
	}

	/**
	 * The value is written synchronously, so a large HTML string blocks the calling thread for the
	 * length of the disk write.
	 */
	public static void setPrefArticleHtmlContent(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_HTML_CONTENT_KEY, value).commit();
	}

	/**
	 * The result is null when unset; this is a separate key from the HTML content above.
	 */
	public static String getPrefArticleNewsContent(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_CONTENT_KEY,
				PREF_ARTICLE_NEWS_CONTENT_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the key rather than storing null.
	 */
	public static void setPrefArticleNewsContent(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_CONTENT_KEY, value).commit();
	}

	/**
	 * The result is null when no short url has been cached.
	 */
	public static String getPrefArticleNewsShortUrl(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_SHORT_URL_KEY,
				PREF_ARTICLE_NEWS_SHORT_URL_DEFAULT_VALUE);
	}

	/**
	 * The short url is committed on its own, apart from the share url.
	 */
	public static void setPrefArticleNewsShortUrl(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_SHORT_URL_KEY, value).commit();
	}

	/**
	 * The result is null when no share url has been cached.
	 */
	public static String getPrefArticleNewsShareUrl(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_SHARE_URL_KEY,
				PREF_ARTICLE_NEWS_SHARE_URL_DEFAULT_VALUE);
	}

	/**
	 * A null value clears the key, and later reads return null.
	 */
	public static void setPrefArticleNewsShareUrl(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_SHARE_URL_KEY, value).commit();
	}

	/**
	 * The result is null when unset; the string holds whatever list encoding the caller wrote.
	 */
	public static String getPrefArticleNewsIdList(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_ID_LIST_KEY,
				PREF_ARTICLE_NEWS_ID_LIST_DEFAULT_VALUE);
	}

	/**
	 * The id, date and page lists are written by three separate setters and commits, so keeping
	 * them the same length is up to the caller.
	 */
	public static void setPrefArticleNewsIdList(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_ID_LIST_KEY, value).commit();
	}

	/**
	 * The result is null when no date list has been cached.
	 */
	public static String getPrefArticleNewsDateList(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_DATE_LIST_KEY,
				PREF_ARTICLE_NEWS_DATE_LIST_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the date list.
	 */
	public static void setPrefArticleNewsDateList(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_DATE_LIST_KEY, value).commit();
	}

	/**
	 * The result is null when no page list has been cached.
	 */
	public static String getPrefArticleNewsPageList(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_ARTICLE_NEWS_PAGE_LIST_KEY,
				PREF_ARTICLE_NEWS_PAGE_LIST_DEFAULT_VALUE);
	}

	/**
	 * The page list is committed on its own; it is not updated together with the id or date list.
	 */
	public static void setPrefArticleNewsPageList(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_ARTICLE_NEWS_PAGE_LIST_KEY, value).commit();
	}

	/**
	 * Returns true until setPrefIsMainFragmentFirstCreated(context, false) has committed once.
	 */
	public static boolean getPrefIsMainFragmentFirstCreated(
			final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_MAIN_FRAGMENT_FIRST_CREATED_KEY,
				PREF_IS_MAIN_FRAGMENT_FIRST_CREATED_DEFAULT_VALUE);
	}

	/**
	 * Writing true again makes later reads behave as on first creation.
	 */
	public static void setPrefIsMainFragmentFirstCreated(final Context context,
			final boolean value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit()
				.putBoolean(PREF_IS_MAIN_FRAGMENT_FIRST_CREATED_KEY, value)
				.commit();
	}

	/**
	 * Returns 50 when no size has been saved; the unit is whatever callers apply.
	 */
	public static int getPrefFontSize(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(PREF_FONT_SIZE_KEY, PREF_FONT_SIZE__DEFAULT_VALUE);
	}

	/**
	 * Any int is accepted, including zero or negative values.
	 */
	public static void setPrefFontSize(final Context context, final int value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt(PREF_FONT_SIZE_KEY, value).commit();
	}

	/**
	 * Returns "0" until a version is stored.
	 */
	public static String getHtmlFileVersion(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_HTML_FILE_VERSION_KEY,
				PREF_HTML_FILE_VERSION_DEFAULT_VALUE);
	}

	/**
	 * The version is stored as given, with no format check.
	 */
	public static void setHtmlFileVersion(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_HTML_FILE_VERSION_KEY, value).commit();
	}

	/**
	 * Returns true on a fresh install until the setter stores false.
	 */
	public static boolean getPrefIsAppFirstTimeCreated(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_APP_FIRST_TIME_CREATED_KEY,
				PREF_IS_APP_FIRST_TIME_CREATED_DEFAULT_VALUE);
	}

	/**
	 * Writing true again makes later reads behave as on a fresh install.
	 */
	public static void setPrefIsAppFirstTimeCreated(final Context context,
			final boolean value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_APP_FIRST_TIME_CREATED_KEY, value)
				.commit();
	}

	/**
	 * Returns "" when no bookmark image has been set.
	 */
	public static String getPrefBookmarkImageUrl(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_BOOKMARK_IMAGE_URL_KEY,
				PREF_BOOKMARK_IMAGE_URL_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the url, and the getter then returns "".
	 */
	public static void setPrefBookmarkImageUrl(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_BOOKMARK_IMAGE_URL_KEY, value).commit();
	}

	/**
	 * The bookmarked category, page number and news id are three independent keys, and no single
	 * call reads or writes them together.
	 */
	public static String getPrefBookmarkedCategoryId(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_BOOKMARKED_CATEGORY_ID_KEY,
				PREF_BOOKMARKED_CATEGORY_ID_DEFAULT_VALUE);
	}

	/**
	 * The category id is committed alone; updating a bookmark needs all three setters.
	 */
	public static void setPrefBookmarkedCategoryId(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_BOOKMARKED_CATEGORY_ID_KEY, value).commit();
	}

	/**
	 * Returns "" when unset, which is not a parseable number.
	 */
	public static String getPrefBookmarkedPageNumber(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_BOOKMARKED_PAGE_NUMBER_KEY,
				PREF_BOOKMARKED_PAGE_NUMBER_VALUE);
	}

	/**
	 * The page number is stored as a String, not an int.
	 */
	public static void setPrefBookmarkedPageNumber(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_BOOKMARKED_PAGE_NUMBER_KEY, value).commit();
	}

	/**
	 * Returns "" when no news id is bookmarked.
	 */
	public static String getPrefBookmarkedNewsId(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_BOOKMARKED_NEWS_ID_KEY,
				PREF_BOOKMARKED_NEWS_ID_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the id, and later reads return "".
	 */
	public static void setPrefBookmarkedNewsId(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_BOOKMARKED_NEWS_ID_KEY, value).commit();
	}

	/**
	 * Returns "cn" when unset.
	 */
	public static String getPrefTtsLanguageSpeaker(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_TTS_LANGUAGE_SPEAKER_KEY,
				PREF_TTS_LANGUAGE_SPEAKER_DEFAULT_VALUE);
	}

	/**
	 * The TTS language is stored as a string.
	 */
	public static void setPrefTtsLanguageSpeaker(Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_TTS_LANGUAGE_SPEAKER_KEY, value).commit();
	}

	/**
	 * The speaker is held as a String ("0" by default), not an int.
	 */
	public static String getPrefTtsSpeaker(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_TTS_SPEAKER_KEY,
				PREF_TTS_SPEAKER_DEFAULT_VALUE);
	}

	/**
	 * The speaker value is stored as given.
	 */
	public static void setPrefTtsSpeaker(Context context, final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_TTS_SPEAKER_KEY, value).commit();
	}

	/**
	 * Returns "zh-Hant" when no UI language has been chosen.
	 */
	public static String getPrefLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_SYSTEM_LANGUAGE_KEY,
				PREF_SYSTEM_LANGUAGE_KEY_DEFAULT_VALUE);
	}

	/**
	 * The UI language is stored as given.
	 */
	public static void setPrefLanguage(Context context, final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_SYSTEM_LANGUAGE_KEY, value).commit();
	}

	/**
	 * Returns 5 when unset.
	 */
	public static int getPrefTtsSpeed(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(PREF_TTS_SPEED_KEY, PREF_TTS_SPEED_DEFAULT_VALUE);
	}

	/**
	 * The speed is stored with putInt, with no range check.
	 */
	public static void setPrefTtsSpeed(Context context, final int value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt(PREF_TTS_SPEED_KEY, value).commit();
	}

	/**
	 * Returns 5 when unset.
	 */
	public static int getPrefTtsTone(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(PREF_TTS_TONE_KEY, PREF_TTS_TONE_DEFAULT_VALUE);
	}

	/**
	 * The tone is stored with putInt, with no range check.
	 */
	public static void setPrefTtsTone(Context context, final int value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt(PREF_TTS_TONE_KEY, value).commit();
	}

	/**
	 * Returns "" when no share image url is stored.
	 */
	public static String getPrefWeChatShareImageUrl(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_WECHAT_SHARE_IMAGE_URL_KEY,
				PREF_WECHAT_SHARE_IMAGE_URL_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setPrefWeChatShareImageUrl(final Context context,
			final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_WECHAT_SHARE_IMAGE_URL_KEY, value).commit();
	}

	/**
	 * Returns "" rather than null when no cookie is stored.
	 */
	public static String getAuthCookie(final Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_AUTH_COOKIE_KEY,
				PREF_AUTH_COOKIE_DEFAULT_VALUE);
	}

	/**
	 * A null value removes the cookie, and the next getAuthCookie returns "".
	 */
	public static void setAuthCookie(final Context context, final String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_AUTH_COOKIE_KEY, value).commit();
	}

	/**
	 * Reads the "postComment" flag and returns false when it is unset.
	 */
	public static boolean getPostComment(final Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_POST_COMMMENT_KEY, PREF_IS_POST_COMMMENT_DEFAULT_VALUE);
	}
	
	/**
	 * The flag is committed at once.
	 */
	public static void setPostComment(final Context context, final boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_POST_COMMMENT_KEY,value).commit();
	}
	
	/**
	 * Reads "tutorialMain"; setTutorialMainConfirm writes the same key.
	 */
	public static boolean getTutorialMainComment(final Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_TUTORIAL_MAIN_ACTIVITY_FINISH_KEY, PREF_IS_TUTORIAL_MAIN_ACTIVITY_FINISH_DEFAULT_KEY);
	}
	
	/**
	 * This key is the one getTutorialMainComment reads.
	 */
	public static void setTutorialMainConfirm(final Context context, final boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_TUTORIAL_MAIN_ACTIVITY_FINISH_KEY, value).commit();
	}
	
	/**
	 * Reads "tutorialSetting"; setTutorialCCSettingConfirm writes the same key.
	 */
	public static boolean getTutorialCCSettingComment(final Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_TUTORIAL_SETTING_ACTIVITY_FINISH_KEY, PREF_IS_TUTORIAL_SETTING_ACTIVITY_FINISH_DEFAULT_KEY);
	}
	
	/**
	 * This key is the one getTutorialCCSettingComment reads.
	 */
	public static void setTutorialCCSettingConfirm(final Context context, final boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_TUTORIAL_SETTING_ACTIVITY_FINISH_KEY, value).commit();
	}
	
	/**
	 * Reads "maindialogShowing", a separate flag from the "tutorialMain" flag above.
	 */
	public static boolean getTutorialMainShowing(final Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_TUTORIAL_MAIN_SHOWING_FINISH_KEY, PREF_IS_TUTORIAL_MAIN_SHOWING_DEFAULT_KEY);
	}
	
	/**
	 * Writes "maindialogShowing" only.
	 */
	public static void setTutorialMainShowing(final Context context, final boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_TUTORIAL_MAIN_SHOWING_FINISH_KEY, value).commit();
	}
	
	/**
	 * Reads "ccsettingdialogShowing" and returns false when it is unset.
	 */
	public static boolean getTutorialCCSettingShowing(final Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_TUTORIAL_CC_SETTING_SHOWING_FINISH_KEY, PREF_IS_TUTORIAL_CC_SETTING_SHOWING_DEFAULT_KEY);
	}
	
	/**
	 * Writes "ccsettingdialogShowing" only.
	 */
	public static void setTutorialCCSettingShowing(final Context context, final boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_TUTORIAL_CC_SETTING_SHOWING_FINISH_KEY, value).commit();
	}
	
	/**
	 * Reads "ttspopup" and returns false when it is unset.
	 */
	public static boolean getTTSShowing(final Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_TTS_SHOWING_FINISH_KEY, PREF_IS_TTS_SHOWING_DEFAULT_KEY);
	}
	
	/**
	 * Writes "ttspopup" only.
	 */
	public static void setTTSShowing(final Context context, final boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_TTS_SHOWING_FINISH_KEY, value).commit();
	}
	
	/**
	 * Reads "showingAds" with the fallback false.
	 */
	public static boolean getShownAdsPage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_SHOWING_KEY,
				PREF_IS_AD_SHOWING_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * Writes "showingAds" only.
	 */
	public static void setShownAdsPage(Context context, boolean value){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_SHOWING_KEY, value).commit();
	}
	
	/**
	 * Returns "" when no main category has been recorded.
	 */
	public static String getLastShowingMainCat(Context context){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_IS_LAST_SHOWING_MAINCAT_KEY, PREF_IS_LAST_SHOWING_MAINCAT_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * A null value removes the key.
	 */
	public static void setLastShowingMainCat(Context context, String value){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_IS_LAST_SHOWING_MAINCAT_KEY,value).commit();
	}
	
	/**
	 * Returns false when unset.
	 */
	public static boolean getPrefIsAppShowing(Context context){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_APP_SHOWING_KEY, PREF_IS_APP_SHOWING_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * The value persists across process restarts until it is overwritten.
	 */
	public static void setPrefIsAppShowing(Context context, boolean value){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_APP_SHOWING_KEY, value).commit();
	}
	
	/**
	 * Reads "fromMediaSession" and returns false when it is unset.
	 */
	public static boolean getNotificationFromMediaSession(Context context){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_IS_CALL_FROM_MEDIASESSION_KEY, PREF_IS_CALL_FROM_MEDIASESSION_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * Writes "fromMediaSession" only.
	 */
	public static void setNotificationFromMediaSession(Context context, boolean value){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_IS_CALL_FROM_MEDIASESSION_KEY,value).commit();
	}
	
	/**
	 * Writes "notification_newsid", which getNotificationShowingNewsID reads back.
	 */
	public static void setNotificatioShowingNewsID(Context context, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_NOTIFICATION_SHOWING_NEWSID_KEY, value).commit();
	}
	
	/**
	 * Returns "" when no notification news id is stored.
	 */
	public static String getNotificationShowingNewsID(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_NOTIFICATION_SHOWING_NEWSID_KEY, PREF_NOTIFICATION_SHOWING_NEWSID_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * The news date is written separately from the news id, so the two are not updated atomically.
	 */
	public static void setNotificationShowingNewsDate(Context context, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_NOTIFICATION_SHOWING_NEWSDATE_KEY, value).commit();
	}
	
	/**
	 * Returns "" when no notification date is stored.
	 */
	public static String getNotificationShowingNewsDate(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_NOTIFICATION_SHOWING_NEWSDATE_KEY, PREF_NOTIFICATION_SHOWING_NEWSDATE_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * Writes "lastpage_bookmark" only.
	 */
	public static void setIsLastPageBookmark(Context context, boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_LAST_PAGE_WAS_BOOKMARK_KEY, value).commit();
	}
	
	/**
	 * Returns false when unset.
	 */
	public static boolean getIsLastPageBookmark(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_LAST_PAGE_WAS_BOOKMARK_KEY, PREF_LAST_PAGE_WAS_BOOKMARK_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * Writes "bg_tts_finish" only.
	 */
	public static void setBackgroundTtsFinishSpeech(final Context context, final boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(PREF_BACKGROUND_TTS_FINISH_SPEECH_KEY, value).commit();
	}
	
	/**
	 * Returns false until setBackgroundTtsFinishSpeech stores true.
	 */
	public static boolean getBackgroundTtsFinishSpeech(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PREF_BACKGROUND_TTS_FINISH_SPEECH_KEY, PREF_BACKGROUND_TTS_FINISH_SPEECH_KEY_DEFAULT_VALUE);
	}
	
	/**
	 * Unlike the package-private constants above, this key is public, so code outside
	 * com.garvanex.xindb can reference it.
	 */
	public static final String KEY_SDCARD_STORAGE = "sdcardStorage";
}

/*
 * Drives the article screen under Robolectric with a local FeedServer, opening it by tapping the
 * first feed's top row and then acting as the page by calling the JsInterface methods a page would
 * call and answering its evaluateJavascript requests. RecordingWebView shadows WebView, keeping
 * each loadUrl script in order and capturing the static debugging switch. Both are static, so they
 * outlive a test and are reset by setUp and loadPage. openArticle sets the server, details and web
 * fields, and every other helper reads them, so it must run first. Assertions then check scripts
 * sent, preferences, the bookmark table and files, started intents, dialogs and toasts.
 */
package com.garvanex.xindb.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.event.GoToNextPostPageEvent;
import com.garvanex.xindb.event.GoToPrevPostPageEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.firstFeed;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen opened from a feed row, with the page's side played by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsDetailsActivityTest.RecordingWebView.class)
public class NewsDetailsActivityTest {

    /** Keeps every script the app sends to a page, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Shared by every WebView and by every test in the class. It is cleared in setUp and again
         * in loadPage, so assertions see only the scripts sent by the step under test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The URL is recorded before the call is passed to the shadow, so getLastLoadedUrl
            // still updates and javascript: URLs land in the list as well.
            scripts.add(url);
            super.loadUrl(url);
        }

        /**
         * A boxed Boolean, so null means the app never called setWebContentsDebuggingEnabled. The
         * release-build test resets it to null and then expects FALSE, which proves the call was
         * made and turned debugging off.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    private static final String TITLE = "交通計劃公布：輕軌延長 & 新增巴士路線";
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;
    private NewsDetailsActivity details;
    private WebView web;
    /**
     * The evaluateJavascript callback that answerBookmarkData last answered. The next answer waits
     * for a different callback, so each request is answered once.
     */
    private ValueCallback<String> answered;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        RecordingWebView.scripts.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears any error handler a test installed so it cannot swallow errors raised in a later
        // test.
        RxJavaPlugins.setErrorHandler(null);
    }

    /** Taps the first feed's top row (post 101) and opens the screen it starts. */
    private void openArticle() throws Exception {
        // Keeps a server the test already started with edited data, as the WeChat-config test
        // does, instead of replacing it with the default one.
        if (server == null) server = TestSupport.startServer();
        MainWithAdActivity main = TestSupport.startMain();
        final RecyclerView[] feed = new RecyclerView[1];
        // The one-slot array lets the lambda hand out the list it found. idleUntil keeps idling
        // until firstFeed returns one.
        idleUntil(() -> (feed[0] = firstFeed(main)) != null);
        feed[0].getChildAt(0).performClick();
        // Drains the main looper so the row's startActivity has been recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is built from the exact intent the main screen started, so the extras
        // chosen by the row reach it.
        details = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        web = details.findViewById(R.id.news_details_web_view);
    }

    private JsInterface page() {
        // Returns the object the app registered under the name "jsInterface", which is the same
        // one page scripts call.
        return (JsInterface) shadowOf(web).getJavascriptInterface("jsInterface");
    }

    /** The page finishes loading and, in load(...), reports post 101 as contentPage.html does. */
    private void loadPage() {
        RecordingWebView.scripts.clear();
        // Robolectric loads nothing, so onPageFinished is fired by hand with the last loaded URL
        // to start the app's page setup.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String image = server.getUrl() + "img/t3.png";
        page().getShareImage(image);
        page().getBookmarkImage(image);
        // Reports that post 101 in category 1 is shown, after the two image lookups and before
        // initArticle hands over title, summary, html, date, an empty field and the post URL.
        page().bookmarkAction("1", "1", "101");
        page().initArticle("101", TITLE, "市政府今日公布", "<p>市政府今日公布</p>",
                "2019-05-20 12:00:00", "", server.getUrl() + "news/101");
    }

    private void click(int id) {
        details.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent and expects a chooser that wraps an ACTION_SEND. A second
     * call therefore reads the intent started after that one.
     */
    private String sharedText() {
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void feedRowOpensArticlePageButtonBarAndBanner() throws Exception {
        openArticle();
        // The page comes from the app folder on the SD card, a path built from the app_folder
        // string.
        assertEquals("file:/sdcard/" + app.getString(R.string.app_folder) + "/client/contentPage.html",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(page() instanceof JsInterface);
        loadPage();
        // The exact order sent after onPageFinished and the page calls: comments off, an empty
        // auth cookie, load for post 101 with its ten-id list and per-id flags, the font size,
        // then getBookmarkImage() and bookmarkAction().
        assertEquals("[javascript: setCommentEnable(false), javascript: setAuthCookie(''), "
                + "javascript: load('1','101','2019-05-20 12:00:00','101,102,103,104,105,106,107,108,109,110',"
                + "'','1,1,1,1,1,1,1,1,1,1', 'no', 'no'), javascript: fontSizeChange('50'), "
                + "javascript: getBookmarkImage(), javascript: bookmarkAction()]",
                RecordingWebView.scripts.toString());
        View bar = details.findViewById(R.id.news_details_relative_layout);
        assertTrue(bar.isShown());
        ViewGroup layout = (ViewGroup) bar;
        // The banner arrives asynchronously, so the test waits until the bar's last child is an
        // AdView.
        idleUntil(() -> layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void releaseBuildPageGetsNoCrossFileAccessNorDebugging() throws Exception {
        // Clears the debuggable flag so the activity takes its release-build settings path.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        RecordingWebView.debugging = null;
        openArticle();
        WebSettings settings = web.getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertEquals(Boolean.FALSE, RecordingWebView.debugging);
    }

    @Test
    public void flipRebuildsButtonBarAndEventsTurnThePage() throws Exception {
        openArticle();
        loadPage();
        // flip reports that the page moved to post 102. The button bar fragment must then carry
        // 102 in its arguments.
        page().flip("102", "本週天氣轉涼，早晚溫差大", "天文台預測", "<p>天文台預測</p>",
                "2019-05-20 11:00:00", "", server.getUrl() + "news/102");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment bar = details.getSupportFragmentManager()
                .findFragmentById(R.id.news_details_image_buttons_container);
        assertEquals("102", bar.getArguments().getString("news_id"));
        // Its view rebuilt without a new instance, the bar still hears the bus.
        details.getSupportFragmentManager().beginTransaction().detach(bar).commitNow();
        details.getSupportFragmentManager().beginTransaction().attach(bar).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(bar));
        click(R.id.share_image_button);
        // The share text now ends with post 102's title and URL, so the rebuilt bar uses flip's
        // data rather than load's.
        assertTrue(sharedText().endsWith("本週天氣轉涼，早晚溫差大\n\n" + server.getUrl() + "news/102"));

        // Posting on the default bus reaches the screen, which turns the page through a
        // javascript: URL.
        EventBus.getDefault().post(new GoToNextPostPageEvent());
        assertEquals("javascript: newsContainer.next()", shadowOf(web).getLastLoadedUrl());
        EventBus.getDefault().post(new GoToPrevPostPageEvent());
        assertEquals("javascript: newsContainer.prev()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fontSizePopupStoresSizeAndTellsThePage() throws Exception {
        openArticle();
        loadPage();
        click(R.id.font_size_image_button);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((SeekBar) popup.findViewById(R.id.seekbar1)).setProgress(70);
        assertEquals(70, Shared.getPrefFontSize(app));
        assertEquals("javascript: fontSizeChange('70')", shadowOf(web).getLastLoadedUrl());
        // OK only closes the popup. The size was saved when the seekbar moved.
        popup.findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());
    }

    /** Answers the page's bookmarkData() as evaluateJavascript does: a JSON string literal. */
    private void answerBookmarkData(String value) throws Exception {
        // Waits until the WebView holds a callback different from the last answered one. This way
        // a retry's fresh request is answered, not the old one.
        idleUntil(() -> shadowOf(web).getLastEvaluatedJavascriptCallback() != answered);
        assertEquals("javascript:bookmarkData();", shadowOf(web).getLastEvaluatedJavascript());
        answered = shadowOf(web).getLastEvaluatedJavascriptCallback();
        // JSONObject.quote adds quotes and escapes, matching the JSON string literal
        // evaluateJavascript hands back for a string result.
        answered.onReceiveValue(JSONObject.quote(value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int bookmarkIcon() {
        ImageButton button = details.findViewById(R.id.bookmark_image_button);
        // Identifies the icon by the drawable resource it was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bookmarkButtonAddsThenRemovesTheBookmark() throws Exception {
        // Errors that reach no subscriber, e.g. from the image download's completion on io.
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        openArticle();
        loadPage();
        assertEquals(R.drawable.unbookmark, bookmarkIcon());
        click(R.id.bookmark_image_button);
        String image = server.getUrl() + "img/t3.png";
        // The answer joins fields with "-|@|-" in this order: id, category, title, summary, post
        // URL, date, image URL.
        answerBookmarkData("101-|@|-1-|@|-" + TITLE + "-|@|-市政府今日公布-|@|-" + server.getUrl()
                + "news/101-|@|-2019-05-20 12:00:00-|@|-" + image);

        Dao<Bookmark, String> bookmarks =
                OpenHelperManager.getHelper(app, DatabaseHelper.class).getDao(Bookmark.class);
        // Bookmarks are keyed by post id.
        Bookmark bookmark = bookmarks.queryForId("101");
        assertEquals("1", bookmark.getCategryId());
        assertEquals(TITLE, bookmark.getNewsTitle());
        assertEquals("市政府今日公布", bookmark.getHtmlContent());
        assertEquals("2019-05-20 12:00:00", bookmark.getNewsDate());
        // Only the file name from the image URL is stored: "t3.png" from ".../img/t3.png".
        assertEquals("t3.png", bookmark.getImageName());
        assertEquals(R.drawable.bookmark, bookmarkIcon());
        assertEquals(app.getString(R.string.bookmark_created), ShadowToast.getTextOfLatestToast());
        // The post's JSON is written to bookmark/json/101.json.
        assertTrue(Files.readAllLines(TestSupport.appFile("bookmark/json/101.json").toPath(),
                StandardCharsets.UTF_8).toString().contains("\"id\": 101"));
        // The image goes to Bookmark/image and is downloaded asynchronously, so the test waits
        // until the file is non-empty.
        idleUntil(() -> TestSupport.appFile("Bookmark/image/t3.png").length() > 0);
        // The extra 300 ms lets the download's completion run, so any late undelivered error is
        // caught by the check below.
        TestSupport.idleFor(300);
        assertEquals("[]", undelivered.toString());
        // Bookmarking must not reload the article page.
        assertFalse(RecordingWebView.scripts.toString().contains("contentPage.html"));

        click(R.id.bookmark_image_button);
        // The second click removes the bookmark. The placeholder URL "x" and date "d" do not stop
        // post 101 from being deleted.
        answerBookmarkData("101-|@|-1-|@|-" + TITLE + "-|@|-市政府今日公布-|@|-x-|@|-d-|@|-" + image);
        assertNull(bookmarks.queryForId("101"));
        assertEquals(R.drawable.unbookmark, bookmarkIcon());
        assertEquals(app.getString(R.string.bookmark_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkImageDownloadThatFailsReportsItsError() throws Exception {
        openArticle();
        loadPage();
        String image = server.getUrl() + "img/t3.png";
        // Stopping the server before the click makes the bookmark image download fail.
        server.stop();
        click(R.id.bookmark_image_button);
        answerBookmarkData("101-|@|-1-|@|-" + TITLE + "-|@|-市政府今日公布-|@|-x-|@|-d-|@|-" + image);
        // The failed download shows itself only as this log entry, so the test waits for it.
        idleUntil(() -> ShadowLog.getLogsForTag("NewsDetailsWebViewFragment").stream()
                .anyMatch(log -> "image onProcessError".equals(log.msg)));
    }

    @Test
    public void bookmarkBeforeThePageIsReadyRetriesOnceThenShowsError() throws Exception {
        openArticle();
        // loadPage is skipped, so the page has not reported an article yet.
        click(R.id.bookmark_image_button);
        // Each "notReady" answers one request. The first makes the app ask once more, and the
        // second ends in the error toast.
        answerBookmarkData("notReady");
        answerBookmarkData("notReady");
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        DatabaseHelper db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        // A failed bookmark leaves the table empty.
        assertEquals(0, db.getDao(Bookmark.class).countOf());
    }

    @Test
    public void shareButtonOpensChooserWithAppNameTitleAndUrl() throws Exception {
        openArticle();
        loadPage();
        click(R.id.share_image_button);
        // The expected text is the app name, a newline, the title, a blank line and the post URL.
        assertEquals(app.getString(R.string.app_name) + "\n" + TITLE + "\n\n" + server.getUrl() + "news/101",
                sharedText());
    }

    @Test
    public void wechatMenuWithoutWechatShowsNotInstalled() throws Exception {
        openArticle();
        loadPage();
        assertEquals(View.VISIBLE, details.findViewById(R.id.wechat_share_button_image_button).getVisibility());
        click(R.id.wechat_share_button_image_button);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.wechat_share_timeline_text_view).performClick();
        assertFalse(menu.isShowing());
        // The test device has no WeChat, so the toast shows. The share image is still saved under
        // "WeChat Share Image".
        assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> TestSupport.appFile("WeChat Share Image/t3.png").length() > 0);
    }

    @Test
    public void wechatButtonHiddenWhenConfigDisablesSharing() throws Exception {
        File data = TestSupport.copyOfSampleData();
        // WECHAT_SHARE_ENABLE is turned from "1" to "0" in a copy of the data. Assigning server
        // here makes openArticle keep this server.
        TestSupport.edit(data, "configV2-0.json", "\"WECHAT_SHARE_ENABLE\": \"1\"", "\"WECHAT_SHARE_ENABLE\": \"0\"");
        server = TestSupport.startServer(data, new File("src/main/html"));
        openArticle();
        assertEquals(View.GONE, details.findViewById(R.id.wechat_share_button_image_button).getVisibility());
    }

    @Test
    public void notificationArticleFetchesNotificationJsonThenLoadsPage() throws Exception {
        server = TestSupport.startServer();
        // A first run that has saved no feed page yet, as when the first tab is a sub-category grid.
        Intent toMain = TestSupport.runSplash();
        Intent intent = new Intent(app, NewsDetailsActivity.class)
                .putExtra("news_id", "101").putExtra("isFromFcm", "yes");
        assertFalse(TestSupport.appFile("client/feed").exists());
        details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        web = details.findViewById(R.id.news_details_web_view);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/client/contentPage.html"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The load script carries post 101, and the first of its two trailing flags is 'yes'.
        assertTrue(RecordingWebView.scripts.toString().contains("'101',"));
        assertTrue(RecordingWebView.scripts.toString().contains(", 'yes', 'no')"));
        // getNotificationJson returns the JSON fetched for the notification, and its first post is
        // 101.
        assertEquals(101, new JSONObject(page().getNotificationJson()).getJSONArray("posts")
                .getJSONObject(0).getInt("id"));

        // Bookmarking it before its category's page was ever saved leaves that page free to save.
        page().bookmarkAction("1", "1", "101");
        click(R.id.bookmark_image_button);
        answerBookmarkData("101-|@|-1-|@|-" + TITLE + "-|@|-x-|@|-x-|@|-d-|@|-" + server.getUrl() + "img/t3.png");
        MainWithAdActivity main = Robolectric.buildActivity(MainWithAdActivity.class, toMain).setup().get();
        // The main screen's first feed appears, so its page was saved and loaded after the
        // bookmark.
        idleUntil(() -> firstFeed(main) != null);
    }

    @Test
    public void pageImageOpensPagerAtTappedImageWrappingInOrder() throws Exception {
        openArticle();
        loadPage();
        String img = server.getUrl() + "img/";
        // Five images with captions a to e, where index 3, image d, is the one tapped.
        page().viewImage(img + "c1.png," + img + "c2.png," + img + "t1.png," + img + "t2.png," + img + "t3.png",
                "a,b,c,d,e", 3);
        shadowOf(Looper.getMainLooper()).idle();
        NewsImageActivity images = Robolectric.buildActivity(NewsImageActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ViewPager pager = images.findViewById(R.id.news_image_view_pager);
        StringBuilder shown = new StringBuilder();
        // Visits pager positions 0 to 4. Each page is found by the FragmentPagerAdapter tag
        // "android:switcher:<pager id>:<position>".
        for (int p = 0; p < 5; p++) {
            pager.setCurrentItem(p);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = images.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.news_image_view_pager + ":" + p);
            shown.append(((TextView) page.getView().findViewById(R.id.news_image_textview)).getText());
        }
        // Position p shows image (3 + p) mod 5: 0 gives d, 1 gives e, then it wraps to a, b and c.
        assertEquals("deabc", shown.toString());
    }

    @Test
    public void pageVideoPlaysMp4InVideoViewAndOtherLinksInWebView() throws Exception {
        openArticle();
        loadPage();
        page().playVideo(server.getUrl() + "video/briefing.mp4?_=1");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NewsVideoActivity> videoScreen = Robolectric.buildActivity(NewsVideoActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        VideoView player = videoScreen.get().findViewById(R.id.video_view);
        // The "?_=1" query is dropped before the URL reaches the VideoView.
        assertEquals(server.getUrl() + "video/briefing.mp4", shadowOf(player).getVideoURIString());
        // Left before the video is ready: its progress dialog goes with the screen.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Leaving the screen before the video is ready must also close its progress dialog.
        videoScreen.pause().stop().destroy();
        assertFalse(progress.isShowing());

        // A link that is not an mp4 opens in a WebView instead of the VideoView.
        page().playVideo(server.getUrl() + "web/embed.html?autoplay=0");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NewsVideoActivity> media = Robolectric.buildActivity(NewsVideoActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        assertNull(media.get().findViewById(R.id.video_view));
        WebView mediaWeb = media.get().findViewById(R.id.media_web_view);
        // autoplay=0 in the link is rewritten to autoplay=1.
        assertEquals(server.getUrl() + "web/embed.html?autoplay=1", shadowOf(mediaWeb).getLastLoadedUrl());
        // Sent to the background and back, the page is still there; it goes with the screen.
        media.pause().stop().restart().start().resume();
        assertFalse(shadowOf(mediaWeb).wasDestroyCalled());
        media.pause().stop().destroy();
        assertTrue(shadowOf(mediaWeb).wasDestroyCalled());
    }
}

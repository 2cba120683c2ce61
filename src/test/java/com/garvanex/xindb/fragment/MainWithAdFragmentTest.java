/*
 * Runs the main screen's category pages against a local FeedServer under Robolectric. With the
 * sample data, category 1 is a feed list, 2 a sub-category grid and 3 an external web page.
 * Helpers find a page's list by category id, flatten rows into text, read the snackbar, and play a
 * pull-down gesture. Some tests copy and edit the sample data, or stop the server, before starting
 * the main screen. This provokes a feed with no count, a missing feed or a network failure.
 */
package com.garvanex.xindb.fragment;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.activity.MainWithAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.page;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category pages of the main screen: feed lists, the sub-category grid and the external link. */
@RunWith(RobolectricTestRunner.class)
public class MainWithAdFragmentTest {

    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
    }

    @After
    public void tearDown() {
        // server stays null if a test fails before starting one.
        if (server != null) server.stop();
    }

    private static RecyclerView list(MainWithAdActivity main, String catId) {
        return page(main, catId).findViewById(R.id.main_with_ad_recycler_view);
    }

    /** Each row as its texts ("ad" for an insert-ad row). */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.main_with_ad_article_title_text_view);
            TextView date = row.findViewById(R.id.main_with_ad_article_content_text_view);
            // Rows are checked in this order: an insert-ad row by its id, then a row with no
            // article title view read as a top article, then a plain row as "title date".
            if (row.getId() == R.id.partial_ui_main_with_ad_advertisement_list_item) rows.add("ad");
            else if (title == null) rows.add("top " + ((TextView) row.findViewById(R.id.top_article_title)).getText());
            else rows.add(title.getText() + " " + date.getText());
        }
        return rows;
    }

    private static String snackbarText(MainWithAdActivity main) {
        View text = main.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Returns null when no snackbar is on screen.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** A finger pulls the list down; Robolectric draws no frames, so the spinner's animation is ended here. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // Four events 20 ms apart: down at y 10, moves to 100 and 300, and up at 300, all at x
        // 100.
        float[] ys = {10, 100, 300, 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 100, ys[i], 0));
        }
        assertTrue(layout.isRefreshing());
        // mCircleView and its onAnimationEnd are reached by reflection. Ending that animation lets
        // the layout notify its refresh listener, which starts the reload.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(layout, "mCircleView"), "onAnimationEnd");
    }

    /**
     * The 2000dp height qualifier makes the screen tall enough for all 12 rows to be laid out as
     * children, so rows() sees each one.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void feedShowsTopArticleRowsAndInsertAds() throws Exception {
        server = TestSupport.startServer();
        final MainWithAdActivity main = TestSupport.startMain();
        idleUntil(() -> list(main, "1").getChildCount() > 0);
        RecyclerView list = list(main, "1");
        List<String> rows = rows(list);
        assertEquals(12, rows.size());
        assertEquals("top 交通計劃公布：輕軌延長 & 新增巴士路線", rows.get(0));
        // The row's second text shows the date trimmed to minutes.
        assertEquals("本週天氣轉涼，早晚溫差大 2019-05-20 11:00", rows.get(1));
        assertEquals("ad", rows.get(2));
        assertEquals("ad", rows.get(5));
        assertEquals("郵政推出紀念郵票 2019-05-20 03:00", rows.get(11));
        View thumb = list.getChildAt(1).findViewById(R.id.main_with_ad_article_image_view);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertTrue(((ImageView) thumb).getDrawable() != null);
        // A full load shows no error snackbar.
        assertNull(snackbarText(main));
    }

    @Test
    public void scrollingToTheEndLoadsPageTwo() throws Exception {
        server = TestSupport.startServer();
        final MainWithAdActivity main = TestSupport.startMain();
        idleUntil(() -> list(main, "1").getChildCount() > 0);
        assertEquals(12, list(main, "1").getAdapter().getItemCount());
        // A large scroll reaches the end of the list and asks for page two. The item count then
        // grows from 12 to 15.
        list(main, "1").scrollBy(0, 100000);
        idleUntil(() -> list(main, "1").getAdapter().getItemCount() == 15);
        RecyclerView list = list(main, "1");
        // Scrolls the last item into layout before rows() reads the children.
        list.scrollToPosition(14);
        TestSupport.idleFor(200);
        List<String> rows = rows(list);
        assertEquals("市民可網上預約服務 2019-05-19 10:00", rows.get(rows.size() - 1));
    }

    @Test
    public void feedWithoutCountLoadsNothingMoreAtItsEnd() throws Exception {
        File data = TestSupport.copyOfSampleData();
        // Deletes "count": 10 from page one. Without it nothing more loads at the end, and the
        // count stays at 12 after 500 ms.
        TestSupport.edit(data, "feed/1/1.json", "\"count\": 10,", "");
        server = TestSupport.startServer(data, new File("src/main/html"));
        final MainWithAdActivity main = TestSupport.startMain();
        idleUntil(() -> list(main, "1").getChildCount() > 0);
        assertEquals(12, list(main, "1").getAdapter().getItemCount());
        list(main, "1").scrollBy(0, 100000);
        TestSupport.idleFor(500);
        assertEquals(12, list(main, "1").getAdapter().getItemCount());
    }

    @Test
    public void missingFeedGivesEmptyPageAndPullToRefreshReloadsPageOne() throws Exception {
        File data = TestSupport.copyOfSampleData();
        File feed = new File(data, "feed/1/1.json");
        File kept = new File(data, "kept.json");
        // With page one's file hidden, the list stays empty and no snackbar appears, unlike the
        // network-failure case below.
        assertTrue(feed.renameTo(kept));
        server = TestSupport.startServer(data, new File("src/main/html"));
        final MainWithAdActivity main = TestSupport.startMain();
        TestSupport.idleFor(1500);
        assertEquals(0, list(main, "1").getChildCount());
        assertNull(snackbarText(main));

        // The file is restored before the pull, so the refresh finds page one.
        assertTrue(kept.renameTo(feed));
        pullToRefresh((SwipeRefreshLayout) page(main, "1").findViewById(R.id.main_with_ad_swipe_refresh_layout));
        idleUntil(() -> list(main, "1").getChildCount() > 0);
        assertEquals("top 交通計劃公布：輕軌延長 & 新增巴士路線", rows(list(main, "1")).get(0));
    }

    @Test
    public void networkErrorShowsSnackbarWhoseReconnectRetries() throws Exception {
        server = TestSupport.startServer();
        // The splash runs while the server is up. Stopping the server afterwards makes only the
        // main screen's feed request fail.
        TestSupport.runSplash();
        server.stop();
        final MainWithAdActivity main = Robolectric.buildActivity(MainWithAdActivity.class).setup().get();
        idleUntil(() -> snackbarText(main) != null);
        assertEquals(main.getString(R.string.connection_fail), snackbarText(main));
        assertEquals(0, list(main, "1").getChildCount());

        int port = Integer.parseInt(server.getUrl().replaceAll(".*:(\\d+)/", "$1"));
        server = new FeedServer(new File("stubs/feed-data"), new File("src/main/html"));
        server.start(port);
        Button reconnect = main.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertEquals(main.getString(R.string.reconnect), reconnect.getText().toString());
        reconnect.performClick();
        idleUntil(() -> list(main, "1").getChildCount() > 0);
        assertNull(snackbarText(main));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void subCategoryTapShowsItsFeedAndBackReturnsToTheGrid() throws Exception {
        server = TestSupport.startServer();
        final MainWithAdActivity main = TestSupport.startMain();
        idleUntil(() -> list(main, "1").getChildCount() > 0);
        TabLayout tabs = main.findViewById(R.id.main_with_ad_tabLayout);
        tabs.getTabAt(1).select();
        TestSupport.idleFor(200);
        GridView grid = page(main, "2").findViewById(R.id.main_with_ad_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The sample category 2 holds two sub-categories.
        assertEquals(2, grid.getChildCount());
        assertEquals("旅遊", ((TextView) grid.getChildAt(1).findViewById(R.id.main_with_ad_gridview_text)).getText());

        // Tapping the first cell shows that sub-category's feed in the same page. The toolbar
        // shows "parent - child" and the tabs are hidden.
        grid.getChildAt(0).findViewById(R.id.main_with_ad_gridview_relativelayout).performClick();
        idleUntil(() -> list(main, "2").getChildCount() > 0);
        assertEquals("[top 街頭小食推介, 素食餐廳愈開愈多 2019-05-18 11:00, 夏日甜品之選 2019-05-18 10:00]",
                rows(list(main, "2")).toString());
        TextView title = main.findViewById(R.id.toolbar_textview);
        assertEquals("生活 - 美食", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());

        // Back from a sub-category feed restores the tabs and the grid, leaves the other pages
        // showing, and shows no toast.
        main.onBackPressed();
        TestSupport.idleFor(200);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, page(main, "2").findViewById(R.id.main_with_ad_gridview).getVisibility());
        assertEquals(View.VISIBLE, list(main, "1").getVisibility());
        assertEquals(View.VISIBLE, page(main, "3").findViewById(R.id.main_with_ad_web_view).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The grid is looked up again after going back instead of reusing the earlier reference.
        grid = page(main, "2").findViewById(R.id.main_with_ad_gridview);
        grid.getChildAt(1).findViewById(R.id.main_with_ad_gridview_relativelayout).performClick();
        idleUntil(() -> rows(list(main, "2")).contains("top 離島一日遊路線"));
        assertEquals("生活 - 旅遊", title.getText().toString());
    }

    @Test
    public void externalLinkLoadsInItsWebViewAndBackWalksItsHistory() throws Exception {
        server = TestSupport.startServer();
        final MainWithAdActivity main = TestSupport.startMain();
        ((TabLayout) main.findViewById(R.id.main_with_ad_tabLayout)).getTabAt(2).select();
        TestSupport.idleFor(200);
        WebView web = page(main, "3").findViewById(R.id.main_with_ad_web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(server.getUrl() + "web/index.html", shadowOf(web).getLastLoadedUrl());

        // The user follows a link inside the site.
        shadowOf(web).pushEntryToHistory(server.getUrl() + "web/index.html");
        // Two history entries let the WebView go back once.
        shadowOf(web).pushEntryToHistory(server.getUrl() + "web/page2.html");
        main.onBackPressed();
        TestSupport.idleFor(100);
        // The first back goes back in the web history instead of prompting to quit.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        TestSupport.idleFor(100);
        // With no history left, back shows the quit prompt toast.
        assertEquals(main.getString(R.string.popup_quit), ShadowToast.getTextOfLatestToast());
    }
}

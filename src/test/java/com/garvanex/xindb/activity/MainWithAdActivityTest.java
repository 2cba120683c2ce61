/*
 * Robolectric tests for MainWithAdActivity, mostly opened through TestSupport.startMain against a
 * local FeedServer that setUp starts after resetting the device. The helpers reach the feed list
 * of category page "1" and drive the pager with hand-built touch events. The drawer test raises
 * the screen height through a resource qualifier so that every row gets laid out. The last test
 * counts the registration posts the server receives across two starts.
 */
package com.garvanex.xindb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvanex.xindb.ConfigShared;
import com.garvanex.xindb.R;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.page;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen itself: tabs, drawer, quit, tutorial and push registration. */
@RunWith(RobolectricTestRunner.class)
public class MainWithAdActivityTest {

    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The RecyclerView inside the page that TestSupport.page finds for category "1".
     */
    private static RecyclerView feed(MainWithAdActivity main) {
        return page(main, "1").findViewById(R.id.main_with_ad_recycler_view);
    }

    /** A finger swipes the pager from right to left. */
    private static void swipeLeft(View pager) {
        // Sends five events 10 ms apart at x = 300, 250, 150, 50, 50 and y = 100: DOWN first, UP
        // last, MOVE between. The finger travels 250 pixels left in 40 ms, which the test expects
        // to turn the pager one page forward.
        long t = SystemClock.uptimeMillis();
        float[] xs = {300, 250, 150, 50, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 100, 0));
        }
    }

    @Test
    public void tabsFollowTheCategoriesAndChangeThePage() throws Exception {
        MainWithAdActivity main = TestSupport.startMain();
        TabLayout tabs = main.findViewById(R.id.main_with_ad_tabLayout);
        ViewPager pager = main.findViewById(R.id.main_with_ad_view_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("新聞", "生活", "網站"), titles);
        // The pager starts on the first page.
        assertEquals(0, pager.getCurrentItem());

        // Selecting a tab moves the pager, and idleFor lets the change settle before the check.
        // Selecting tab 0 again puts the pager back at the start for the swipe.
        tabs.getTabAt(2).select();
        TestSupport.idleFor(100);
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        TestSupport.idleFor(100);

        swipeLeft(pager);
        TestSupport.idleFor(500);
        // The swipe moved the pager to page 1, and the tab strip followed it.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void drawerListsCategoriesAndOpensTheOtherScreens() throws Exception {
        final MainWithAdActivity main = TestSupport.startMain();
        // Waits for the first feed to load, so the page views exist.
        idleUntil(() -> feed(main).getChildCount() > 0);
        // In a sub-category of 生活, the drawer selects 新聞: only 生活 goes back to its grid.
        ((TabLayout) main.findViewById(R.id.main_with_ad_tabLayout)).getTabAt(1).select();
        TestSupport.idleFor(200);
        ((GridView) page(main, "2").findViewById(R.id.main_with_ad_gridview)).getChildAt(0)
                .findViewById(R.id.main_with_ad_gridview_relativelayout).performClick();
        // The first grid cell of 生活 opens a sub-category, and the tab strip is hidden while it is
        // shown.
        idleUntil(() -> main.findViewById(R.id.main_with_ad_tabLayout).getVisibility() == View.GONE);

        Toolbar toolbar = main.findViewById(R.id.toolBar);
        // The toolbar's navigation control is its ImageButton child; clicking it starts opening
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawerLayout = main.findViewById(R.id.main_with_ad_drawer_layout);
        // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
        for (int i = 0; i < 50; i++) {
            drawerLayout.computeScroll();
            TestSupport.idleFor(20);
        }
        View drawer = main.findViewById(R.id.main_with_ad_list_linearlayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        ListView list = main.findViewById(R.id.main_with_ad_list_view_left_menu);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) entries.add(((TextView) list.getChildAt(i)).getText().toString());
        // The three synced categories come first, then the fixed custom-category, bookmark and
        // settings rows.
        assertEquals(Arrays.asList("新聞", "生活", "網站", main.getString(R.string.customcategory_listitem),
                main.getString(R.string.bookmark_listitem), main.getString(R.string.settings_listitem)), entries);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.main_with_ad_list_view_version)).getText().toString());

        // Choosing 新聞 leaves the sub-category. The tab strip is visible again, tab and page 0 are
        // selected, 生活's grid is back in place of its sub-category view, and the other pages stay
        // visible.
        shadowOf(list).performItemClick(0);
        TestSupport.idleFor(500);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_with_ad_view_pager)).getCurrentItem());
        TabLayout tabs = main.findViewById(R.id.main_with_ad_tabLayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, page(main, "2").findViewById(R.id.main_with_ad_gridview).getVisibility());
        assertEquals(View.VISIBLE, feed(main).getVisibility());
        assertEquals(View.VISIBLE, page(main, "3").findViewById(R.id.main_with_ad_web_view).getVisibility());

        // The bookmark row passes its own drawer title to BookmarkActivity.
        shadowOf(list).performItemClick(4);
        Intent bookmarks = shadowOf(main).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals(entries.get(4), bookmarks.getStringExtra("title_name"));
        // Terms opens over main without finishing it.
        main.findViewById(R.id.main_with_ad_list_version_term_linearlayout).performClick();
        assertEquals(TermsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
        // Settings, by contrast, finishes main when it starts.
        shadowOf(list).performItemClick(5);
        assertEquals(NewDetailsSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // A finishing main still starts the custom-category screen from its row.
        shadowOf(list).performItemClick(3);
        assertEquals(CustomCategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerKeepsItsFixedEntriesWhenTheCategoryQueryFails() throws Exception {
        MainWithAdActivity main = TestSupport.startMain();
        // Dropping the Category table, with ignoreErrors false, makes any later category query
        // fail.
        TableUtils.dropTable(OpenHelperManager.getHelper(main, DatabaseHelper.class).getConnectionSource(),
                Category.class, false);
        ListView list = main.findViewById(R.id.main_with_ad_list_view_left_menu);
        // Only the three fixed rows remain in the adapter, with settings last at index 2; each row
        // is a Category object.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.settings_listitem), ((Category) list.getAdapter().getItem(2)).getTitle());
    }

    @Test
    public void secondBackWithinOneAndAHalfSecondsCloses() throws Exception {
        MainWithAdActivity main = TestSupport.startMain();
        // The first back press only shows the quit toast.
        main.onBackPressed();
        TestSupport.idleFor(100);
        assertEquals(main.getString(R.string.popup_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 1600 ms exceeds the 1.5 s window, so the next back counts as a first press again. The
        // third press, 100 ms later, falls inside the window and closes the screen.
        TestSupport.idleFor(1600);
        main.onBackPressed();
        TestSupport.idleFor(100);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        TestSupport.idleFor(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tutorialShowsOnceAfterTheFirstFeed() throws Exception {
        final MainWithAdActivity main = TestSupport.startMain();
        // The tutorial dialog appears once the first feed is shown, and its OK button closes it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.overlay_main_ok_button).performClick();
        assertFalse(tutorial.isShowing());

        // A new instance on the same device loads its feed. After 1.5 s more, the latest dialog is
        // still the old one, so no second tutorial was shown.
        final MainWithAdActivity again = Robolectric.buildActivity(MainWithAdActivity.class).setup().get();
        idleUntil(() -> feed(again).getChildCount() > 0);
        TestSupport.idleFor(1500);
        assertSame(tutorial, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushTokenIsStoredAndPostedToTheRegisterUrl() throws Exception {
        // Starting with the splash's intent triggers push registration. The server records one
        // post whose body is regId= plus the Firebase token, and the token is kept in
        // ConfigShared.
        ActivityController<MainWithAdActivity> first = Robolectric.buildActivity(MainWithAdActivity.class,
                TestSupport.runSplash()).setup();
        idleUntil(() -> server.getRegistrations().size() == 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals("regId=" + token, server.getRegistrations().get(0));
        assertEquals(token, new ConfigShared(RuntimeEnvironment.getApplication()).getFcmToken());

        // A later start sends the stored token as it is.
        first.pause().stop().destroy();
        // A second start, without the splash intent, posts again with the same token.
        Robolectric.buildActivity(MainWithAdActivity.class).setup();
        idleUntil(() -> server.getRegistrations().size() == 2);
        assertEquals("regId=" + token, server.getRegistrations().get(1));
    }
}

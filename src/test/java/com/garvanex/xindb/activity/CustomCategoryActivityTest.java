/*
 * Tests the screen that orders and switches the main screen's categories, opened from the main
 * screen's drawer after a splash sync. Each result is read by going back and collecting the tab
 * titles of the main screen that the back press starts. Rows are driven directly: switches get
 * clicks, and drags call the ItemTouchHelper callback read by reflection. A row is also rebound to
 * another position as scrolling would. The sample data the tests expect gives three categories in
 * the order 新聞, 生活, 網站.
 */
package com.garvanex.xindb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomCategoryActivityTest {

    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        // Each test starts its own server, pointed to by the app's server URL, on emptied shared
        // storage.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Drawer entry 997 of the main screen after a sync, as the user opens it. */
    private static CustomCategoryActivity open() throws Exception {
        // A user who has seen the main screen's own tutorial (its overlay would come first).
        Shared.setTutorialMainConfirm(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainWithAdActivity> main =
                Robolectric.buildActivity(MainWithAdActivity.class, TestSupport.runSplash()).setup();
        ListView drawer = main.get().findViewById(R.id.main_with_ad_list_view_left_menu);
        // Third-from-last drawer position; with 10 entries this is position 7.
        int entry = drawer.getCount() - 3;
        drawer.performItemClick(null, entry, entry);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // This entry finishes the main screen, which the bookmark entry does not.
        assertTrue(main.get().isFinishing());
        // The system then destroys the finished main screen.
        main.pause().stop().destroy();
        CustomCategoryActivity screen = Robolectric.buildActivity(CustomCategoryActivity.class, intent).setup().get();
        // Advances the main looper's clock by two seconds so work posted with a delay up to that
        // runs before the tutorial is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    /** The custom-category tutorial overlays shown so far. */
    private static List<Dialog> tutorials() {
        List<Dialog> shown = new ArrayList<>();
        // getShownDialogs keeps every dialog shown in this test, so the count spans all opens; the
        // custom-category tutorial is told apart by its OK button.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.overlay_fragment_cc_ok_button) != null) shown.add(dialog);
        }
        return shown;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String title) {
        // Searches only laid-out children and fails naming the missing title.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.category_name)).getText().toString())) {
                return holder;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Walks adapter positions, so the result is the adapter's order; a position without a
        // laid-out holder would throw a NullPointerException.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            out.append(((TextView) holder.itemView.findViewById(R.id.category_name)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Back from the screen starts the main screen; returns its tab titles. */
    private static String backToTabs(CustomCategoryActivity screen) {
        // Back starts a new main screen rather than only finishing, and that screen's tabs reflect
        // the saved choices, e.g. "網站 新聞".
        screen.onBackPressed();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainWithAdActivity.class.getName(), intent.getComponent().getClassName());
        MainWithAdActivity main = Robolectric.buildActivity(MainWithAdActivity.class, intent).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_with_ad_tabLayout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** The ItemTouchHelper's callback: what a drag calls as the row passes another. */
    private static ItemTouchHelper.Callback dragCallback(RecyclerView list) throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Returns the first ItemTouchHelper decoration's callback; it receives both drags and
        // swipes.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag helper");
    }

    @Test
    public void switchesAndDragShapeTheMainTabs() throws Exception {
        CustomCategoryActivity screen = open();
        Dialog tutorial = tutorials().get(0);
        assertTrue(tutorial.isShowing());
        // The OK button dismisses the overlay.
        tutorial.findViewById(R.id.overlay_fragment_cc_ok_button).performClick();
        assertFalse(tutorial.isShowing());

        RecyclerView list = screen.findViewById(R.id.custom_category_recycler_view);
        assertEquals("新聞 生活 網站", titles(list));
        // All three categories start switched on.
        assertTrue(((Switch) row(list, "生活").itemView.findViewById(R.id.category_switch)).isChecked());

        // Drag 網站 up to the top, one row at a time, then switch 生活 off.
        ItemTouchHelper.Callback drag = dragCallback(list);
        RecyclerView.ViewHolder web = row(list, "網站");
        // Target at position 1 moves 網站 from 2 to 1 (新聞 網站 生活), then target 0 moves it to the top
        // (網站 新聞 生活); idling between lets positions update before the next lookup.
        drag.onMove(list, web, list.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        drag.onMove(list, web, list.findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("網站 新聞 生活", titles(list));
        // Switching 生活 off drops it from the tabs, leaving "網站 新聞".
        row(list, "生活").itemView.findViewById(R.id.category_switch).performClick();

        assertEquals("網站 新聞", backToTabs(screen));
    }

    @Test
    public void choicesOutliveAResyncAndTheTutorialShowsOnce() throws Exception {
        CustomCategoryActivity screen = open();
        tutorials().get(0).findViewById(R.id.overlay_fragment_cc_ok_button).performClick();
        RecyclerView list = screen.findViewById(R.id.custom_category_recycler_view);
        // Moving 新聞 onto 生活's row gives 生活 新聞 網站; with 網站 then switched off, the tabs read "生活
        // 新聞".
        dragCallback(list).onMove(list, row(list, "新聞"), row(list, "生活"));
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "網站").itemView.findViewById(R.id.category_switch).performClick();
        assertEquals("生活 新聞", backToTabs(screen));

        // The next launch syncs the categories again; the user's order and choice stay.
        screen = open();
        // Still one tutorial over both opens, so dismissing it once is remembered.
        assertEquals(1, tutorials().size());
        list = screen.findViewById(R.id.custom_category_recycler_view);
        // The order survives the resync, and 網站 stays listed while switched off; switching it on
        // again returns it to the tabs.
        assertEquals("生活 新聞 網站", titles(list));
        row(list, "網站").itemView.findViewById(R.id.category_switch).performClick();
        assertEquals("生活 新聞 網站", backToTabs(screen));
    }

    @Test
    public void aRecycledRowBoundToAnotherCategoryChangesNeither() throws Exception {
        CustomCategoryActivity screen = open();
        tutorials().get(0).findViewById(R.id.overlay_fragment_cc_ok_button).performClick();
        RecyclerView list = screen.findViewById(R.id.custom_category_recycler_view);
        RecyclerView.ViewHolder web = row(list, "網站");
        // Switches 網站 off before its holder is reused.
        web.itemView.findViewById(R.id.category_switch).performClick();
        // The list reuses the switched-off row for 新聞 (id 1), as scrolling does.
        list.getAdapter().bindViewHolder(web, 0);
        Dao<Category, String> categories = OpenHelperManager
                .getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDao(Category.class);
        // Rebinding the holder to 新聞 must not mark 新聞 as modified.
        assertFalse(categories.queryForId("1").getbIsModified());
        // Only 網站 changed, so the tabs read "新聞 生活".
        assertEquals("新聞 生活", backToTabs(screen));
    }
}

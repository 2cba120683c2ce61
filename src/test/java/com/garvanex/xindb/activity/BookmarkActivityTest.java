/*
 * Tests the bookmark list screen against real database rows and files on freshly emptied shared
 * storage. Each test seeds bookmarks through bookmark(), which writes the row and copies the image
 * and feed-page JSON beside it. It then opens the screen as a user does: a splash sync, the main
 * screen, a tap on a drawer entry, and the activity built from the started intent. The tests cover
 * newest-first order and the tap through to the article page and its script bridge. They also
 * cover a reused row whose image file is gone and swipe deletion down to the empty text.
 */
package com.garvanex.xindb.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;
    /**
     * Taken from OpenHelperManager after freshDevice cleared the shared helper, so the rows
     * created here go into this test's database.
     */
    private Dao<Bookmark, String> bookmarks;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        server = TestSupport.startServer();
        // Marks the main screen's own tutorial as seen so its overlay does not come before the
        // drawer tap.
        Shared.setTutorialMainConfirm(app, true);
        bookmarks = OpenHelperManager.getHelper(app, DatabaseHelper.class).getDao(Bookmark.class);
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test start its own on a new free port.
        server.stop();
    }

    /** A bookmark as the article screen stores it: the row, its image and its feed page's JSON. */
    private void bookmark(String id, String title, String image, String added) throws Exception {
        // The fixed date 2019-05-20 12:00:00 is what each row shows as its date, while the added
        // time decides the order; the second test's assertions show the later added time listed
        // first.
        bookmarks.create(new Bookmark(id, "1", title, "<p>" + title + "</p>", title, "2019-05-20 12:00:00",
                added, image));
        File imageFile = TestSupport.appFile("Bookmark/image/" + image);
        File json = TestSupport.appFile("bookmark/json/" + id + ".json");
        imageFile.getParentFile().mkdirs();
        json.getParentFile().mkdirs();
        // Files.copy throws if the target exists, so each id and image name can be seeded only
        // once per test; every bookmark gets a copy of the same feed page 1.json.
        Files.copy(new File("stubs/feed-data/img/" + image).toPath(), imageFile.toPath());
        Files.copy(new File("stubs/feed-data/feed/1/1.json").toPath(), json.toPath());
    }

    /** Drawer entry 998 of the synced main screen; the screen it starts. */
    private static BookmarkActivity open() throws Exception {
        ActivityController<MainWithAdActivity> main =
                Robolectric.buildActivity(MainWithAdActivity.class, TestSupport.runSplash()).setup();
        ListView drawer = main.get().findViewById(R.id.main_with_ad_list_view_left_menu);
        // Second-to-last drawer position; with 10 entries this is position 8.
        int entry = drawer.getCount() - 2;
        drawer.performItemClick(null, entry, entry);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // This entry leaves the main screen running, so it is only paused and stopped, not
        // destroyed, as a screen left behind another would be.
        assertFalse(main.get().isFinishing());
        main.pause().stop();
        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        // Runs posted work so the list has laid out its rows before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndATapOpensTheSavedArticle() throws Exception {
        bookmark("101", "交通計劃", "t1.png", "2019-05-21 08:00:00");
        bookmark("103", "颱風消息", "t2.png", "2019-05-22 09:30:00");
        BookmarkActivity screen = open();

        final RecyclerView list = screen.findViewById(R.id.bookmark_recycler_view);
        assertEquals(View.GONE, screen.findViewById(R.id.bookmark_none_bookmark_text).getVisibility());
        assertEquals(2, list.getChildCount());
        // Row 0 is 颱風消息, added 2019-05-22, ahead of 交通計劃 added a day earlier.
        assertEquals("颱風消息", text(list.getChildAt(0), R.id.article_title));
        assertEquals("2019-05-20 12:00:00", text(list.getChildAt(0), R.id.article_date));
        assertEquals("交通計劃", text(list.getChildAt(1), R.id.article_title));
        // The image is set asynchronously, so this polls until the second row's ImageView holds a
        // drawable.
        idleUntil(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.article_img)).getDrawable() != null);

        // The list restarts itself behind the article (the latest start comes first here).
        list.getChildAt(1).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(BookmarkActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Besides starting both intents, the list screen finishes itself.
        assertTrue(screen.isFinishing());
        assertEquals("101", article.getStringExtra("news_id"));
        assertEquals("yes", article.getStringExtra("isFromBookmark"));

        // The article page asks for the post the bookmark saved.
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, article).setup().get();
        WebView page = details.findViewById(R.id.news_details_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/client/contentPage.html"));
        // Fetches the bridge object registered under the name "jsInterface" and calls it directly,
        // as the page's script would, to read the saved JSON by bookmark id.
        JsInterface js = (JsInterface) shadowOf(page).getJavascriptInterface("jsInterface");
        assertEquals("101", new JSONObject(js.getBookmarkJson("101")).getString("id"));
    }

    @Test
    public void aRecycledRowForABookmarkWithoutItsImageShowsNoOtherImage() throws Exception {
        bookmark("101", "交通計劃", "t1.png", "2019-05-21 08:00:00");
        bookmark("103", "颱風消息", "t2.png", "2019-05-22 09:30:00");
        // Deleted before opening, so 颱風消息 (row 0) has no image file while 交通計劃 (row 1) keeps
        // t1.png.
        assertTrue(TestSupport.appFile("Bookmark/image/t2.png").delete());
        BookmarkActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.bookmark_recycler_view);
        final ImageView image = list.getChildAt(1).findViewById(R.id.article_img);
        // Waits for t1.png to land in row 1, so the reused row starts out holding an image.
        idleUntil(() -> image.getDrawable() != null);

        // The list reuses 交通計劃's row for 颱風消息, whose image file is gone.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After rebinding to position 0 and draining the looper, the row must not keep t1.png's
        // drawable.
        assertNull(image.getDrawable());
    }

    @Test
    public void swipingDeletesUntilTheEmptyTextShows() throws Exception {
        bookmark("101", "交通計劃", "t1.png", "2019-05-21 08:00:00");
        BookmarkActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.bookmark_recycler_view);

        // ItemTouchHelper keeps its callback in the private mCallback field, so reflection reaches
        // it; attachToRecyclerView adds the helper as an item decoration, which is where it is
        // searched for.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper helper = null;
        // If no helper is attached, helper stays null and reading the instance field then throws.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();

        // A single swipe must show the toast, delete the database row, empty the adapter and
        // reveal the empty text.
        assertEquals(app.getString(R.string.bookmark_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, bookmarks.countOf());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bookmark_none_bookmark_text).getVisibility());
        // Opening again runs a new sync, so this checks that the deletion stays after it.
        assertEquals(View.VISIBLE, open().findViewById(R.id.bookmark_none_bookmark_text).getVisibility());
    }
}

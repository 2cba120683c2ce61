/*
 * Robolectric tests for MainActivity, the web-based main screen. A full splash sync first fills
 * the database and the client folder; the test then inspects the tab WebViews, their file-access
 * settings and the jsInterface bridge the list page calls. setUp edits the ad config so its link
 * carries a query string, which the test later expects to survive intact inside the page URL.
 */
package com.garvanex.xindb.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the web main screen and the list page's calls to jsInterface. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        // The ad link carries its own query string.
        File data = TestSupport.copyOfSampleData();
        // Appends ?from=app&n=1 to the ad link. Matching the closing quote as well keeps the edit
        // at the URL's end.
        TestSupport.edit(data, "feed/ad_config_android.json", "web/index.html\"", "web/index.html?from=app&n=1\"");
        server = TestSupport.startServer(data, new File("src/main/html"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsOfListPagesWhoseJsInterfaceOpensReadsAndDownloads() throws Exception {
        // runSplash completes the sync, so MainActivity finds its categories and the client pages.
        TestSupport.runSplash();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("新聞", tabs.getTabAt(0).getText().toString());
        ViewGroup pager = main.findViewById(R.id.main_view_pager);
        // The first pager child is the WebView for the first tab.
        final WebView page = (WebView) pager.getChildAt(0);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The list page is the local client/index.html, opened with catId=1 followed by further
        // parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "file:/sdcard/" + app.getString(R.string.app_folder) + "/client/index.html?catId=1&"));
        // getQueryParameter decodes the value, so equality means the ad link was encoded.
        // Unencoded, its own & would have split n=1 off into a separate parameter of the page URL.
        assertEquals(server.getUrl() + "web/index.html?from=app&n=1",
                Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("adUrl"));
        // Local pages may read other file URLs, but they may not reach other origins.
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(page.getSettings().getAllowFileAccessFromFileURLs());

        // The bridge is registered under the name the page script uses, jsInterface.
        JsInterface js = (JsInterface) shadowOf(page).getJavascriptInterface("jsInterface");
        // After the sync, getLocalJson reads stored JSON that already holds item 101.
        assertTrue(js.getLocalJson("1", "1", "101").contains("\"id\":101"));

        // goToDetailPage starts the article through the main looper, hence the idle. It also
        // stores the passed id list in preferences.
        js.goToDetailPage("1", "102", "2019-05-19 09:30:00", "t", "101,102", "d1,d2", "1,1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("news_id"));
        assertEquals("101,102", Shared.getPrefArticleNewsIdList(app));

        // Downloads a further page, then notifies the page by loading a javascript: URL, which the
        // test waits for. Afterwards item 111 can be read locally.
        js.downloadNewPageJson("1", "2");
        idleUntil(() -> "javascript: downloadCallback()".equals(shadowOf(page).getLastLoadedUrl()));
        assertTrue(js.getLocalJson("1", "2", "111").contains("\"id\":111"));

        // The third tab is the category's outside site: it gets no bridge into the app.
        ((ViewPager) pager).setCurrentItem(2);
        final WebView[] site = new WebView[1];
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                WebView web = (WebView) pager.getChildAt(i);
                if ((server.getUrl() + "web/index.html").equals(shadowOf(web).getLastLoadedUrl())) site[0] = web;
            }
            return site[0] != null;
        });
        // A page loaded from the server gets no bridge.
        assertNull(shadowOf(site[0]).getJavascriptInterface("jsInterface"));
    }
}

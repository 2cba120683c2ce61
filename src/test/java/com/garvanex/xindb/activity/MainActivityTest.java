package com.garvanex.xindb.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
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

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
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
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsOfListPagesWhoseJsInterfaceOpensReadsAndDownloads() throws Exception {
        TestSupport.runSplash();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("新聞", tabs.getTabAt(0).getText().toString());
        ViewGroup pager = main.findViewById(R.id.main_view_pager);
        final WebView page = (WebView) pager.getChildAt(0);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "file:/sdcard/" + app.getString(R.string.app_folder) + "/client/index.html?catId=1&"));

        JsInterface js = (JsInterface) shadowOf(page).getJavascriptInterface("jsInterface");
        assertTrue(js.getLocalJson("1", "1", "101").contains("\"id\":101"));

        js.goToDetailPage("1", "102", "2019-05-19 09:30:00", "t", "101,102", "d1,d2", "1,1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("news_id"));
        assertEquals("101,102", Shared.getPrefArticleNewsIdList(app));

        js.downloadNewPageJson("1", "2");
        idleUntil(() -> "javascript: downloadCallback()".equals(shadowOf(page).getLastLoadedUrl()));
        assertTrue(js.getLocalJson("1", "2", "111").contains("\"id\":111"));
    }
}

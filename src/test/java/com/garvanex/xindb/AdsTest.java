/*
 * Robolectric tests against a local FeedServer that setUp starts from TestSupport and tearDown
 * stops. The first test follows one launch: banner rows in the first feed, the interstitial screen
 * that the main screen starts, and its link and close controls. It then checks that a second main
 * screen starts nothing and that the article shows a banner. The second test builds the
 * interstitial screen directly and taps a link no app can open.
 */
package com.garvanex.xindb;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvanex.xindb.activity.InterstitialAdvertisementActivityNew;
import com.garvanex.xindb.activity.MainWithAdActivity;
import com.garvanex.xindb.activity.NewsDetailsActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.firstFeed;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: banner rows in the feed and the article, the interstitial pager once per launch. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // In @After, so the server stops even when a test fails.
        server.stop();
    }

    @Test
    public void bannersUseTheConfiguredUnitsAndTheInterstitialOpensOncePerLaunch() throws Exception {
        final MainWithAdActivity main = TestSupport.startMain();
        idleUntil(() -> firstFeed(main) != null);
        RecyclerView feed = firstFeed(main);
        // The config inserts ads in category 1 at positions 3 and 6.
        for (int row : new int[]{2, 5}) {
            // A row must be laid out first, or findViewHolderForAdapterPosition returns null; the
            // short idle lets layout run.
            feed.scrollToPosition(row);
            TestSupport.idleFor(100);
            AdView banner = adViewIn(feed.findViewHolderForAdapterPosition(row).itemView);
            assertEquals("ca-app-pub-0000000000000000/1111111111", unitOf(banner));
            assertEquals(View.VISIBLE, banner.getVisibility());
        }

        // A one-slot array lets the lambda keep the intent it finds, since a lambda cannot assign
        // a local variable.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is read once and kept.
        idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Robolectric records started activities without creating them, so the interstitial is
        // built from the captured intent.
        InterstitialAdvertisementActivityNew interstitial =
                Robolectric.buildActivity(InterstitialAdvertisementActivityNew.class, next[0]).setup().get();
        ViewPager pager = interstitial.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        final ImageView image = pager.getChildAt(0).findViewById(R.id.ads_viewpager_imageView);
        // The image loads asynchronously, so the tap waits until a drawable is set.
        idleUntil(() -> image.getDrawable() != null);
        image.performClick();
        Intent link = shadowOf(interstitial).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.getUrl() + "web/index.html", link.getDataString());
        pager.getChildAt(0).findViewById(R.id.ads_viewpager_closeview).performClick();
        assertTrue(interstitial.isFinishing());

        // A second main screen in the same launch shows no interstitial.
        final MainWithAdActivity again = Robolectric.buildActivity(MainWithAdActivity.class).setup().get();
        idleUntil(() -> firstFeed(again) != null);
        // Idling a full second gives a late start time to happen, so the null below means none was
        // started.
        TestSupport.idleFor(1000);
        assertNull(shadowOf(again).getNextStartedActivity());

        // feed still belongs to the first main screen, so the article is opened from there.
        feed.scrollToPosition(0);
        TestSupport.idleFor(100);
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs pending main-thread work so the click's start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        final NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The article's banner appears later, so the test waits until the layout contains an
        // AdView.
        idleUntil(() -> adViewIn(article.findViewById(R.id.news_details_relative_layout)) != null);
        assertEquals("ca-app-pub-0000000000000000/0000000000",
                unitOf(adViewIn(article.findViewById(R.id.news_details_relative_layout))));
    }

    @Test
    public void anInterstitialLinkThatNoAppOpensLeavesTheAdShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdvertisementActivityNew.class)
                .putExtra("interstitialImage", server.getUrl() + "img/ad1.png")
                .putExtra("interstitialLink", server.getUrl() + "web/index.html");
        InterstitialAdvertisementActivityNew ad =
                Robolectric.buildActivity(InterstitialAdvertisementActivityNew.class, intent).setup().get();
        // A device with no browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ViewPager pager = ad.findViewById(R.id.viewpager);
        pager.getChildAt(0).findViewById(R.id.ads_viewpager_imageView).performClick();
        // With checkActivities on, startActivity throws instead of recording an intent, so none is
        // queued.
        assertNull(shadowOf(ad).getNextStartedActivity());
        // The caught failure must leave the ad screen open.
        assertFalse(ad.isFinishing());
    }

    private static String unitOf(AdView adView) throws Exception {
        // Reads the private adUnitId field; getDeclaredField throws NoSuchFieldException if AdView
        // has no field of that name.
        Field unit = AdView.class.getDeclaredField("adUnitId");
        unit.setAccessible(true);
        return (String) unit.get(adView);
    }

    /**
     * Depth-first search that returns the first AdView in the tree, the view itself included, or
     * null when there is none.
     */
    private static AdView adViewIn(View view) {
        if (view instanceof AdView) return (AdView) view;
        // The instanceof test in the condition skips the loop for views that are not groups, and
        // for null, which then returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView found = adViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

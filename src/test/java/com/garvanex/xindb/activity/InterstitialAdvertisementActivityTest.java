/*
 * Robolectric tests for InterstitialAdvertisementActivity, opened by an intent whose extras point
 * at an image and a web page on a local FeedServer. setUp starts the server for each test and
 * tearDown stops it. One test follows the image click and the close button; the other checks the
 * image click on a device where no installed app can open the link.
 */
package com.garvanex.xindb.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.garvanex.xindb.R;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdvertisementActivityTest {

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

    /** The ad screen for the sample image, linking to the server's web page. */
    private InterstitialAdvertisementActivity open() {
        // The two extras carry the image to show and the link the image opens; both point at the
        // test server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdvertisementActivity.class)
                .putExtra("interstitialImage", server.getUrl() + "img/ad1.png")
                .putExtra("interstitialLink", server.getUrl() + "web/index.html");
        return Robolectric.buildActivity(InterstitialAdvertisementActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAdImageOpensItsLinkAndCloses() throws Exception {
        InterstitialAdvertisementActivity ad = open();
        final ImageView image = ad.findViewById(R.id.interstitial_advertisement_image_view);
        // The image loads from the server asynchronously, so the test waits for a drawable before
        // clicking.
        idleUntil(() -> image.getDrawable() != null);

        // The click starts ACTION_VIEW with exactly the link passed in the extra.
        image.performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.getUrl() + "web/index.html", link.getDataString());

        // The close button finishes the ad screen.
        ad.findViewById(R.id.interstitial_advertisement_image_button).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aLinkThatNoAppOpensLeavesTheAdShown() throws Exception {
        InterstitialAdvertisementActivity ad = open();
        // A device with no browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ad.findViewById(R.id.interstitial_advertisement_image_view).performClick();
        // Nothing is recorded as started, and the ad stays open.
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertFalse(ad.isFinishing());
    }
}

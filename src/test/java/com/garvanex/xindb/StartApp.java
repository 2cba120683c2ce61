/*
 * Runs the whole launch path once under Robolectric and prints what a user would see, asserting
 * nothing beyond the idleUntil time limits. It wipes shared storage, starts the feed server and
 * points the app at it, and drives the splash through its overlay and permission request until the
 * splash starts the next screen. It then builds the main screen from that intent and prints the
 * tab titles and the text of up to four rows of the first category's feed.
 */
package com.garvanex.xindb;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanex.xindb.activity.DataPreloadActivity;
import com.garvanex.xindb.activity.MainWithAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.firstFeed;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the stand-in feed server, then the app from its launcher, with the
 * permissions granted as a user would; prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.freshDevice();
        FeedServer server = TestSupport.startServer();
        System.out.println("Feed server: " + server.getUrl());

        DataPreloadActivity splash = Robolectric.buildActivity(DataPreloadActivity.class).setup().get();
        // Drains pending main-looper work before the overlay is fetched, because
        // ShadowDialog.getLatestDialog only returns the most recently created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog overlay = ShadowDialog.getLatestDialog();
        overlay.findViewById(R.id.overlay_datapreload_next_btn).performClick();
        // getNextStartedActivity pops the intent, so any start caused by the overlay click is
        // discarded and the later poll sees only the start that follows the permission result.
        shadowOf(splash).getNextStartedActivity();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        TestSupport.grantPermissions();
        // No system dialog runs here, so the result is handed back directly; new int[n] is all
        // zeros, which equals PackageManager.PERMISSION_GRANTED, so every requested permission
        // reads as granted.
        splash.onRequestPermissionsResult(110, asked, new int[asked.length]);
        final Intent[] next = new Intent[1];
        // The next screen starts only after looper and background work finish, so this polls; the
        // one-element array lets the lambda pass the intent out.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        final MainWithAdActivity main = Robolectric.buildActivity(MainWithAdActivity.class, next[0]).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_with_ad_tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Joins the titles with " | ", so tabs A, B and C print as "A | B | C".
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);

        // firstFeed stays null until the first category's list has laid-out rows, which arrive
        // only after the feed request returns.
        idleUntil(() -> firstFeed(main) != null);
        RecyclerView feed = firstFeed(main);
        System.out.println("First feed:");
        for (int i = 0; i < Math.min(4, feed.getChildCount()); i++) {
            System.out.println("  " + texts(feed.getChildAt(i)));
        }
        server.stop();
    }

    /**
     * Flattens a row to its text depth first: a TextView gives its own text, a ViewGroup joins its
     * children's non-empty results with " / ", and any other view gives "". For example, a title
     * "A" beside a group holding a date "B" gives "A / B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) out.append(out.length() == 0 ? "" : " / ").append(text);
            }
        }
        return out.toString();
    }
}

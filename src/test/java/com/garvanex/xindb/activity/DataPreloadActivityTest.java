/*
 * Robolectric tests that run the splash screen, DataPreloadActivity, against a local FeedServer
 * and check what its sync leaves behind: rows in the ORMLite database, shared preferences, the
 * downloaded HTML bundle in the app folder, and which screen or dialog comes next. Each test
 * begins from TestSupport.freshDevice(). A test that needs different server data copies the sample
 * data and edits its configV2-0.json before starting the server over that copy. One test drives
 * AbstractRequestsProcess directly through an anonymous subclass to check how it counts results,
 * and tearDown stops whatever server the test started.
 */
package com.garvanex.xindb.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garvanex.xindb.ConfigShared;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.data.repository.CommonRepository;
import com.garvanex.xindb.data.repository.SubCatRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.AbstractRequestsProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.edit;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataPreloadActivityTest {

    /**
     * The Robolectric application, used for string resources, preferences and the database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in any test that never starts a server, which is why tearDown checks it before
     * stopping.
     */
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Looks up the helper through OpenHelperManager on every call; each repository below is built
     * on it for a single query.
     */
    private DatabaseHelper db() {
        return OpenHelperManager.getHelper(app, DatabaseHelper.class);
    }

    @Test
    public void firstRunAsksPermissionsSyncsAndOpensMain() throws Exception {
        // A bundle on the server that differs from the shipped one, to tell the download apart.
        File html = Files.createTempDirectory("html").toFile();
        // Copies every page of the shipped bundle into the temporary folder. The relative path
        // resolves against the working directory, so the test must run from the module root.
        for (File page : new File("src/main/html").listFiles()) {
            Files.copy(page.toPath(), new File(html, page.getName()).toPath());
        }
        // Only the served copy has served.html, so finding it under client/ afterwards proves the
        // bundle was fetched from the server.
        Files.write(new File(html, "served.html").toPath(), "<p>served</p>".getBytes());
        server = TestSupport.startServer(new File("stubs/feed-data"), html);

        // setup() carries the activity through create, start and resume; idling the main looper
        // then lets the first-run overlay dialog appear.
        DataPreloadActivity splash = Robolectric.buildActivity(DataPreloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog overlay = ShadowDialog.getLatestDialog();
        // Clicking next must both close the overlay and start the permission request, which
        // Robolectric records as a started activity with ACTION_REQUEST_PERMISSIONS.
        overlay.findViewById(R.id.overlay_datapreload_next_btn).performClick();
        assertFalse(overlay.isShowing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(splash).getNextStartedActivity().getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every asked
        // permission is reported as granted.
        int[] granted = new int[asked.length];
        // The shadow application is told the permissions are granted as well, so any check the
        // activity makes after the callback agrees with the result array.
        TestSupport.grantPermissions();
        // Robolectric shows no permission dialog, so the activity's result callback is invoked by
        // hand.
        splash.onRequestPermissionsResult(110, asked, granted);

        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the started intent back out.
        final Intent[] next = new Intent[1];
        // The sync completes asynchronously; idleUntil keeps idling until the splash has started
        // its next activity.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainWithAdActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        assertTrue(TestSupport.appFile("client/contentPage.html").exists());
        assertTrue(TestSupport.appFile("client/served.html").exists());
        List<String> tabs = new ArrayList<>();
        // Enabled categories in their sort order, each written as id:ordering, so the expected
        // string checks both the set and the order.
        for (Category category : new CategoryRepository(db()).getAllByEnableSortByOrdering()) {
            tabs.add(category.getId() + ":" + category.getiCustomOrdering());
        }
        assertEquals("[1:1, 2:2, 3:3]", tabs.toString());
        // Category 2 carries two sub-categories in the stub data.
        assertEquals(2, new CategoryRepository(db()).getSubCatList("2").size());
        // A sub-category id (21) or one the server never sent (9) gives no link or name.
        assertNull(new CategoryRepository(db()).getCategoryExternalLinkById("21"));
        assertNull(new CategoryRepository(db()).getCatNameFromID("9"));
        assertNull(new SubCatRepository(db()).getSubCatExternalLinkById("9"));
        assertEquals("1", new AdvertisementRepository(db()).getAdvertisementConfig().getInsertAdCat());
        // The sync keeps the URL it talked to in ConfigShared.
        assertEquals(server.getUrl(), new ConfigShared(app).getServerUrl());
        // A completed first sync clears the first-run flag.
        assertFalse(Shared.getPrefIsAppFirstTimeCreated(app));
    }

    @Test
    public void leavingAndReturningDuringTheSyncOpensMainOnce() throws Exception {
        server = TestSupport.startServer();
        TestSupport.grantPermissions();
        // Errors may be added from background threads while the test reads the list, hence a
        // thread-safe list.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Routes errors that RxJava cannot deliver to a subscriber into the list instead of the
        // default handler. The finally block restores the default for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<DataPreloadActivity> controller =
                    Robolectric.buildActivity(DataPreloadActivity.class).setup();
            // Leaves the screen and returns to it while the sync is still running.
            controller.pause().stop().restart().start().resume();
            DataPreloadActivity splash = controller.get();
            // getNextStartedActivity removes the intent it returns. Once the first start is
            // consumed here, a null result after another second of idling means main was started
            // only once.
            idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
            TestSupport.idleFor(1000);
            assertEquals("[]", errors.toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void forcedUpdateLeavesNoWayPast() throws Exception {
        // A private copy of the sample data, so the edits here do not leak into other tests.
        File data = TestSupport.copyOfSampleData();
        // Raises the server's latest version code from 1 to 2 and turns the force flag on.
        edit(data, "configV2-0.json", "\"APP_VERSION_CODE\": \"1\"", "\"APP_VERSION_CODE\": \"2\"");
        edit(data, "configV2-0.json", "\"APP_FORCE_UPDATE\": \"0\"", "\"APP_FORCE_UPDATE\": \"1\"");
        server = TestSupport.startServer(data, new File("src/main/html"));
        TestSupport.grantPermissions();
        DataPreloadActivity splash = Robolectric.buildActivity(DataPreloadActivity.class).setup().get();

        // Waits for an AlertDialog rather than any dialog, so a plain Dialog does not end the wait
        // early.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_force_update_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Neither back nor a second button can dismiss the prompt.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The positive button opens the update link as ACTION_VIEW. The null that follows shows
        // that main was not started as well.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forceFlagForALatestOlderThanTheInstalledOpensMain() throws Exception {
        File data = TestSupport.copyOfSampleData();
        // The latest version code drops from 1 to 0 and the minimum from 1 to 0 while the force
        // flag is on. With nothing newer to install, the splash goes straight on to main.
        edit(data, "configV2-0.json", "\"APP_VERSION_CODE\": \"1\"", "\"APP_VERSION_CODE\": \"0\"");
        edit(data, "configV2-0.json", "\"APP_MIN_VERSION_CODE\": \"1\"", "\"APP_MIN_VERSION_CODE\": \"0\"");
        edit(data, "configV2-0.json", "\"APP_FORCE_UPDATE\": \"0\"", "\"APP_FORCE_UPDATE\": \"1\"");
        server = TestSupport.startServer(data, new File("src/main/html"));
        // runSplash returns the intent the splash started.
        assertEquals(MainWithAdActivity.class.getName(), TestSupport.runSplash().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateLaterContinuesToMain() throws Exception {
        File data = TestSupport.copyOfSampleData();
        // Version code 2 without the force flag gives the optional prompt, whose negative button
        // lets the user continue.
        edit(data, "configV2-0.json", "\"APP_VERSION_CODE\": \"1\"", "\"APP_VERSION_CODE\": \"2\"");
        server = TestSupport.startServer(data, new File("src/main/html"));
        TestSupport.grantPermissions();
        DataPreloadActivity splash = Robolectric.buildActivity(DataPreloadActivity.class).setup().get();

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_optional_update_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainWithAdActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondSyncTakesTheServersNewValues() throws Exception {
        File data = TestSupport.copyOfSampleData();
        // On the first run, the server's config sets the language to zh-Hans and leaves WeChat
        // sharing on.
        edit(data, "configV2-0.json", "\"DEFAULT_LANGUAGE\": \"zh-Hant\"", "\"DEFAULT_LANGUAGE\": \"zh-Hans\"");
        server = TestSupport.startServer(data, new File("src/main/html"));
        TestSupport.runSplash();
        assertEquals("zh-Hans", Shared.getPrefLanguage(app));
        assertTrue(new CommonRepository(db()).isWechatShareEnable());

        // Raises CONFIG_VERSION from 1 to 2 alongside the changed values. The assertions below
        // show that the second sync applies them.
        edit(data, "configV2-0.json", "\"CONFIG_VERSION\": 1", "\"CONFIG_VERSION\": 2");
        edit(data, "configV2-0.json", "\"WECHAT_SHARE_ENABLE\": \"1\"", "\"WECHAT_SHARE_ENABLE\": \"0\"");
        // Renames category 1 in the feed, which is checked by its title afterwards.
        edit(data, "feed/cat_subCats.json", "\"title\": \"新聞\"", "\"title\": \"要聞\"");
        TestSupport.runSplash();

        assertFalse(new CommonRepository(db()).isWechatShareEnable());
        assertEquals("要聞", new CategoryRepository(db()).getCatNameFromID("1"));
        // getAllSubCat returns two rows, since 2 + 3 = 5.
        assertEquals(5, new CategoryRepository(db()).getAllSubCat().size() + 3);
        // The language stays as the config still sets it.
        assertEquals("zh-Hans", Shared.getPrefLanguage(app));
    }

    @Test
    public void syncWhoseLastResultSucceedsAfterAFailureReportsTheFailure() {
        final List<Object> outcomes = new ArrayList<>();
        // Null arguments are enough because Interpreter is overridden to send nothing. It only
        // sets totalSyncCount to 3, the number of results the process waits for.
        AbstractRequestsProcess sync = new AbstractRequestsProcess(null, null, new RequestsProcessCallback() {
            @Override public void onProcessComplete() { outcomes.add("complete"); }
            @Override public void onProcessError(Throwable e) { outcomes.add(e); }
        }) {
            @Override public void Interpreter() { totalSyncCount = 3; }
        };
        sync.Interpreter();
        IOException configFailed = new IOException("config");
        // Feeds three results by hand: one failure, then two successes. The callback receives only
        // the failure, once, and never onProcessComplete, even though the last result succeeded.
        sync.onTransactionError(configFailed);
        sync.onTransactionComplete();
        sync.onTransactionComplete();
        assertEquals(Collections.singletonList(configFailed), outcomes);
    }

    @Test
    public void startUpWithoutServerShowsConnectionFailAndCloses() throws Exception {
        int deadPort;
        // Port 0 lets the system choose a free port. Try-with-resources closes the socket at once,
        // so nothing is listening there when the app connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Points the app at the dead port before the activity starts, so the sync's first
        // connection fails.
        new ConfigShared(app).setServerUrl("http://127.0.0.1:" + deadPort + "/");
        TestSupport.grantPermissions();

        DataPreloadActivity activity = Robolectric.buildActivity(DataPreloadActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.cover));

        // The failure surfaces as a toast, then as a non-cancelable alert whose positive button
        // finishes the activity.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.connection_fail), ShadowToast.getTextOfLatestToast());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

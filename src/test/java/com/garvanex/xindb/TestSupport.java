package com.garvanex.xindb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvanex.xindb.activity.DataPreloadActivity;
import com.garvanex.xindb.activity.MainWithAdActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import feedserver.FeedServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a device with mounted shared storage, the stand-in feed server on a free
 * loopback port with the app's server_url pointing at it, and the start-up sync.
 */
public class TestSupport {

    /** One shared-storage root for the whole run: FileUtils reads it once, when it loads. */
    private static Path sdcard;

    public static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** A fresh device: empty shared storage, the database helper of this test's app. */
    public static void freshDevice() throws IOException {
        if (sdcard == null) {
            sdcard = Files.createTempDirectory("sdcard");
        }
        try (Stream<Path> files = Files.walk(sdcard)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(sdcard))
                    .forEach(p -> p.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OpenHelperManager.setHelper(null);
        // The earlier tests' screens stay registered on the default bus: start with a new one.
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app folder on shared storage, e.g. its client/ pages. */
    public static File appFile(String path) {
        Application app = RuntimeEnvironment.getApplication();
        return new File(sdcard.toFile(), app.getString(R.string.app_folder) + "/" + path);
    }

    /** A copy of the sample data that a test may change. */
    public static File copyOfSampleData() throws IOException {
        Path from = Paths.get("stubs/feed-data");
        Path to = Files.createTempDirectory("feed-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
        return to.toFile();
    }

    /** Replaces text that the file in a copy of the sample data holds. */
    public static void edit(File dataDir, String file, String from, String to) throws Exception {
        Path path = dataDir.toPath().resolve(file);
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        assertTrue(text.contains(from));
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server on the data folder, with the shipped html bundle, and points the app at it. */
    public static FeedServer startServer(File dataDir, File htmlDir) {
        FeedServer server = new FeedServer(dataDir, htmlDir);
        server.start(0);
        new ConfigShared(RuntimeEnvironment.getApplication()).setServerUrl(server.getUrl());
        return server;
    }

    public static FeedServer startServer() {
        return startServer(new File("stubs/feed-data"), new File("src/main/html"));
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The page of a category in the main screen's pager, or null before it exists. */
    public static View page(MainWithAdActivity main, String catId) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && catId.equals(fragment.getArguments().getString("fragment_index"))) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The first category's feed list once it shows rows, else null. */
    public static RecyclerView firstFeed(MainWithAdActivity main) {
        View page = page(main, "1");
        RecyclerView list = page == null ? null : (RecyclerView) page.findViewById(R.id.main_with_ad_recycler_view);
        return list != null && list.getChildCount() > 0 ? list : null;
    }

    /** Runs the main looper until the condition holds; background requests go on meanwhile. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while, e.g. past a delayed post. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The splash with permissions granted; returns the next screen it starts. */
    public static Intent runSplash() throws Exception {
        grantPermissions();
        final Activity splash = Robolectric.buildActivity(DataPreloadActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Syncs through the splash, then opens the main screen it starts. */
    public static MainWithAdActivity startMain() throws Exception {
        Intent intent = runSplash();
        MainWithAdActivity main = Robolectric.buildActivity(MainWithAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}

/*
 * Drives the article screen's speaker button and MediaPlayerService under Robolectric, with each
 * test getting its own local feed server. speakerPopup does the shared setup. It opens the feed,
 * clicks the fifth post and builds the article activity from the intent that click started. It
 * then registers a created service's binder for the app's bind intent and clicks the speaker,
 * returning the dialog it shows. Two tests use that popup to check binding, unbinding and the
 * pause notification; the last drives the platform TextToSpeech path on a service of its own.
 */
package com.garvanex.xindb.service;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garvanex.xindb.R;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.activity.MainWithAdActivity;
import com.garvanex.xindb.activity.NewsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import feedserver.FeedServer;

import static com.garvanex.xindb.TestSupport.firstFeed;
import static com.garvanex.xindb.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the article's speaker button, the TTS popup and the bound service. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /**
     * The shadow of this application records bound and unbound service connections and holds the
     * intent-to-binder mapping that speakerPopup registers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        // TestSupport.freshDevice runs first; the server started here is stopped in tearDown after
        // every test.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens post 104's page, binds the app's intent to a created service, taps the speaker. */
    private Dialog speakerPopup() throws Exception {
        final MainWithAdActivity main = TestSupport.startMain();
        // The feed list may not exist when startMain returns; idleUntil waits until firstFeed
        // gives one.
        idleUntil(() -> firstFeed(main) != null);
        // Post 104, whose title and text are shorter than the 20 characters that the service logs.
        RecyclerView feed = firstFeed(main);
        // findViewByPosition gives null for a row that is not laid out, so the list is scrolled to
        // row 4 and the main looper idled before the click.
        feed.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        feed.getLayoutManager().findViewByPosition(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent, so the article activity is built from it by
        // hand and taken through setup.
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The host creates the declared service for the app's own bindService intent.
        Intent bind = new Intent(app, MediaPlayerService.class);
        // Checks that the manifest declares the service, so the registered binding below cannot
        // hide a missing declaration.
        assertNotNull(app.getPackageManager().resolveService(bind, 0));
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, bind).create().get();
        // Robolectric does not create services for bindService; this maps the app's intent to the
        // created service's binder so the app's own bind connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayerService.class), service.onBind(bind));

        article.findViewById(R.id.speaker_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void speakerBindsTheServiceWhoseLicenceCheckRefusesAndStopUnbinds() throws Exception {
        Dialog popup = speakerPopup();
        assertTrue(popup.isShowing());
        // Exactly one connection is bound while the popup shows.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // The service readied the tapped post's text and set up the SDK, whose licence check refused.
        assertEquals("TTS Fail, Please try again", ShadowToast.getTextOfLatestToast());

        popup.findViewById(R.id.stop_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Stop both moves the connection from bound to unbound and dismisses the popup.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void pauseBelowApi26PostsTheMediaNotification() throws Exception {
        Dialog popup = speakerPopup();
        // The popup's pause rebuilds the notification as a device before API 26 does.
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is API 25, below 26, so the click runs the pre-26 branch; the finally restores the
        // real value for later tests in the same process.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            popup.findViewById(R.id.play_pause_image_button).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pause click leaves exactly one notification posted.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** The platform engine's path, with a Cantonese voice installed. */
    @Test
    public void platformTtsSynthesizesATextShorterThanTheFirstChunk() {
        // A service of its own, created without a bind intent and independent of speakerPopup.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        // Makes the shadow engine report the Cantonese locale as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("yue"));
        service.initGoogleTTS(true, "大學招生。 六月放榜。");
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never calls onInit itself, so the test calls it with SUCCESS to run
        // the init path.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The whole 11-character text reaches synthesizeToFile as one piece.
        assertEquals("大學招生。 六月放榜。", shadowOf(speech).getLastSynthesizeToFileText());
    }
}

/*
 * Runs a bound and started Android service that reads the current news post aloud and shows media
 * controls for it. readyTTS picks the post whose ID matches showingNewsID from the supplied list,
 * strips its HTML and resets per-article state with initValue. It then starts the Baidu
 * SpeechSynthesizer, which speak() feeds with fixed-size text bags; when the last bag finishes,
 * goToNextNews moves on through the same list. A second path synthesizes text chunks to WAV files
 * with the platform TextToSpeech and plays them in turn through MediaPlayer. The flags isBaiduInit
 * and isGoogleInit decide which engine stop, pause and resume act on, and notification buttons
 * come back as service intents that onStartCommand routes through the MediaSession transport
 * controls to the session callback.
 */
package com.garvanex.xindb.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.Toast;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvanex.xindb.Constants;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.activity.NewsDetailsActivity;
import com.garvanex.xindb.data.Audio;
import com.garvanex.xindb.data.Post;
import com.garvanex.xindb.data.repository.AndroidRepository;
import com.garvanex.xindb.event.CloseTTSDialogEvent;
import com.garvanex.xindb.event.GoToNextPostPageEvent;
import com.garvanex.xindb.event.GoToPrevPostPageEvent;
import com.garvanex.xindb.event.PlayPauseMediaPlayerEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.PlaybackStatus;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound clients call methods such as readyTTS and playMedia directly on this instance through
 * LocalBinder. Start intents carry the notification button actions. The MediaPlayer callbacks
 * implemented here are attached only in initMediaPlayer; the players built in playSynthesizedFiles
 * and in the completion chain get their own listeners or none.
 */
public class MediaPlayerService extends Service implements
         MediaPlayer.OnErrorListener
        , MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnSeekCompleteListener
        , MediaPlayer.OnInfoListener {

    /**
     * Intent actions that the notification buttons send back to this service through
     * playbackAction. handleIncomingActions compares them case-insensitively and forwards each one
     * to the matching transport control.
     */
    public static final String ACTION_PLAY              = "com.garvanex.xindb.mediaplayer.ACTION_PLAY";
    public static final String ACTION_PAUSE             = "com.garvanex.xindb.mediaplayer.ACTION_PAUSE";
    public static final String ACTION_PREVIOUS          = "com.garvanex.xindb.mediaplayer.ACTION_PREVIOUS";
    public static final String ACTION_NEXT              = "com.garvanex.xindb.mediaplayer.ACTION_NEXT";
    /**
     * playbackAction builds no intent with this action; handleIncomingActions maps it to
     * transportControlsNew.stop(), which reaches the session's onStop.
     */
    public static final String ACTION_STOP              = "com.garvanex.xindb.mediaplayer.ACTION_STOP";
    /**
     * Shared by startForeground in buildNotification and by cancel in removeNotification, so both
     * act on the same media control notification.
     */
    private static int MEDIACONTROL_NOTIFICATION_ID     = 2080;
    /**
     * Characters in the first synthesized chunk, or the whole text when shorter. The next field
     * is the step by which later chunk ends grow; see speak().
     */
    private static int TTS_INIT_STRING_TEXT_COUNT       = 50;
    private static int TTS_TEST_TEXT_COUNT              = 100;
    private static final String ttsFileLink             = FileUtils.getSDPATH() + Constants.appFolder + "/g-tts/";
    /**
     * Index into audioList, kept as a string, of the WAV file now playing. playSynthesizedFiles
     * sets it to "0", and the completion listener parses it, adds one and stores the result back.
     */
    private String playedTTSFile;
    private String serviceName                          = "MediaPlayerService";
    private SpeechSynthesizer mSpeechSynthesizer;
    private AudioManager audioManager;
    private AudioAttributes audioAttributes;
    /**
     * Player for the WAV path; null whenever no player exists. Several methods replace it through
     * clearMediaPlayer before building a new one, so code holding an older reference may point at
     * a released player.
     */
    public MediaPlayer mediaPlayer;

    //Android L Media Session
    private MediaSessionManager mediaSessionManager;
    /**
     * Compat session that onUnbind releases and nulls. buildNotification creates the platform
     * session only when this field and mediaSessionNew are both null.
     */
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Rebuilt by every initValue. The pre-API-26 request and abandon calls pass whichever listener
     * is current at that moment.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    /**
     * Millisecond position saved by pauseMedia while the MediaPlayer was playing. resumeMedia
     * restarts playback only when this is non-zero.
     */
    private int resumePosition;

    //Handle incoming phone calls
    private boolean ongoingCall                 = false;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private int audioListPosition;
    /**
     * Absolute paths of the synthesized chunk files in playback order. initValue sets it to null,
     * and textSynthesizeToFile creates it on its first call, so a non-null list means at least one
     * chunk was queued.
     */
    public ArrayList<Audio> audioList;
    /**
     * Position in audioList that initMediaPlayer plays and buildNotification reads into
     * activeAudio; initValue resets it to 0.
     */
    private int audioIndex                      = 0;
    /**
     * Position in postList of the post being read. goToNextNews and goToPrevNews set it from the
     * match for showingNewsID and then step it by one.
     */
    private int playingTTSListNo                = 0;
    private String textSource                   = "";
    /**
     * Engine setup guard. While true, initGoogleTTS and initBaiduSpeechSynthesizer skip
     * configuration and go straight to speak; initValue and playMedia clear it to force a full
     * setup.
     */
    private boolean initSuccess                 = false;
    private boolean isMediaPlayed               = false;
    /**
     * Choose the engine: stopMedia, pauseMedia and resumeMedia test isGoogleInit first, then
     * isBaiduInit. Each flag is copied from the isFromAudioFocus argument of its init method, and
     * initValue clears both.
     */
    private boolean isGoogleInit                = false;
    private boolean isBaiduInit                 = false;
    private boolean continueTTS                 = false;
    private int ttsPlayedTill                   = 0;
    /**
     * Character offset in the text where the next WAV chunk starts. speak resets it to 0, and
     * removeSymbolParser adds the length of each chunk it returns.
     */
    private int lastCuttedStringPos             = 0;
    /**
     * Keeps a single delayed playSynthesizedFiles pending at a time. It is set when one is
     * scheduled and cleared at the end of that observer's onSuccess.
     */
    private boolean haveSingleObserver          = false;
    /**
     * Once audioList exists after a speak on the isGoogleInit path, this is set so a later speak
     * skips re-synthesis and only schedules playback again.
     */
    private boolean textSynthesized             = false;
    private boolean delayStop                   = false;
    /**
     * Application context from onCreate, replaced by whatever context readyTTS receives.
     * removeNotification, removeAudioFocus, Glide and the Shared preference calls all go through
     * it.
     */
    private Context context;
    private Uri fileUri;

    private TextToSpeech speech;

    /**
     * Posts handed in by readyTTS. goToNextNews and goToPrevNews walk it by position and
     * dereference it directly, so it must be non-null before they run while the app is not
     * showing.
     */
    private List<Post> postList;
    /**
     * News ID of the post being read. Posts are found in postList by comparing against it, and it
     * goes into the content intent and the analytics event.
     */
    private int showingNewsID;
    /**
     * Number of bags queued by the last Baidu speak. Bag utterance IDs are the page numbers "1" to
     * this value, so onSpeechFinish recognises the final bag by equality.
     */
    private int speechBag                       = 0;
    /**
     * Plain text of the current post; null until the first readyTTS. Its first sentence is
     * compared with the incoming post's first sentence to decide between restarting and resuming.
     */
    private String completeText                 = null;
    /**
     * playMedia branches on it: when true it calls resumeMedia instead of requesting focus and
     * restarting an engine.
     */
    private boolean filePlayed                  = false;
    private boolean ttsFinishPlaying            = false;
    /**
     * Wraps one text page and its utterance ID for batchSpeak. speak passes the 1-based page
     * number as the ID, which onSpeechFinish later parses back to an int.
     */
    private SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String utteranceId) {
        LogUtils.D(serviceName,"getSpeechSynthesizeBag", true);
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }

    private DatabaseHelper databaseHelper;
    private FolderHelper folderHelper;
    /**
     * Title, date and category of the current post. They feed the notification text, the session
     * metadata and the extras of the content intent.
     */
    private String catID, postTitle = "", postDate = "";
    /**
     * Cached cover bitmap for the notification and the metadata. While it is null, each
     * buildNotification or updateMetaData call starts a Glide load of postUrl; initValue clears it
     * so a new post loads its own cover.
     */
    private Bitmap coverPic;
    private FirebaseAnalytics mFirebaseAnalytics;


    /*
    * Binder through which bound clients get this service.
    */
    public class LocalBinder extends Binder {
        /**
         * Returns the running instance itself, so a bound activity calls readyTTS, playMedia and
         * the rest on the same object that holds all playback state.
         */
        public MediaPlayerService getService() {
            LogUtils.D(serviceName,"LocalBinder getService", true);
            return MediaPlayerService.this;
        }
    }

    //Binder given to clients
    private final IBinder iBinder = new LocalBinder();

    /**
     * Platform session created once by initMediaSession. Both notification builders take its
     * token, and onDestroy releases it.
     */
    private MediaSession mediaSessionNew;
    /**
     * handleIncomingActions forwards notification actions through these controls, so
     * initMediaSession must have run before any action intent arrives.
     */
    private MediaController.TransportControls transportControlsNew;

    /**
     * Service lifecycle methods
     */

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.D(serviceName,"onBind", true);
        // The same LocalBinder is returned to every client.
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.D(serviceName,"onCreate", true);
        //Manage incoming phone calls during playback.
        //Pause MediaPlayer on incoming call,
        //Resume on hang up.
        context = getApplicationContext();
        // The helper is kept for the repository that initBaiduSpeechSynthesizer uses to read the
        // TTS credentials.
        databaseHelper = new DatabaseHelper(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Registers for call-state changes at creation, so calls can pause playback before any
        // text is read.
        callStateListener();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.D(serviceName,"onUnbind", true);
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        removeNotification();
        return super.onUnbind(intent);
    }

    /**
     * Tears down whatever stopMediaPlayerCompletely did not already (call listener, receivers,
     * engines) and releases the platform session.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.D(serviceName,"onDestroy", true);
        stopMediaPlayerCompletely();
        if (mediaSessionNew != null) mediaSessionNew.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.D(serviceName,"onStartCommand", true);
        //Request audio focus
        if (!requestAudioFocus())
            stopSelf();

        //Handle Intent action from MediaSession.TransportControls
        handleIncomingActions(intent);

        // The value returned by the base Service is passed on unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * MediaPlayerService implementation
     */

    public void readyTTS(Context context, final List<Post> postList, int showingNewsID, FolderHelper folderHelper){
        // Each post whose ID equals showingNewsID is handled, with a different path depending on
        // whether text is already loaded and whether it is the same article. Every path ends
        // either in a full restart through initValue and InitSpeechSynthesizer or in resuming the
        // existing synthesizer. A null list posts CloseTTSDialogEvent; an empty list or one
        // without the ID does nothing. Any exception is logged and swallowed.
        try {//catch the exception
            LogUtils.D(serviceName, "readyTTS", true);
            this.context = context;
            this.postList = postList;
            this.showingNewsID = showingNewsID;
            this.folderHelper = folderHelper;

            if (postList != null) {
                if (postList.size() > 0) {
                    // The loop does not stop at the first match, so a list holding the same news
                    // ID twice restarts synthesis once per occurrence.
                    for (int p = 0; p < postList.size(); p++) {
                        if (this.showingNewsID == postList.get(p).getNewsID()) {
                            // When text is already loaded, the two articles are compared by their
                            // first sentence of stripped text: everything before the first '。' (the
                            // whole text when it has none), with line breaks removed.
                            if (completeText != null) {
                                String currentHeader = completeText.replace("\n", "");
                                currentHeader = currentHeader.split("。", -1)[0];
                                String newHeader = stripHtml(postList.get(p).returnContent()).replace("\n", "");
                                newHeader = newHeader.split("。", -1)[0];

                                // A different first sentence means a different article: everything
                                // is reloaded from the post and synthesis restarts from the
                                // beginning.
                                if (!currentHeader.equals(newHeader)) {
                                    completeText = postList.get(p).returnContent();
                                    completeText = stripHtml(completeText);

                                    // The flag is set when the final Baidu bag finishes. Here it
                                    // is cleared and ttsFinishPlaying reset; the text that goes to
                                    // the synthesizer in this branch is the one rebuilt from the
                                    // post just below.
                                    if (Shared.getBackgroundTtsFinishSpeech(context)) {
                                        LogUtils.D(serviceName, "goToNextNews Add Next Text Notice ", true);
                                        Shared.setBackgroundTtsFinishSpeech(context, false);
                                        completeText = "下一則新聞。 " + completeText;
                                        ttsFinishPlaying = false;
                                    }

                                    postTitle = postList.get(p).getTitle();
                                    completeText = postList.get(p).returnContent();
                                    completeText = stripHtml(completeText);
                                    postTitle = postList.get(p).getTitle();
                                    postDate = postList.get(p).getDate();
                                    catID = postList.get(p).getCatId();
                                    // Chooses the first non-null thumbnail among the three sizes,
                                    // largest listed first. When none exists postUrl keeps the
                                    // previous post's value, and the notification cover is loaded
                                    // from that.
                                    if (postList.get(p).getThumbnail_images() != null){
                                        if (postList.get(p).getThumbnail_images().getTd_356x364() != null)
                                            postUrl = postList.get(p).getThumbnail_images().getTd_356x364().getUrl();
                                        else if (postList.get(p).getThumbnail_images().getTd_265x198() != null)
                                            postUrl = postList.get(p).getThumbnail_images().getTd_265x198().getUrl();
                                        else if (postList.get(p).getThumbnail_images().getFull() != null)
                                            postUrl = postList.get(p).getThumbnail_images().getFull().getUrl();
                                    }
                                    // Clears initSuccess among the other flags, so
                                    // InitSpeechSynthesizer runs the full Baidu configuration
                                    // instead of only calling speak.
                                    initValue();
                                    // Math.min keeps the preview substring in range for texts
                                    // shorter than 20 characters.
                                    LogUtils.D(serviceName, "readyTTS complete text not null title: " + postTitle + " - text: " + completeText.substring(0, Math.min(20, completeText.length())) + " - " + postUrl, true);
                                    InitSpeechSynthesizer(completeText);
                                } else {
                                    if (mSpeechSynthesizer != null) {
                                        mSpeechSynthesizer.resume();
                                    } else {
                                        completeText = postList.get(p).returnContent();
                                        completeText = stripHtml(completeText);

                                        if (Shared.getBackgroundTtsFinishSpeech(context)) {
                                            LogUtils.D(serviceName, "goToNextNews Add Next Text Notice ", true);
                                            Shared.setBackgroundTtsFinishSpeech(context, false);
                                            completeText = "下一則新聞。 " + completeText;
                                            ttsFinishPlaying = false;
                                        }

                                        postTitle = postList.get(p).getTitle();
                                        completeText = postList.get(p).returnContent();
                                        completeText = stripHtml(completeText);
                                        postTitle = postList.get(p).getTitle();
                                        postDate = postList.get(p).getDate();
                                        catID = postList.get(p).getCatId();
                                        if (postList.get(p).getThumbnail_images() != null){
                                            if (postList.get(p).getThumbnail_images().getTd_356x364() != null)
                                                postUrl = postList.get(p).getThumbnail_images().getTd_356x364().getUrl();
                                            else if (postList.get(p).getThumbnail_images().getTd_265x198() != null)
                                                postUrl = postList.get(p).getThumbnail_images().getTd_265x198().getUrl();
                                            else if (postList.get(p).getThumbnail_images().getFull() != null)
                                                postUrl = postList.get(p).getThumbnail_images().getFull().getUrl();
                                        }
                                        initValue();
                                        LogUtils.D(serviceName, "readyTTS complete text not null title: " + postTitle + " - text: " + completeText.substring(0, Math.min(20, completeText.length())) + " - " + postUrl, true);
                                        InitSpeechSynthesizer(completeText);
                                    }
                                }
                            } else {
                                // First load since the service was created: no earlier text to
                                // compare against. The optional notice prefix is kept here because
                                // completeText is not rebuilt after it.
                                completeText = postList.get(p).returnContent();
                                completeText = stripHtml(completeText);

                                if (Shared.getBackgroundTtsFinishSpeech(context)) {
                                    LogUtils.D(serviceName, "goToNextNews Add Next Text Notice ", true);
                                    Shared.setBackgroundTtsFinishSpeech(context, false);
                                    completeText = "下一則新聞。 " + completeText;
                                    ttsFinishPlaying = false;
                                }

                                postTitle = postList.get(p).getTitle();

                                postDate = postList.get(p).getDate();
                                catID = postList.get(p).getCatId();

                                if (postList.get(p).getThumbnail_images() != null){
                                 if (postList.get(p).getThumbnail_images().getTd_356x364() != null)
                                     postUrl = postList.get(p).getThumbnail_images().getTd_356x364().getUrl();
                                 else if (postList.get(p).getThumbnail_images().getTd_265x198() != null)
                                     postUrl = postList.get(p).getThumbnail_images().getTd_265x198().getUrl();
                                 else if (postList.get(p).getThumbnail_images().getFull() != null)
                                     postUrl = postList.get(p).getThumbnail_images().getFull().getUrl();
                             }

                                initValue();
                                LogUtils.D(serviceName, "readyTTS complete text null title: " + postTitle + " - text: " + completeText.substring(0, Math.min(20, completeText.length())) + " - " + postUrl, true);
                                InitSpeechSynthesizer(completeText);
                            }
                        }
                    }
                }
            } else {
                // A null list closes the TTS dialog instead of starting anything; no state is
                // changed.
                EventBus.getDefault().post(new CloseTTSDialogEvent());
            }
        }
        catch(Exception e) {
            LogUtils.E(serviceName,"readyTTS Error: " + e.getMessage());
        }
    }

    /**
     * On API 24 and above it uses the legacy HTML mode; older releases use the single-argument
     * overload. Either way tags are dropped and entities decoded, so the speech engines receive
     * plain text.
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Request/Remove Audio Focus
     */

    private void initAudioAttributes() {
        // Media usage with music content type; the same attributes are used for the focus request
        // and for each MediaPlayer that initMediaPlayer or the completion chain builds.
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
    }

    private void initAudioFocusChangeListener() {
        // GAIN resumes or rebuilds the MediaPlayer, the two loss cases pause through pauseMedia
        // (which also posts the pause event and a PAUSED notification), and the duck case lowers
        // the MediaPlayer volume. Other codes are only logged.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.D(serviceName, "initValue onAudioFocusChange " + focusChange, true);

                switch (focusChange) {
                    case (AudioManager.AUDIOFOCUS_GAIN): {
                        LogUtils.D(serviceName, "initValue AudioManager.AUDIOFOCUS_GAIN " + focusChange, true);
                        // Resume your media player here
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // With no player, initMediaPlayer builds one from audioList at
                                // audioIndex; with a player, playMedia decides by filePlayed and
                                // the active engine.
                                if (mediaPlayer == null)
                                    initMediaPlayer(false);
                                else
                                    playMedia();
                            }
                        }, 0);
                        // Undoes the 0.2 volume set while ducked; it runs before the posted
                        // resume.
                        if (mediaPlayer != null) mediaPlayer.setVolume(1.0f, 1.0f);
                        break;
                    }
                    case (AudioManager.AUDIOFOCUS_LOSS): {
                        LogUtils.D(serviceName, "initValue AudioManager.AUDIOFOCUS_LOSS " + focusChange, true);
                        // Lost focus for an unbounded amount of time
                        // Pause playback
                        pauseMedia();
                        break;
                    }
                    case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT): {
                        LogUtils.D(serviceName, "initValue AudioManager.AUDIOFOCUS_LOSS_TRANSIENT " + focusChange, true);
                        // Lost focus for a short time
                        // Pause playback
                        pauseMedia();
                        break;
                    }
                    case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK): {
                        LogUtils.D(serviceName, "initValue AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK " + focusChange, true);
                        // Lost focus for a short time, but its ok to keep playing
                        // at an attenuated level
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.2f, 0.2f);

                        break;
                    }
                }
            }
        };
    }

    /**
     * Resets all per-article playback state before a new post is read: engine flags, chunk
     * positions, observer and synthesis guards, the file list and the cached cover. It rebuilds
     * the attributes and the focus listener. It leaves the player, the synthesizer, postList and
     * completeText untouched, so callers clear those separately when needed.
     */
    public void initValue() {
        LogUtils.D(serviceName, "initValue", true);

        initSuccess             = false;
        isMediaPlayed           = false;
        isGoogleInit            = false;
        isBaiduInit             = false;
        continueTTS             = false;
        ttsPlayedTill           = 0;
        lastCuttedStringPos     = 0;
        audioIndex              = 0;
        haveSingleObserver      = false;
        textSynthesized         = false;
        audioList               = null;
        coverPic                = null;

        initAudioAttributes();
        initAudioFocusChangeListener();
    }

    /**
     * Starts the Baidu engine with isFromAudioFocus true, so a full setup sets isBaiduInit. Any
     * exception from setup or speak is logged and swallowed.
     */
    public void InitSpeechSynthesizer(String text){
        LogUtils.D(serviceName,"InitSpeechSynthesizer", true);
        try {
            initBaiduSpeechSynthesizer(true, text);
        }
        catch(Exception e) {
            LogUtils.E(serviceName,"InitSpeechSynthesizer " + e.getMessage());
        }
    }

    /**
     * Stops playback, releases both engines, abandons focus, stops the call listener, removes the
     * notification, unregisters receivers and stops the service. stopMedia runs first, while the
     * engine flags still say which engine is active.
     */
    public void stopMediaPlayerCompletely() {
        LogUtils.D(serviceName, "stopMediaPlayerCompletely", true);
        stopMedia();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        clearSpeechSynthesizer();
        if (speech != null){
            speech.shutdown();
            speech = null;
        }
        try {
            removeAudioFocus();
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "stopMediaPlayerCompletely Error: " + e.getMessage());
        }
        // LISTEN_NONE detaches the call listener, so calls no longer pause or resume playback.
        if (phoneStateListener != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        removeNotification();

        //remove broadcast receiver
        try {
            // Only the receivers of the active engine are unregistered. Unregistering one that was
            // never registered throws IllegalArgumentException, which the catch below logs.
            if (isGoogleInit) {
                if (becomingNoisyReceiver != null) unregisterReceiver(becomingNoisyReceiver);
                if (playNewAudio != null) unregisterReceiver(playNewAudio);
            }
            else if (isBaiduInit) {
                if (playBaiduAudio != null) unregisterReceiver(playBaiduAudio);
            }

        }
        catch (Exception e) {
            LogUtils.E(serviceName, "stopMediaPlayerCompletely error: " + e.getMessage());
        }

        try {
            //close service
            stopSelf();
            // stopForeground(true) also removes the foreground notification on the API 26+ path.
            stopForeground(true);
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "stopMediaPlayerCompletely " + isGoogleInit + " - " + isBaiduInit + " error: " + e.getMessage());
        }
    }

    /**
     * MediaPlayer callback methods
     */

    @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffering progress is only logged; local files need no handling.
        LogUtils.D(serviceName, "onBufferingUpdate", true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.D(serviceName, "MediaPlayer onError", true);
        switch (what) {

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtils.D("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra, true);
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LogUtils.D("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra, true);
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                LogUtils.D("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra, true);
                break;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        mpPrepared = false;
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.D(serviceName, "onInfo", true);
        // Returning false marks the info event as not handled.
        return false;
    }

    @Override public void onSeekComplete(MediaPlayer mp) {
        LogUtils.D(serviceName, "onSeekComplete", true);
    }

    /**
     * Audio Focus
     */

    private boolean requestAudioFocus() {
        // From API 26 it builds a new focus request for media playback and stores it, replacing any
        // earlier one, so only the latest request can be abandoned; below API 26 it requests focus
        // for the music stream with the current listener. It returns true only for
        // AUDIOFOCUS_REQUEST_GRANTED (1). A delayed grant (2) returns false, and the listener
        // later receives AUDIOFOCUS_GAIN.
        LogUtils.D(serviceName, "requestAudioFocus", true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int gainResult;

        // Lazy setup lets this run from onStartCommand before any initValue has built the
        // attributes and listener.
        if (audioAttributes == null) initAudioAttributes();
        if (afChangeListener == null) initAudioFocusChangeListener();

        // From API 26 the request object is kept in mAudioFocusRequest so removeAudioFocus can
        // abandon exactly this request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(afChangeListener)
                    .build();

            gainResult = audioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            gainResult = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        LogUtils.D(serviceName, "requestAudioFocus gainResult " + gainResult, true);

        if (gainResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // playMedia reads this flag and starts a prepared MediaPlayer only while it is true.
            audioFocusGranted = true;
            return true;
        }
        else
            return false;
    }

    /**
     * Non-null only on API 26+ between requestAudioFocus and removeAudioFocus. Several callers
     * check it before calling removeAudioFocus, which makes those calls no-ops below API 26.
     */
    private AudioFocusRequest mAudioFocusRequest;


    /**
     * Abandons the stored request and clears mAudioFocusRequest even when abandoning fails, so a
     * second call does nothing. audioFocusGranted is cleared only when the result is
     * AUDIOFOCUS_REQUEST_GRANTED (1). Below API 26 no request is stored, and the focus held for
     * the current listener is abandoned.
     */
    private void removeAudioFocus() {
        LogUtils.D(serviceName, "removeAudioFocus ", true);

        // The manager is fetched through the stored context, so this needs onCreate or readyTTS to
        // have set it.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioAttributes == null) initAudioAttributes();
        if (afChangeListener == null) initAudioFocusChangeListener();

        if (mAudioFocusRequest != null) {
            int abandonResult = audioManager.abandonAudioFocusRequest(mAudioFocusRequest);

            if (abandonResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusGranted = false;
            } else {
                LogUtils.D(serviceName, ">>>>>>>>>>>>> FAILED TO ABANDON AUDIO FOCUS <<<<<<<<<<<<<<<<<<<<<<<<", true);
            }
            mAudioFocusRequest = null;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(afChangeListener);
        }
    }

    /**
     * MediaPlayer actions
     */

    private void initMediaPlayer(boolean isFromAudioFocus) {
        LogUtils.D(serviceName,"initMediaPlayer " + isFromAudioFocus, true);

        try {
            //New media player
            clearMediaPlayer();
            mediaPlayer = new MediaPlayer();

            //Set listeners
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);

            if (audioAttributes == null) initAudioAttributes();
            mediaPlayer.setAudioAttributes(audioAttributes);
            // Stays false until onPrepared; playMedia will not start a player that is not
            // prepared.
            mpPrepared = false;

            //Set the data source
            activeAudio = audioList.get(audioIndex);
            LogUtils.D(serviceName, "activeAudio = " + activeAudio.getAudioLink() + " - " + activeAudio.getTitle(), true);
            // The stream is opened only to obtain a file descriptor; the MediaPlayer contract
            // allows closing it as soon as setDataSource returns, as done below.
            FileInputStream inputStream = new FileInputStream(activeAudio.getAudioLink());
            LogUtils.D(serviceName, "MediaPlayer Init NextFile " + inputStream.available(), true);
            mediaPlayer.setDataSource(inputStream.getFD());
            inputStream.close();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                        // On API 26+ the stored focus request is abandoned right before start();
                        // below API 26 nothing is abandoned here.
                        if (mAudioFocusRequest != null) {
                            removeAudioFocus();
                        }
                        mpPrepared = true;
                        DialogUtils.hideLoadingDialog();

                        // Logs a SELECT_CONTENT analytics event with the news ID each time a
                        // prepared file is about to start.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(showingNewsID));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "TTS_Played");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        mediaPlayer.start();
                }
            });

        // The completion listener is attached after prepareAsync, which is enough because
        // completion can only happen after start() in onPrepared.
        mediaPlayer.prepareAsync();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaplayer) {
                    try {
                        LogUtils.D(serviceName, "MediaPlayer Finish Playing LastFile " + playedTTSFile, true);

                        // playedTTSFile is the index just finished. Example: "0" gives 1, and with
                        // three files 3 > 1 plays index 1; after index 2, 3 > 3 fails and
                        // goToNextNews runs. A null or non-numeric value throws, the catch logs it
                        // and the chain stops.
                        int nextFile = Integer.parseInt(playedTTSFile) + 1;
                        if (audioList.size() > nextFile) {
                            // Every file is opened to log its size. If any of them is missing the
                            // exception ends the chain in the catch, even when the next file
                            // exists.
                            for (int i = 0; i < audioList.size(); i++) {
                                FileInputStream audioStream = new FileInputStream(audioList.get(i).getAudioLink());
                                LogUtils.D(serviceName, "MediaPlayer Complete NextFile " + i + " " + audioStream.available(), true);
                                audioStream.close();
                            }

                            FileInputStream nextAudioStream = new FileInputStream(audioList.get(nextFile).getAudioLink());

                            playedTTSFile = String.valueOf(nextFile);

                            // Releases the finished player before the next one is assigned to the
                            // same field.
                            clearMediaPlayer();

                            mediaPlayer = new MediaPlayer();
                            if (audioAttributes == null) initAudioAttributes();
                            mediaPlayer.setAudioAttributes(audioAttributes);

                            mediaPlayer.setDataSource(nextAudioStream.getFD());
                            nextAudioStream.close();

                            // Here this is the anonymous completion listener itself, so the same
                            // listener drives every following file.
                            mediaPlayer.setOnCompletionListener(this);

                            // Single.delay runs on RxJava's computation scheduler, placed after
                            // observeOn, so continuePlayTTS's onSuccess is called on that
                            // scheduler about 500 ms later, not on the main thread.
                            Single.just("").observeOn(AndroidSchedulers.mainThread())
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .subscribe(continuePlayTTS());
                        } else {
                            LogUtils.D(serviceName, "Finish Playing All TTS File", true);
                            // All chunks have played: the flag is set before moving to the next
                            // post.
                            ttsFinishPlaying = true;
                            goToNextNews();
                        }
                    } catch (Exception e) {
                        LogUtils.E(serviceName, "initMediaPlayer onCompletion Mediaplayer continue fail");
                    }
                  }
            });
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "initMediaPlayer " + e.getMessage());
        }
    }

    /**
     * True between onPrepared in initMediaPlayer and the next initMediaPlayer or onError.
     * continuePlayTTS and playSynthesizedFiles do not touch it.
     */
    private boolean mpPrepared = false;

    /**
     * When filePlayed is set it only resumes. Otherwise it requests focus (the result is not
     * checked here) and then either resumes or re-creates the Baidu synthesizer, or starts or
     * rebuilds the MediaPlayer. Errors are logged and swallowed.
     */
    public void playMedia() {
        LogUtils.D(serviceName, "playMedia", true);
        try {
            //Invoke the audio focus
            if (!filePlayed) {
                requestAudioFocus();

                if (isBaiduInit) {
                    if (mSpeechSynthesizer != null) {
                        mSpeechSynthesizer.resume();
                    }
                    else {
                        initSuccess = false;
                        // Clearing initSuccess forces the full configuration, authorisation and a
                        // new speak of completeText from its first bag.
                        initBaiduSpeechSynthesizer(true, completeText);
                    }
                }
                else if (isGoogleInit) {
                    LogUtils.D(serviceName, "playMedia Google Init " + mpPrepared, true);
                    if (mediaPlayer != null) {
                        // All three must hold. Example: a prepared, paused player with focus
                        // granted starts; the same player without a recorded grant stays silent
                        // with no log.
                        if (mpPrepared && !mediaPlayer.isPlaying() && audioFocusGranted) {
                            LogUtils.D(serviceName, "Start Play Media", true);
                            isMediaPlayed = true;
                            mediaPlayer.start();
                        }
                    } else {
                        LogUtils.D(serviceName, "Can't Start Play Media", true);
                        // No player yet, so one is built from audioList; it starts by itself in
                        // its onPrepared.
                        initMediaPlayer(true);
                    }
                }
            }
            else
                resumeMedia();
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "playMedia " + e.getMessage());
        }
    }

    public void stopMedia() {
        LogUtils.D(serviceName,"stopMedia", true);

        // isGoogleInit is tested first, so when both flags are set only the MediaPlayer is
        // stopped. With neither set nothing happens.
        if (isGoogleInit) {
            if (mediaPlayer == null) return;
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        }
        else if (isBaiduInit) {
            if (mSpeechSynthesizer != null)
                mSpeechSynthesizer.stop();
        }
    }

    public void pauseMedia() {
        // The pause event and the PAUSED notification are posted even when nothing was playing or
        // no engine flag is set.
        LogUtils.D(serviceName,"pauseMedia", true);
        if (isGoogleInit) {
            if (mediaPlayer == null) return;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The position is saved only when playback was actually running, so a repeated
                // pause keeps the first saved position.
                resumePosition = mediaPlayer.getCurrentPosition();
            }
        }
        else if (isBaiduInit) {
            if (mSpeechSynthesizer != null)
                mSpeechSynthesizer.pause();
        }

        EventBus.getDefault().post(new PlayPauseMediaPlayerEvent(false));

        buildNotification(PlaybackStatus.PAUSED);
    }

    public void resumeMedia() {
        // Example: after a pause at 3200 ms the player seeks to 3200 and starts; a position of 0
        // leaves it stopped. The PLAYING event and notification are posted in every case, even
        // when nothing resumed.
        LogUtils.D(serviceName,"resumeMedia", true);
        if (isGoogleInit) {
            if (mediaPlayer == null) return;
            if (!mediaPlayer.isPlaying() && resumePosition != 0) {
                mediaPlayer.seekTo(resumePosition);
                mediaPlayer.start();
            }
        }
        else if (isBaiduInit) {
            if (mSpeechSynthesizer != null)
                mSpeechSynthesizer.resume();
        }

        EventBus.getDefault().post(new PlayPauseMediaPlayerEvent(true));
        buildNotification(PlaybackStatus.PLAYING);
    }

    /**
     * Becomes true only when playMedia itself starts a prepared MediaPlayer; starts made in
     * onPrepared callbacks do not set it. initValue clears it.
     */
    public boolean getMediaStatus() {
        LogUtils.D(serviceName, "getMediaStatus", true);

        return isMediaPlayed;
    }

    /**
     * Become noisy receiver
     */

    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.D(serviceName, "BroadcastReceiver becomingNoisyReceiver", true);
            //pause audio on ACTION_AUDIO_BECOMING_NOISY
            pauseMedia();
            if (mAudioFocusRequest != null) {
                removeAudioFocus();
            }
            buildNotification(PlaybackStatus.PAUSED);
        }
    };

    /**
     * Registered only by register_playNewAudio on the MediaPlayer path; stopMediaPlayerCompletely
     * unregisters it when isGoogleInit is set.
     */
    private void registerBecomingNoisyReceiver() {
        LogUtils.D(serviceName, "registerBecomingNoisyReceiver", true);
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    /**
     * Handle PhoneState changes
     */

    private void callStateListener() {
        LogUtils.D(serviceName, "callStateListener", true);
        //Start listening for PhoneState changes
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {

                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //if at least one call exists on the device, we pause playback.
                        if (mediaPlayer != null) {
                            if (mAudioFocusRequest != null) {
                                removeAudioFocus();
                            }
                            pauseMedia();
                            ongoingCall = true;
                            LogUtils.D(serviceName, "callStateListener CALL_STATE_RINGING", true);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        //Phone idle. Start playing.
                        if (mediaPlayer != null) {
                            if (ongoingCall) {
                                ongoingCall = false;
                                resumeMedia();
                                LogUtils.D(serviceName, "callStateListener CALL_STATE_IDLE", true);
                            }
                        }
                        break;
                }
            }
        };
//Register the listener with the telephony manager
//Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * MediaSession and Notification actions
     */

    private String postUrl;
    private String postNewsIDList = "";
    private String postNewsPageList = "";
    private String postNewsDateList = "";

    /**
     * Refreshed from audioList at audioIndex by initMediaPlayer and buildNotification.
     */
    private Audio activeAudio; //an object on the currently playing audio


    /**
     * Characters per Baidu bag. Example: 1000 characters make three bags of 480, 480 and 40.
     */
    private static int speakTextCount = 480;

    /**
     * Creates the platform session once, guarded by mediaSessionManager, makes it active, sets its
     * flags and callback, then writes metadata. The callback is where notification actions end up
     * via handleIncomingActions.
     */
    private void initMediaSession() throws RemoteException {
        LogUtils.D(serviceName, "initMediaSession", true);
        // A second call returns at once, so callback and controls are set only the first time; a
        // later call does not refresh the metadata from here.
        if (mediaSessionManager != null) return; //mediaSessionManager exists

        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Create a new MediaSession

        mediaSessionNew = new MediaSession(getApplicationContext(), "AudioPlayer");
        //Get MediaSessions transport controls
        transportControlsNew = mediaSessionNew.getController().getTransportControls();
        //set MediaSession -> ready to receive media commands
        mediaSessionNew.setActive(true);
        //indicate that the MediaSession handles transport control commands
        // through its MediaSession.Callback.
        mediaSessionNew.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Attach Callback to receive MediaSession updates
        mediaSessionNew.setCallback(new MediaSession.Callback() {
            // Implement callbacks

            @Override
            public void onPlay() {
                super.onPlay();
                // resumeMedia already posts the PLAYING event and notification; the two lines
                // after it repeat them.
                resumeMedia();
                EventBus.getDefault().post(new PlayPauseMediaPlayerEvent(true));
                buildNotification(PlaybackStatus.PLAYING);
            }

            @Override
            public void onPause() {
                super.onPause();
                // Below API 26 the request field stays null, so focus is not abandoned on pause
                // there.
                if (mAudioFocusRequest != null) {
                    removeAudioFocus();
                }
                pauseMedia();
                EventBus.getDefault().post(new PlayPauseMediaPlayerEvent(false));
                buildNotification(PlaybackStatus.PAUSED);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                goToNextNews();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                goToPrevNews();
            }

            @Override
            public void onStop() {
                super.onStop();
                LogUtils.D(serviceName, "MediaSession onStop", true);
                // Stop only removes the notification; playback and the engines keep their state.
                removeNotification();
            }

            @Override
            public void onSeekTo(long position) {
                // Seeking is not applied to either engine.
                super.onSeekTo(position);
            }
        });

        updateMetaData();
    }

    /**
     * Writes the post title and app name into the session metadata with whatever cover is cached.
     * When the cover is missing, a Glide load starts; on arrival it stores the bitmap and rebuilds
     * the notification, but the metadata is not rewritten until the next call. Exceptions from
     * starting the load are logged.
     */
    private void updateMetaData() {
        LogUtils.D(serviceName, "updateMetaData Title: " + postTitle, true);
        //Update the current metadata

        try {
            if (coverPic == null) {
                Glide.with(context).asBitmap().load(postUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                LogUtils.D(serviceName, "updateMetaData onResourceReady", true);
                                coverPic = resource;
                                buildNotification(PlaybackStatus.PLAYING);
                            }
                        });
            }
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "updateMetaData " + e.getMessage());
        }

        // Re-activates the session on every metadata update.
        mediaSessionNew.setActive(true);

        mediaSessionNew.setMetadata(new MediaMetadata.Builder()
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, coverPic)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, postTitle)
                .putString(MediaMetadata.METADATA_KEY_TITLE, getResources().getString(R.string.app_name))
                .build());
    }

    /**
     *  Builds the media control notification for the given playback state.
     */
    private void buildNotification(PlaybackStatus playbackStatus) {
        LogUtils.D(serviceName, "buildNotification", true);

        PendingIntent playPauseAction                   = null;
        // Keeps activeAudio in step with audioIndex whenever the WAV list exists.
        if (audioList != null)
            activeAudio = audioList.get(audioIndex);
        int playPauseIcon                               = android.R.drawable.ic_media_pause;

        // Creates the platform session on demand, because both builders below read
        // mediaSessionNew's token.
        if (mediaSession == null && mediaSessionNew == null) {
            try {
                initMediaSession();
            }
            catch (Exception e) {
                LogUtils.E(serviceName, "buildNotification initMediaSession Error: " + e.getMessage());
            }
        }

        //Build a new notification according to the current state of the MediaPlayer
        if (playbackStatus == PlaybackStatus.PLAYING) {
            playPauseAction        = playbackAction(1);
        }
        else if (playbackStatus == PlaybackStatus.PAUSED) {
            playPauseIcon          = android.R.drawable.ic_media_play;
            playPauseAction        = playbackAction(0);
        }

        try {
            // Each build while the cover is missing starts another load; on arrival the
            // notification is rebuilt with PLAYING, whatever status was requested here.
            if (coverPic == null) {
                Glide.with(context).asBitmap().load(postUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                coverPic = resource;
                                buildNotification(PlaybackStatus.PLAYING);
                            }
                        });
            }
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "buildNotification " + e.getMessage());
        }

        // API 26+ needs a channel. Its ID is the package name; re-creating an existing channel
        // does not change its importance, so repeated builds are harmless. This branch promotes
        // the service to the foreground.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LogUtils.D(serviceName, "buildNotification OS SDK>=26", true);
            String channelId = getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Background Service", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE) ;
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this, channelId)
                    .setShowWhen(false)
                    // Set the Notification style
                    .setStyle(new Notification.MediaStyle()
                            // Attach our MediaSession token
                            .setMediaSession(mediaSessionNew.getSessionToken())
                            // Show our playback controls in the compact notification view.
                            .setShowActionsInCompactView(0, 1, 2))
                    // Set the Notification color
                    .setColor(getColor(R.color.background_grey))
                    // Set the large and small icons
                    .setLargeIcon(coverPic)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    // Set Notification content information
                    .setContentText(postTitle)
                    .setContentTitle("")
                    // Set the Notification visibility
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_TRANSPORT)
                    .setContentIntent(createContentIntent())
                    // Add some playback controls
                    .addAction(android.R.drawable.ic_media_previous, "previous", playbackAction(3))
                    .addAction(playPauseIcon, "pause", playPauseAction)
                    .addAction(android.R.drawable.ic_media_next, "next", playbackAction(2));

            LogUtils.D(serviceName, "Build Notification StartForeground", true);
            startForeground(MEDIACONTROL_NOTIFICATION_ID, builder.build());
        }
        else {
            // Below API 26 the notification is only posted, so the service is not put in the
            // foreground on this path.
            LogUtils.D(serviceName, "buildNotification OS SDK<26", true);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setShowWhen(false)
                    // Set the Notification style
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            // Attach our MediaSession token
                            .setMediaSession(MediaSessionCompat.Token.fromToken(mediaSessionNew.getSessionToken()))
                            // Show our playback controls in the compact notification view.
                            .setShowActionsInCompactView(0, 1, 2))
                    // Set the Notification color
                    .setColor(getResources().getColor(R.color.colorAccent))
                    // Set the large and small icons
                    .setLargeIcon(coverPic)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    // Set Notification content information
                    .setContentText(postTitle)
                    .setContentTitle("")
                    .setContentIntent(createContentIntent())
                    // Add some playback controls
                    .addAction(android.R.drawable.ic_media_previous, "previous", playbackAction(3))
                    .addAction(playPauseIcon, "pause", playPauseAction)
                    .addAction(android.R.drawable.ic_media_next, "next", playbackAction(2));

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(MEDIACONTROL_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Opens NewsDetailsActivity single-top with the current post's category, ID, date and title.
     * It also stores the ID and date in Shared on every build. Request code 0 with
     * FLAG_UPDATE_CURRENT means a single PendingIntent exists, updated to the newest post's
     * extras.
     */
    private PendingIntent createContentIntent() {

        Intent openUI = new Intent(this, NewsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("noti_from", "mediasession");
        bundle.putString("cat_id", catID);
        bundle.putString("news_id", Integer.toString(showingNewsID));
        bundle.putString("news_date", postDate);
        bundle.putString("news_title", postTitle);
        bundle.putString("yo","this one");
        openUI.putExtra("isFromFcm", "no");
        openUI.putExtra("noti_from", "mediasession");
        openUI.putExtras(bundle);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Shared.setNotificatioShowingNewsID(context, Integer.toString(showingNewsID));
        Shared.setNotificationShowingNewsDate(context, postDate);

        return PendingIntent.getActivity(this, 0,
                openUI, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Maps 0 to play, 1 to pause, 2 to next and 3 to previous, each as a service intent back to
     * this class. The action number is the request code, so the four PendingIntents stay distinct.
     * Any other number returns null.
     */
    private PendingIntent playbackAction(int actionNumber) {
        Intent playbackAction = new Intent(this, MediaPlayerService.class);
        switch (actionNumber) {
            case 0:
                // Play
                playbackAction.setAction(ACTION_PLAY);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            case 1:
                // Pause
                playbackAction.setAction(ACTION_PAUSE);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            case 2:
                // Next track
                playbackAction.setAction(ACTION_NEXT);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            case 3:
                // Previous track
                playbackAction.setAction(ACTION_PREVIOUS);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            default:
                break;
        }
        return null;
    }

    /**
     * Cancels the media notification by its fixed ID; it relies on context having been set by
     * onCreate or readyTTS.
     */
    private void removeNotification() {
        LogUtils.D(serviceName, "removeNotification", true);
        ((NotificationManager) context.getApplicationContext().getSystemService(context.NOTIFICATION_SERVICE)).cancel(MEDIACONTROL_NOTIFICATION_ID);
    }

    /**
     * A null intent, as on a service restart, or one without an action is ignored. Known actions
     * go through the session's transport controls to the callback in initMediaSession, which must
     * already have run.
     */
    private void handleIncomingActions(Intent playbackAction) {
        LogUtils.D(serviceName, "handleIncomingActions", true);
        if (playbackAction == null || playbackAction.getAction() == null) return;

        String actionString = playbackAction.getAction();
        if (actionString.equalsIgnoreCase(ACTION_PLAY)) {
            transportControlsNew.play();
        } else if (actionString.equalsIgnoreCase(ACTION_PAUSE)) {
            transportControlsNew.pause();
        } else if (actionString.equalsIgnoreCase(ACTION_NEXT)) {
            transportControlsNew.skipToNext();
        } else if (actionString.equalsIgnoreCase(ACTION_PREVIOUS)) {
            transportControlsNew.skipToPrevious();
        } else if (actionString.equalsIgnoreCase(ACTION_STOP)) {
            transportControlsNew.stop();
        }
    }

    /**
     * Handle texttospeech
     */
    private boolean audioFocusGranted       = false;

    /**
     * Logging-only listener. textSynthesizeToFile installs a temporary one per chunk and puts this
     * one back after the first chunk finishes.
     */
    private UtteranceProgressListener upListener    = new UtteranceProgressListener() {
        @Override
        public void onStart(String s) {
            LogUtils.D(serviceName, "TextToSpeech onStart: " , true);
        }

        @Override
        public void onDone(String s) {
            LogUtils.D(serviceName, "TextToSpeech onDone: " , true);
        }

        @Override
        public void onError(String s) {
            LogUtils.E(serviceName, "TextToSpeech onError: ");
        }
    };

    /**
     * Creates the platform engine asynchronously. In onInit it selects Cantonese for Hong Kong
     * and, when that language or country is available, installs upListener, marks success and
     * speaks. isGoogleInit copies isFromAudioFocus, so passing false leaves speak with no engine
     * branch to take. When already initialised it only calls speak.
     */
    public void initGoogleTTS(final boolean isFromAudioFocus, final String text) {
        if (!initSuccess) {
            LogUtils.D(serviceName,"initGoogleTTS", true);
            isGoogleInit = isFromAudioFocus;
            speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS){
                        // Installed engines are only logged; the default engine is used.
                        for(int a = 0; a < speech.getEngines().size(); a++) {
                            LogUtils.D(serviceName, "Languages: " + speech.getEngines().get(a).name + " - " + speech.getEngines().get(a).label, true);
                        }

                        int setLanguageResult = speech.setLanguage(new Locale("yue", "HK"));

                        if (setLanguageResult == TextToSpeech.LANG_MISSING_DATA) {
                            LogUtils.D(serviceName, "Miss Language Pack", true);
                        } else if (setLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            LogUtils.D(serviceName, "Language not support", true);
                        } else if (setLanguageResult == TextToSpeech.LANG_AVAILABLE
                                || setLanguageResult == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            speech.setOnUtteranceProgressListener(upListener);
                            LogUtils.D(serviceName, "Successfuly Init GoogleTTS", true);
                            initSuccess = true;

                            speak(text);
                        } else{
                            // Other results, such as a match down to the variant, fall here and
                            // leave initSuccess false, so nothing is spoken.
                            LogUtils.E(serviceName, "TTS init not avaliable now");
                        }
                    }
                    else{
                        // Initialisation failure shows a toast; initSuccess stays false, so the
                        // next call will try again.
                        initSuccess = false;
                        LogUtils.E(serviceName, "TTS init fail");
                        Toast toast = Toast.makeText(context,
                                "TTS Fail, Please try again", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        }
        else{
            speak(text);
        }
    }

    /**
     * Configures the Baidu synthesizer in mixed online and offline mode: listener, credentials
     * from the database, offline model files, speaker, speed and pitch from preferences, then
     * authorisation and initTts before speak. A failed authorisation shows a toast and returns
     * with initSuccess false. When already initialised it only speaks.
     */
    public void initBaiduSpeechSynthesizer(boolean isFromAudioFocus, final String text) {
        LogUtils.D(serviceName,"initBaiduSpeechSynthesizer", true);
        if (!initSuccess) {
            // InitSpeechSynthesizer passes true; a false argument would leave speak with no Baidu
            // branch to take.
            isBaiduInit = isFromAudioFocus;
            // 获取语音合成对象实例
            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            mSpeechSynthesizer.setContext(context);
            // 设置语音合成状态监听器
            mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
                @Override
                public void onSynthesizeStart(String utteranceId) {
                    LogUtils.D(serviceName,"initBaiduSpeechSynthesizer onSynthesizeStart ", true);
                }

                @Override
                public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {

                }

                @Override
                public void onSynthesizeFinish(String utteranceId) {
                    LogUtils.D(serviceName,"initBaiduSpeechSynthesizer onSynthesizeFinish ", true);
                }

                @Override
                public void onSpeechStart(String utteranceId) {
                    LogUtils.D(serviceName,"initBaiduSpeechSynthesizer Start Speech", true);
                }

                @Override
                public void onSpeechProgressChanged(String utteranceId, int progress) {
                }

                @Override
                public void onSpeechFinish(String utteranceId) {
                    LogUtils.D(serviceName,"initBaiduSpeechSynthesizer Speech Finish " + utteranceId + " bag", true);
                    // Last bag finished: move on to the next news
                    if (speechBag == Integer.parseInt(utteranceId)) {
                        // Marks that the article ended by itself; the next goToNextNews or
                        // readyTTS clears this flag and adds a notice before the next article's
                        // text.
                        Shared.setBackgroundTtsFinishSpeech(context, true);
                        goToNextNews();
                    }
                }

                @Override
                public void onError(String utteranceId, SpeechError speechError) {
                    LogUtils.E(serviceName, "initBaiduSpeechSynthesizer Error Speech String: " + utteranceId + " - " + speechError.toString());
                }
            });

            // App ID, API key and secret key come from the local database through the repository,
            // not from constants.
            String TTS_APP_ID = new AndroidRepository(databaseHelper).getBaiduTtsAppId();
            String TTS_API_KEY = new AndroidRepository(databaseHelper).getBaiduTtsApiKey();
            String TTS_SECRET_KEY = new AndroidRepository(databaseHelper).getBaiduTtsSecretKey();
            LogUtils.D(serviceName, "Baidu TTS: " + TTS_APP_ID, true);
            // folderHelper is set by readyTTS, so this setup needs readyTTS to have run first.
            String offlineDir = FileUtils.getSDPATH() + folderHelper.getAppFolderName() + File.separator + "client/baiduTTS/";
            // 文本模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, offlineDir + "bd_etts_text.dat");
            // 声学模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, offlineDir + "bd_etts_speech_female.dat");
            // 本地授权文件路径
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, offlineDir + "temp_license");
            // App ID (离线授权)
            mSpeechSynthesizer.setAppId(TTS_APP_ID);
            // apikey和secretkey (在线授权)
            mSpeechSynthesizer.setApiKey(TTS_API_KEY, TTS_SECRET_KEY);
            // High-speed synthesis on Wi-Fi in mixed mode; authorisation and initTts below also
            // use mixed mode.
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
            // 加载离线英文资源（提供离线英文合成功能）
            mSpeechSynthesizer.loadEnglishModel(offlineDir + "bd_etts_text_en.dat", offlineDir + "bd_etts_speech_female_en.dat");

            //获取语音合成用户参数

            SharedPreferences sp = context.getSharedPreferences("setting", MODE_PRIVATE);
            // Values stored in the "setting" preferences win; the Shared values are the defaults.
            // Speed and pitch are stored as ints and passed as strings.
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
                    sp.getString("tts_speaker", Shared.getPrefTtsSpeaker(context)));
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
                    String.valueOf(sp.getInt("tts_speed", Shared.getPrefTtsSpeed(context))));
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH,
                    String.valueOf(sp.getInt("tts_tone", Shared.getPrefTtsTone(context))));
            // Authorisation is checked before initTts, so a failure never initialises the engine.
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
            if (authInfo.isSuccess()) {
                LogUtils.D(serviceName, "Speech Synthesizer Success TTS Mix Mode", true);
            } else {
                String errorMsg = authInfo.getTtsError().getDetailMessage();
                LogUtils.D(serviceName, "Speech Synthesizer Failed " + errorMsg, true);
                Toast toast = Toast.makeText(context,
                        "TTS Fail, Please try again", Toast.LENGTH_SHORT);
                toast.show();
                initSuccess = false;
                return;
            }

            mSpeechSynthesizer.initTts(TtsMode.MIX);

            initSuccess = true;
            speak(text);
        }
        else{
            speak(text);
        }
    }

    /**
     * On the Baidu path the text is split into bags, queued with batchSpeak, paused at once and
     * resumed by register_playBaiduAudio after the session and notification exist. On the
     * isGoogleInit path the text is cut into chunks synthesized to WAV files, then playback is
     * scheduled. A null text does nothing.
     */
    private void speak(String text){
        LogUtils.D(serviceName,"speak", true);

        if (text != null) {

            if (isBaiduInit) {
                LogUtils.D(serviceName,"baidu speak", true);

                if (mSpeechSynthesizer == null || "".equals(text)) return;

                // Split the text into bags of speakTextCount characters
                int maxPage = (text.length() + speakTextCount - 1) / speakTextCount;
                List<SpeechSynthesizeBag> speechSynthesizeBagList = new ArrayList<SpeechSynthesizeBag>();
                for (int p = 1; p <= maxPage; p++) {
                    int startPos = (p - 1) * speakTextCount;
                    int endPos = speakTextCount * p;
                    String textPage = (p < maxPage) ? text.substring(startPos, endPos) : text.substring(startPos);
                    speechSynthesizeBagList.add(getSpeechSynthesizeBag(textPage, String.valueOf(p)));
                }
                // Stored for onSpeechFinish, which treats the utterance with this number as the
                // last one.
                speechBag = maxPage;
                mSpeechSynthesizer.batchSpeak(speechSynthesizeBagList);
                // The queued speech is held until register_playBaiduAudio has set up the session
                // and notification and calls resume.
                mSpeechSynthesizer.pause();

                register_playBaiduAudio();

            }
            else if (isGoogleInit) {
                LogUtils.D(serviceName,"google speak", true);
                try {
                    // Any earlier player is released before new chunks are synthesized.
                    if (mediaPlayer != null) {
                        ttsPlayedTill = 0;
                        clearMediaPlayer();
                    }
                } catch (Exception e) {
                    LogUtils.E(serviceName, "speak " + e.getMessage());
                }

                LogUtils.D(serviceName, "Text Synthesized " + textSynthesized, true);
                // Chunks are synthesized only once per article; after that, speak just schedules
                // playback of the existing files.
                if (!textSynthesized) {
                    lastCuttedStringPos = 0;

                    String cuttedString = null;

                    //count for how many file needed for the content
                    if (!"".equals(text)) {

                        int a = 0;
                        int noOfFile = 0;

                        // Example: 320 characters give (320 - 50) / 100 + 2 = 4 chunks: 0–50,
                        // 50–150, 150–250 and 250–320. 49 characters give a single chunk, and 50
                        // give two, the second empty and so skipped.
                        if (text.length() < TTS_INIT_STRING_TEXT_COUNT)
                            noOfFile = 1;
                        else
                            noOfFile = ((text.length() - TTS_INIT_STRING_TEXT_COUNT) / TTS_TEST_TEXT_COUNT) + 2;

                        LogUtils.D(serviceName, "Start cutting text for synthesize TextCount: " + text.length() + " Count: " + noOfFile, true);
                        for (a = 1; a <= noOfFile; a++) {
                            int startPos = 0;
                            // End of the a-th chunk. Example: a = 3 gives 100 × 3 + 50 = 350,
                            // capped to the text length just below.
                            int endPos = ((TTS_TEST_TEXT_COUNT * a) + TTS_INIT_STRING_TEXT_COUNT);

                            if (text.length() < endPos) {
                                endPos = text.length();
                            }

                            // From the second chunk on, the start is where removeSymbolParser left
                            // the previous chunk's end.
                            if (lastCuttedStringPos != 0) startPos = lastCuttedStringPos;

                            if (a == 1) {
                                // The first chunk is at most the first 50 characters, so the first
                                // file is short and ready to play soon.
                                cuttedString = removeSymbolParser(text.substring(startPos, Math.min(TTS_INIT_STRING_TEXT_COUNT, text.length())));
                                LogUtils.D(serviceName, "cuttedString: " + cuttedString, true);
                                textSynthesizeToFile(cuttedString, a);
                            } else if (a < noOfFile) {
                                cuttedString = removeSymbolParser(text.substring(startPos, endPos));
                                LogUtils.D(serviceName, "cuttedString: " + cuttedString, true);
                                // An empty middle chunk is skipped, so audioList positions can
                                // shift relative to chunk numbers.
                                if (!"".equals(cuttedString)) {
                                    textSynthesizeToFile(cuttedString, a);
                                }
                            } else {
                                cuttedString = removeSymbolParser(text.substring(startPos));
                                LogUtils.D(serviceName, "cuttedString: " + cuttedString, true);
                                // The last chunk is skipped when it holds only spaces.
                                if (!"".equals(cuttedString.replace(" ", "")) && !"".equals(cuttedString) )
                                    textSynthesizeToFile(cuttedString, a);
                            }
                        }
                    } else {
                        // Empty text synthesizes nothing and only clears the TTS-showing
                        // preference.
                        Shared.setTTSShowing(context, false);
                    }
                }

                // A non-null list means at least one chunk was queued. Playback is scheduled 300
                // ms later unless a scheduled run is still pending; as with the completion chain,
                // the delay emits on the computation scheduler.
                if (audioList != null) {
                    LogUtils.D(serviceName, "ttsFileList not null, start load mediaplayer", true);
                    textSynthesized = true;

                if (!haveSingleObserver) {
                    haveSingleObserver = true;
                    LogUtils.D(serviceName, "Single playSynthesizedFiles", true);
                    Single.just("").observeOn(AndroidSchedulers.mainThread())
                            .delay(300, TimeUnit.MILLISECONDS)
                            .subscribe(playSynthesizedFiles());
                }
                }
            }
        }
    }

    /**
     * Returns the chunk unchanged and moves lastCuttedStringPos forward by its length; speak uses
     * that offset as the next chunk's start. Example: a 50-character first chunk leaves the offset
     * at 50.
     */
    private String removeSymbolParser(String chunk) {
        LogUtils.D(serviceName, "removeSymbolParser", true);

        // Keeps whichever of the full-width or ASCII full stop comes later in the chunk, or -1
        // when neither occurs.
        int lastCappedEnglishPointPos = chunk.lastIndexOf("。") > chunk.lastIndexOf(".") ?
                chunk.lastIndexOf("。") : chunk.lastIndexOf(".");

        int lastCappedEnglishCommaPos = chunk.lastIndexOf("，") > chunk.lastIndexOf(",") ?
                chunk.lastIndexOf("，") : chunk.lastIndexOf(",");

        int lastCappedEnglishDotPos = chunk.lastIndexOf("、");

        int lastQuotePos = -1;
        if (chunk.lastIndexOf("\"") > chunk.lastIndexOf("“") && chunk.lastIndexOf("\"") > chunk.lastIndexOf("”"))
            lastQuotePos = chunk.lastIndexOf("\"");
        else if (chunk.lastIndexOf("“") > chunk.lastIndexOf("\"") && chunk.lastIndexOf("“") > chunk.lastIndexOf("”"))
            lastQuotePos = chunk.lastIndexOf("“");
        else if (chunk.lastIndexOf("”") > chunk.lastIndexOf("“") && chunk.lastIndexOf("”") > chunk.lastIndexOf("\""))
            lastQuotePos = chunk.lastIndexOf("”");

        // The whole chunk is kept; the punctuation positions above are not used for cutting
        int lastCapped = chunk.length();

        // This side effect, not the return value, is what moves speak's next chunk start forward.
        lastCuttedStringPos += lastCapped;

        return  chunk.substring(0, lastCapped);
    }

    /**
     * Queues synthesis of one chunk into tts_file_<fileNumber>.wav under ttsFileLink and appends
     * that path to audioList. The list is created on first use. Chunks 1, 2 and 3 land at list
     * positions 0, 1 and 2, unless an empty middle chunk was skipped.
     */
    private void textSynthesizeToFile(final String cuttedString, final int fileNumber) {
        LogUtils.D(serviceName, "textSynthesizeToFile", true);

        if (audioList == null) audioList = new ArrayList<>();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The chunk text itself is the utterance ID, so the progress callbacks receive the text,
        // not the file number.
        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, cuttedString);
        hashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
                String.valueOf(AudioManager.STREAM_MUSIC));

        LogUtils.D(serviceName, "successfully created hashmap", true);

        String fileLink = ttsFileLink + "/tts_file_" + fileNumber + ".wav";

        File fileTTS = new File(fileLink);

        // An old file with the same number is deleted so stale audio from an earlier article
        // cannot be played; otherwise the folder is created.
        if (fileTTS.exists()) {
            LogUtils.D(serviceName, "Find Duplicate File DELETE", true);
            fileTTS.delete();
        } else {
            LogUtils.D(serviceName, "Create Directory", true);
            File folder = new File(ttsFileLink);
            folder.mkdirs();
        }

        // The stored int speed is scaled so that 55 maps to a normal rate of 1.0. Example: a
        // stored 5 gives 50 / 55 ≈ 0.91. Pitch divides by 5, so a stored 5 gives 1.0.
        float ttsSpeed = Shared.getPrefTtsSpeed(context) * 10 / 55f;
        float ttsTone = Shared.getPrefTtsTone(context)/ 5f;

        speech.setSpeechRate(ttsSpeed);
        speech.setPitch(ttsTone);

        // The temporary listener is replaced on each chunk. The first onDone that finds no pending
        // observer restores upListener and schedules playback of the files listed so far.
        speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                LogUtils.D(serviceName, "textSynthesize Complete", true);

                if (!haveSingleObserver) {
                speech.setOnUtteranceProgressListener(upListener);
                haveSingleObserver = true;
                LogUtils.D(serviceName, "Single playSynthesizedFiles", true);
                Single.just("").observeOn(AndroidSchedulers.mainThread())
                        .delay(300, TimeUnit.MILLISECONDS)
                        .subscribe(playSynthesizedFiles());
                }
            }

            @Override
            public void onError(String utteranceId) {
                LogUtils.E(serviceName, "textSynthesize Error");
            }
        });
        int result = -1;

        // This overload queues the synthesis and returns whether queueing succeeded; the file is
        // written later by the engine.
        result = speech.synthesizeToFile(cuttedString, hashMap, fileLink);
        LogUtils.D(serviceName, "synthesize returns = " + result, true);

        // The file is checked right after queueing, so it may not exist yet even when synthesis
        // later succeeds.
        fileTTS = new File(fileLink);

        if (fileTTS.exists()){
            LogUtils.D(serviceName, "successfully created fileTTS", true);
        }
        else{
            LogUtils.D(serviceName, "failed while creating fileTTS", true);
            fileTTS.delete();
        }

        //create the uri
        audioList.add(new Audio(fileTTS.getAbsolutePath()));

        fileUri = Uri.fromFile(fileTTS);

        LogUtils.D(serviceName, "successfully created uri link: " + fileUri.getPath(), true);

    }

    /**
     * Builds a player for the first file with playedTTSFile "0" and prepares it. When prepared,
     * register_playNewAudio registers receivers, sets up the session and calls initMediaPlayer,
     * which replaces this player with a new one for audioList at audioIndex and starts it.
     * haveSingleObserver is cleared at the end so playback can be scheduled again.
     */
    private SingleObserver<String> playSynthesizedFiles() {
        return new SingleObserver<String>() {
            @Override public void onSubscribe(Disposable d) {
                LogUtils.D(serviceName, "SingleObserver playSynthesizedFiles onSubscribe", true);
            }
            @Override public void onSuccess(String value) {
                LogUtils.D(serviceName, "SingleObserver playSynthesizedFiles onSuccess ", true);

                try {
                    // An empty list does nothing apart from clearing the pending flag below.
                    if (audioList.size() > 0) {

                        if (mediaPlayer != null) {
                            LogUtils.D(serviceName, "SingleObserver mediaplayer clear", true);
                            clearMediaPlayer();
                        }

                        FileInputStream inputStream = new FileInputStream(audioList.get(0).getAudioLink());
                        playedTTSFile = "0";

                        try {
                            clearMediaPlayer();

                            //Init MediaPlayer
                            mediaPlayer = new MediaPlayer();
                            LogUtils.D(serviceName, "Successfully created mediaplayer", true);
                            mediaPlayer.setDataSource(inputStream.getFD());
                            inputStream.close();

                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    register_playNewAudio();
                                }
                            });

                            mediaPlayer.prepareAsync();

                        } catch (Exception e) {
                            LogUtils.E(serviceName, e.getMessage());
                        }

                        // The error listener is attached after prepareAsync and only to this first
                        // player.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                LogUtils.E(serviceName, "MediaPlayer Error - " + mp + "what - " + what + " extra - " + extra);
                                return false;
                            }
                        });

                    }
                }
                catch (Exception e) {
                    // Any failure shows an error toast and clears textSynthesized, so the next
                    // speak synthesizes the chunks again.
                    Toast.makeText(context, "發生錯誤，請再試", Toast.LENGTH_SHORT).show();
                    textSynthesized = false;
                    LogUtils.E(serviceName, "playSynthesizedFiles " + e.getMessage());
                }

                haveSingleObserver = false;
            }
            @Override public void onError(Throwable e) {
                LogUtils.D(serviceName, "SingleObserver playSynthesizedFiles onError: ", true);
                Toast.makeText(context, "發生錯誤，請再試", Toast.LENGTH_SHORT).show();
                LogUtils.E(serviceName, e.getMessage());
            }
        };
    }

    /**
     * Any ACTION_MEDIA_BUTTON broadcast on the MediaPlayer path only rebuilds a PLAYING
     * notification; playback is not changed.
     */
    private BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.D(serviceName, "BroadcastReceiver playNewAudio onReceive", true);

            try {
                buildNotification(PlaybackStatus.PLAYING);
            }
            catch (Exception e) {
                LogUtils.E(serviceName, "playNewAudio " + e.getMessage());
            }
        }
    };

    /**
     * Same as playNewAudio but registered on the Baidu path, and unregistered by
     * stopMediaPlayerCompletely when isBaiduInit is set.
     */
    private BroadcastReceiver playBaiduAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.D(serviceName, "BroadcastReceiver playBaiduAudio onReceive", true);

            try {
                buildNotification(PlaybackStatus.PLAYING);
            }
            catch (Exception e) {
                LogUtils.E(serviceName, "playBaiduAudio " + e.getMessage());
            }
        }
    };

    /**
     * Registers a receiver for ACTION_MEDIA_BUTTON that only rebuilds the notification, and the
     * becoming-noisy receiver that stopMediaPlayerCompletely unregisters on this path.
     * initMediaSession runs before updateMetaData, which writes to the session.
     */
    private void register_playNewAudio() {
        LogUtils.D(serviceName, "register_playNewAudio", true);
        //Register playNewMedia receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        try {
            registerReceiver(playNewAudio, filter);
            registerBecomingNoisyReceiver();
            DialogUtils.hideLoadingDialog();
            initMediaSession();
            // This is the player that actually plays; it starts in its own onPrepared.
            initMediaPlayer(false);
            updateMetaData();
            buildNotification(PlaybackStatus.PLAYING);
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "register_playNewAudio " + e.getMessage());
        }
    }

    /**
     * Registers the media button receiver, hides the loading dialog, sets up the session and
     * metadata, resumes the synthesizer that speak paused, then shows a PLAYING notification. Any
     * failure is logged, and the synthesizer may then stay paused.
     */
    private void register_playBaiduAudio() {
        LogUtils.D(serviceName, "register_playBaiduAudio", true);
        //Register playBaiduAudio receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        try {
            registerReceiver(playBaiduAudio, filter);
            DialogUtils.hideLoadingDialog();
            initMediaSession();
            updateMetaData();
            mSpeechSynthesizer.resume();
            buildNotification(PlaybackStatus.PLAYING);
        }
        catch (Exception e) {
            LogUtils.E(serviceName, "register_playBaiduAudio " + e.getMessage());
        }
    }

    /**
     * Does nothing when the last-page bookmark flag is set. Otherwise it abandons focus and, if
     * the app is not showing and a later post exists, loads that post, resets state and restarts
     * synthesis. In every other case, including when the app is showing, it posts
     * GoToNextPostPageEvent and rebuilds a PLAYING notification.
     */
    public void goToNextNews() {
        LogUtils.D(serviceName, "goToNextNews " + showingNewsID, true);
        LogUtils.D(serviceName, "isLastPageBookmark " + Shared.getIsLastPageBookmark(context), true);

        if (!Shared.getIsLastPageBookmark(context)) {
            removeAudioFocus();

            if (!Shared.getPrefIsAppShowing(context)) {
                //Double Checking
                for (int p = 0; p < postList.size(); p++) {
                    LogUtils.D(serviceName, "goToNextNews " + postList.get(p).getNewsID(), true);
                    if (showingNewsID == postList.get(p).getNewsID()) {
                        playingTTSListNo = p;

                        // Only a post before the last one can advance. Example: in a list of 5,
                        // the post at position 4 falls through to the page event instead.
                        if (p < postList.size() - 1) {
                            LogUtils.D(serviceName, "goToNextNews Gettext true ", true);
                            Shared.setNotificationFromMediaSession(context, true);

                            playingTTSListNo++;
                            showingNewsID = postList.get(playingTTSListNo).getNewsID();
                            catID = postList.get(playingTTSListNo).getCatId();
                            postTitle = postList.get(playingTTSListNo).getTitle();
                            postDate = postList.get(playingTTSListNo).getDate();

                            if (postList.get(playingTTSListNo).getThumbnail_images() != null) {
                                try {
                                    // Only the 356x364 thumbnail is tried here; when it is missing
                                    // the exception is logged and postUrl keeps its previous
                                    // value.
                                    postUrl = postList.get(playingTTSListNo).getThumbnail_images().getTd_356x364().getUrl();
                                } catch (Exception e) {
                                    LogUtils.E(serviceName, "goToNextNews PostUrl Error: " + e.getMessage());
                                }
                            }

                            String textContent = postList.get(playingTTSListNo).returnContent();

                            // Unlike the first branch of readyTTS, the prefixed text here is the
                            // one passed to the synthesizer.
                            if (Shared.getBackgroundTtsFinishSpeech(context)) {
                                LogUtils.D(serviceName, "goToNextNews Add Next Text Notice ", true);
                                Shared.setBackgroundTtsFinishSpeech(context, false);
                                textContent = "下一則新聞。 " + textContent;
                                ttsFinishPlaying = false;
                            }

                            LogUtils.D(serviceName, "goToNextNews Text " + playingTTSListNo + " - " + textContent, true);

                            completeText = stripHtml(textContent);
                            // initValue clears initSuccess and clearSpeechSynthesizer nulls the
                            // engine, so InitSpeechSynthesizer runs a full setup for the new text.
                            initValue();
                            clearMediaPlayer();
                            clearSpeechSynthesizer();

                            InitSpeechSynthesizer(completeText);
                            return;
                        }
                    }
                }
            }

            EventBus.getDefault().post(new GoToNextPostPageEvent());

            buildNotification(PlaybackStatus.PLAYING);
        }
    }

    /**
     * Mirrors goToNextNews but steps back one post, needs a post before the current one and adds
     * no notice prefix. In every other case it posts GoToPrevPostPageEvent and rebuilds a PLAYING
     * notification.
     */
    public void goToPrevNews() {
        LogUtils.D(serviceName, "goToPrevNews " + showingNewsID, true);
        LogUtils.D(serviceName, "isLastPageBookmark " + Shared.getIsLastPageBookmark(context), true);

        if (!Shared.getIsLastPageBookmark(context)) {
            removeAudioFocus();

            if (!Shared.getPrefIsAppShowing(context)) {
                //Double Checking
                for (int p = 0; p < postList.size(); p++) {
                    if (showingNewsID == postList.get(p).getNewsID()) {
                        playingTTSListNo = p;

                        if (p > 0) {
                            LogUtils.D(serviceName, "goToPrevNews Gettext true ", true);
                            Shared.setNotificationFromMediaSession(context, true);
                            playingTTSListNo--;
                            showingNewsID = postList.get(playingTTSListNo).getNewsID();
                            catID = postList.get(playingTTSListNo).getCatId();
                            postTitle = postList.get(playingTTSListNo).getTitle();
                            postDate = postList.get(playingTTSListNo).getDate();

                            if (postList.get(playingTTSListNo).getThumbnail_images() != null) {
                                try {
                                    postUrl = postList.get(playingTTSListNo).getThumbnail_images().getTd_356x364().getUrl();
                                } catch (Exception e) {
                                    LogUtils.E(serviceName, "goToNextNews PostUrl Error: " + e.getMessage());
                                }
                            }

                            String textContent = postList.get(playingTTSListNo).returnContent();

                            LogUtils.D(serviceName, "goToPrevNews Text " + playingTTSListNo + " - " + textContent, true);

                            completeText = stripHtml(textContent);
                            initValue();
                            clearMediaPlayer();
                            clearSpeechSynthesizer();

                            InitSpeechSynthesizer(completeText);
                            return;
                        }
                    }
                }
            }

            EventBus.getDefault().post(new GoToPrevPostPageEvent());

            buildNotification(PlaybackStatus.PLAYING);
        }
    }

    /**
     * Prepares the player built in the completion listener, whose data source and completion
     * listener are already set, and starts it when prepared. Unlike initMediaPlayer it does not
     * touch audio focus, mpPrepared or analytics.
     */
    private SingleObserver<String> continuePlayTTS() {
        return new SingleObserver<String>() {
            @Override public void onSubscribe(Disposable d) {
                LogUtils.D(serviceName, "SingleObserver continuePlayTTS onSubscribe", true);
            }
            @Override public void onSuccess(String value) {
                LogUtils.D(serviceName, "SingleObserver continuePlayTTS onSuccess ", true);
                LogUtils.D(serviceName, "Success on Starting TTSFile Part " + playedTTSFile, true);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        LogUtils.D(serviceName, "continuePlayTTS Finish Prepare " + playedTTSFile, true);
                        DialogUtils.hideLoadingDialog();
                        mediaPlayer.start();
                    }
                });

                mediaPlayer.prepareAsync();
            }
            @Override public void onError(Throwable e) {
                LogUtils.E(serviceName, "SingleObserver continuePlayTTS onError: ");

                Toast.makeText(context, "發生錯誤，請再試", Toast.LENGTH_SHORT).show();
                LogUtils.E(serviceName, e.getMessage());
            }
        };
    }

    /**
     * Stops, releases and nulls the Baidu engine; it returns true also when there was none. If
     * stop or release throws, the error is logged, false is returned and the field keeps its old
     * reference.
     */
    public boolean clearSpeechSynthesizer() {
        LogUtils.D(serviceName, "clearSpeechSynthesizer", true);
        try {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.stop();
                mSpeechSynthesizer.release();
                mSpeechSynthesizer = null;
            }
            return true;
        }
        catch (Exception e) {
            LogUtils.E(serviceName,"ClearSpeechSynthesizer error:: " + e.getMessage());
        }
        return false;
    }

    /**
     * Stops a playing player, then resets, releases and nulls it; it returns true also when there
     * was none. An exception is logged and gives false, with the field left as it was.
     */
    public boolean clearMediaPlayer(){
        LogUtils.D(serviceName, "clearMediaPlayer", true);

        try {
            if ( mediaPlayer != null) {
                //Start to destory mediaplayer
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            return true;
        }
        catch(Exception e){
            LogUtils.E(serviceName, e.getMessage());
            return false;
        }
    }


}

/*
 * Presenter for the news article detail screen. It loads a local HTML content page into a WebView
 * and, once the page finishes, drives the page through JavaScript calls. It also opens a bottom
 * text-to-speech control dialog that binds a media player service and hands it the post list and
 * showing id. Bookmarks are toggled by reading the article's fields back from the page, then
 * writing or deleting an ORMLite Bookmark row, downloading its image and copying its feed JSON.
 * Sharing goes through an Android chooser or the WeChat SDK, using title and URLs kept in Shared
 * preferences. The dialog field, the bound service, and the postList/showingID pair are state
 * shared between these flows, and context must be an Activity for several of them.
 */
package com.garvanex.xindb.presenter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.j256.ormlite.dao.Dao;
import com.garvanex.xindb.Constants;
import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.activity.NewDetailsSettingActivity;
import com.garvanex.xindb.data.BKuse;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.data.Post;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.BookmarkRepository;
import com.garvanex.xindb.data.repository.CommonRepository;
import com.garvanex.xindb.event.FinishPostListEvent;
import com.garvanex.xindb.event.PostMPServiceEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.mvpview.NewsDetailsFragmentView;
import com.garvanex.xindb.network.BookmarkImageRequestProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.network.RxRequestHelper;
import com.garvanex.xindb.network.WeChatShareImageRequestProcess;
import com.garvanex.xindb.service.MediaPlayerService;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LayoutUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.TimeUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * The Baidu SpeechSynthesizerListener callbacks below only log or ignore their arguments; speech
 * playback itself goes through the bound MediaPlayerService.
 */
public class NewsDetailsFragmentPresenter extends BasePresenter<NewsDetailsFragmentView> implements SpeechSynthesizerListener {

    /**
     * Cast to Activity for the JavaScript interface, the settings button, runOnUiThread-free popup
     * placement and finishing the screen, so callers must pass an Activity.
     */
    private Context context;
    private FolderHelper folderHelper;
    private DatabaseHelper databaseHelper;

    /**
     * The TTS control dialog; created only by popTTSDialog, so closeTTSDialog needs popTTSDialog
     * to have run first or it dereferences null.
     */
    private Dialog dialog;

    private HashMap<Integer, String> ttsFileList;
    private int showingID;
    private String playedTTSFile;

    //set length per string of Baidu TTS
    private static int BAIDU_SPEAK_TEXT_COUNT = 480;

    //set length per string of Google TTS
    private static int TTS_TEST_TEXT_COUNT = 250;

    private boolean isTTSContentRefresh = false;
    private TextToSpeech speech;
    private Uri fileUri;
    private int ttsPlayedTill = 0;
    private int lastCuttedStringPos = 0;
    private boolean haveSingleObserver = false;
    private boolean textSynthesized = false;
    private boolean delayStop = false;
    /**
     * Set after the first "notReady" answer from the page so that a second one gives up instead of
     * retrying forever.
     */
    private boolean redoGetBookmark = false;
    /**
     * Keeps the loading dialog from being shown twice when getBookmarkFromWeb re-enters for its
     * retry; cleared whenever the dialog is hidden.
     */
    private boolean loadingDialogShown = false;

    /**
     * True from the moment the font size dialog is built until it is dismissed; package-private,
     * so other classes in this package can read it.
     */
    boolean isOpenFontSizeDialog = false;
    /**
     * Set only by textSizeOnClickEvent; until then resetWebviewFontSize does nothing. The
     * parameter of initWebViewContent with the same name shadows it.
     */
    private WebView mWebView;

    private RxApiService rxApiService;
    /**
     * Handed to the bookmark and WeChat image request processes; only the five-argument
     * constructor sets it.
     */
    private RequestsProcessCallback requestsProcessCallback;

    private boolean initSuccess = false;
    private SpeechSynthesizer mSpeechSynthesizer;
    private MediaPlayer mediaPlayer;
    /**
     * True means audio is playing, so the next play/pause click pauses; public so the hosting view
     * can read or reset it.
     */
    public boolean isTTSPlay = true;
    private boolean isGoogleInit = false;
    private boolean isBaiduInit = false;
    private boolean continueTTS = false;
    /**
     * Set when the service connection arrives and cleared on an unexpected disconnect;
     * unlinkService only unbinds while it is true, because unbinding a connection that is not
     * bound throws.
     */
    private boolean serviceBinded = false;

    private static final String ttsFileLink = FileUtils.getSDPATH() + Constants.appFolder + "/g-tts/";

    //For Popup Window
    private TextView mFirstLanguageButton;
    private TextView mSecondLanguageButton;
    /**
     * Public so the hosting view can change the play/pause icon; it is replaced each time
     * popTTSDialog builds a new dialog.
     */
    public ImageButton mPlayPauseImageButton;
    private ImageButton mSettingImageButton;

    /**
     * postList and showingID are what readyTTS receives when the service connects; they are filled
     * by popTTSDialog or by a FinishPostListEvent.
     */
    private List<Post> postList;
    /**
     * Filled by onServiceConnected or by a PostMPServiceEvent, and set to null on disconnect;
     * every use below checks it for null first.
     */
    private MediaPlayerService mediaPlayerService;
    private String choiceLanguage = "";

    /*******
     * CONSTRUCTOR
     ******/
    public NewsDetailsFragmentPresenter(Context context, FolderHelper folderHelper, DatabaseHelper databaseHelper, RxApiService rxApiService, RequestsProcessCallback requestsProcessCallback) {
        LogUtils.D(presenterName, "NewsDetailsFragmentPresenter 5 item", true);

        // This constructor also keeps the request callback, which downloadBookmarkImage and
        // downloadWeChatImage hand to their request processes.
        this.context = context;
        this.folderHelper = folderHelper;
        this.databaseHelper = databaseHelper;
        this.rxApiService = rxApiService;
        this.requestsProcessCallback = requestsProcessCallback;

        presenterName = "NewsDetailsFragmentPresenter";
    }

    /**
     * With this constructor requestsProcessCallback stays null, and that null is what the image
     * request processes receive.
     */
    public NewsDetailsFragmentPresenter(Context context, RxApiService rxApiService, FolderHelper folderHelper, DatabaseHelper databaseHelper) {
        LogUtils.D(presenterName, "NewsDetailsFragmentPresenter 3 item", true);

        this.context = context;
        this.rxApiService = rxApiService;
        this.folderHelper = folderHelper;
        this.databaseHelper = databaseHelper;

        presenterName = "NewsDetailsFragmentPresenter";
    }

    /**
     * Nothing is refreshed here; it only logs.
     */
    @Override
    protected void updateView() {
        LogUtils.D(presenterName, "updateView ", true);

    }

    /****
     * BAIDU TTS LISTENER
     ****/
    @Override
    public void onSynthesizeStart(String s) {
        LogUtils.D(presenterName, "onSynthesizeStart ", true);
    }

    /**
     * Synthesis data and speech progress are ignored; the remaining listener callbacks only write
     * to the log.
     */
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }

    @Override
    public void onSynthesizeFinish(String s) {
        LogUtils.D(presenterName, "onSynthesizeFinish ", true);
    }

    @Override
    public void onSpeechStart(String s) {
        LogUtils.D(presenterName, "Start Speech: " + s, true);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
    }

    @Override
    public void onSpeechFinish(String s) {
        LogUtils.D(presenterName, "@Speech Finish" + s, true);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // Speech errors are logged as errors and not reported to the user.
        LogUtils.E(presenterName, "@Error Speech " + s + " - " + speechError);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewContent(final WebView mWebView, final String catId, final String newsId, final String newsDate,
                                   final String newsIdList, final String newsDateList, final String newsPageList, final String isFromBookmark,
                                   final String isFromFcm) {
        LogUtils.D(presenterName, "initWebViewContent", true);

        //Load Content
        mWebView.setVerticalScrollBarEnabled(false);
        // A plain WebChromeClient is set so JavaScript UI calls from the page, such as alert, are
        // handled instead of being silently dropped.
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Cached resources are used whenever present, even if expired, and the network is only
        // tried when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // File access stays on so the file: content page and its local files can load, while the
        // two cross-origin flags below keep file URLs from reaching other origins.
        webSettings.setAllowFileAccess(true);

        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The page reaches native code through the name "jsInterface"; the context cast fails
        // unless the presenter was built with an Activity.
        mWebView.addJavascriptInterface(new JsInterface((Activity) context, mWebView), "jsInterface");

        // enable Web Contents Debugging in debuggable builds only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView remote debugging follows the app's debuggable flag, so it is on in debug
            // builds and off in release builds.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.D(presenterName, "webviewclient onPageFinished", true);

                // The comment flag and the auth cookie are pushed before load() so they are
                // already set in the page when it starts loading the article.
                mWebView.loadUrl("javascript: setCommentEnable(" + Shared.getPostComment(context) + ")");
                mWebView.loadUrl("javascript: setAuthCookie(" + "'" + Shared.getAuthCookie(context) + "'" + ")");
                // Each argument becomes a single-quoted JavaScript string, in the order catId,
                // newsId, newsDate, the three list strings, isFromFcm, then isFromBookmark; the
                // last two are the reverse of this method's parameter order.
                String javascript = "javascript: load(" +
                        "'" + catId + "'" + "," +
                        "'" + newsId + "'" + "," +
                        "'" + newsDate + "'" + "," +
                        "'" + newsIdList + "'" + "," +
                        "'" + newsDateList + "'" + "," +
                        "'" + newsPageList + "'" +
                        ", '" + isFromFcm + "'" +
                        ", '" + isFromBookmark + "'" +
                        ")";
                mWebView.loadUrl(javascript);

                // The saved font position is reapplied after every page finish, so a reload keeps
                // the reader's chosen size.
                int prevFontPosition = Shared.getPrefFontSize(context);
                if (mWebView != null) {
                    mWebView.loadUrl("javascript: fontSizeChange(" + "'" + prevFontPosition + "'" + ")");
                }

                //init bookmark icon
                mWebView.loadUrl("javascript: getBookmarkImage()");

                mWebView.loadUrl("javascript: bookmarkAction()");
                // With false only the in-memory cache is cleared; files cached on disk are kept,
                // which the cache-first mode above relies on.
                mWebView.clearCache(false);
            }
        });

        LogUtils.D(presenterName, "webviewclient load Link file:/sdcard/" + folderHelper.getAppFolderName() + "/client/contentPage.html", true);
        // The content page is read from the client folder inside the app folder on the SD card, so
        // the page files must already be on the device.
        mWebView.loadUrl("file:/sdcard/" + folderHelper.getAppFolderName() + "/client/contentPage.html");
    }

    /**
     * The shared text is the app name, a newline, the title, a blank line, then a URL. The short
     * URL is preferred, with backslashes removed; for example, "a\/b" becomes "a/b". When the
     * short URL is null or empty, the full share URL is used instead.
     */
    public void openShareDialog() {
        LogUtils.D(presenterName, "openShareDialog", true);
        String articleNewsTitle = Shared.getPrefArticleNewsTitle(context);
        String articleNewsShortUrl = Shared.getPrefArticleNewsShortUrl(context);
        String articleNewsShareUrl = Shared.getPrefArticleNewsShareUrl(context);

        String shareBody = context.getResources().getString(R.string.app_name) + "\n" + articleNewsTitle + "\n\n";

        if (articleNewsShortUrl != null && !articleNewsShortUrl.isEmpty()) {
            articleNewsShortUrl = articleNewsShortUrl.replace("\\", "");
            shareBody = shareBody + articleNewsShortUrl;
        } else {
            shareBody = shareBody + articleNewsShareUrl;
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // createChooser makes the system show the app picker each time, titled with the share
        // string, instead of reusing a default app.
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share)));
    }


    /**
     * Runs on the main thread when a PostMPServiceEvent is posted to an EventBus this presenter is
     * registered with, replacing any service reference already held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postMPService(PostMPServiceEvent postMPServiceEvent) {
        LogUtils.D(presenterName, "postMPService", true);

        this.mediaPlayerService = postMPServiceEvent.mpService;
    }

    /**
     * Updates the list and id without rebinding, so a service that is already connected only sees
     * them on its next connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPostList(FinishPostListEvent finishPostListEvent) {
        LogUtils.D(presenterName, "finishPostList", true);

        this.postList = finishPostListEvent.postList;
        this.showingID = finishPostListEvent.newsID;
    }

    /**
     * Dismissing fires the dismiss listener set in popTTSDialog, which stops the media and unbinds
     * the service.
     */
    public void closeTTSDialog() {
        dialog.dismiss();
    }

    public void popTTSDialog(List<Post> postList, int showingID) {
        LogUtils.D(presenterName, "popTTSDialog", true);

        Shared.getPrefArticleNewsContent(context);

        dialog = new Dialog(context);
        // The showing flag is cleared again by the back key and the stop button.
        Shared.setTTSShowing(context, true);
        // These must be stored before linkService, because onServiceConnected reads them when it
        // calls readyTTS.
        this.postList = postList;
        this.showingID = showingID;

        // linkService is called in both branches, so a service already held is still rebound and
        // given the new list.
        if (mediaPlayerService == null) {
            LogUtils.D(presenterName, "mpService null", true);
            linkService();
        } else {
            LogUtils.D(presenterName, "mpService not null", true);
            linkService();
        }

        isTTSPlay = true;
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_tts, null);
        rootView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        //Link Button
        mFirstLanguageButton = (TextView) rootView.findViewById(R.id.first_language_button);

        mSecondLanguageButton = (TextView) rootView.findViewById(R.id.second_language_button);

        Window dialogW = dialog.getWindow();
        // A non-touch-modal window lets touches outside the dialog reach the article behind it,
        // and clearing the dim flag keeps the article undarkened while the controls sit at the
        // bottom.
        dialogW.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialogW.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogW.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        dialogW.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(400);
                } catch (Exception e) {
                    LogUtils.E(presenterName, e.getMessage());
                }
            }
        }.start();

        // The title feature has to be requested before setContentView, or Android throws when the
        // feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);


        // Back clears the showing flag and dismisses the dialog, returning true so the key does
        // not also close the screen; every other key is passed on.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtils.D(presenterName, "dialog onKey Back", true);
                    Shared.setTTSShowing(context, false);
                    arg0.dismiss();

                    return true;
                }

                return false;
            }
        });

        // Every dismissal path (back, stop, settings, closeTTSDialog, clearSpeech) lands here, so
        // this is where playback is stopped and the service unbound; any failure is only logged so
        // dismissal always finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                LogUtils.D(presenterName, "dialog.onDismiss", true);
                try {
                    //recycle media player
                    if (mediaPlayerService != null) {
                        mediaPlayerService.stopMedia();
                        mediaPlayerService.stopMediaPlayerCompletely();
                        unlinkService();
                    }
                } catch (Exception exception) {
                    LogUtils.E(presenterName, "dialog dismiss error: " + exception.getMessage());
                }
            }
        });
        dialog.show();

        /*****
         * Popup Dialog Setting - Setting, Play/Pause and Stop
         *****/
        this.mSettingImageButton = (ImageButton) rootView.findViewById(R.id.setting_image_button);
        // The dialog is dismissed first, which stops playback, then the hosting Activity is
        // finished and the settings screen is started from its context.
        mSettingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.D(presenterName, "mSettingImageButton", true);

                Intent i = new Intent();
                i.setClass(context, NewDetailsSettingActivity.class);
                dialog.dismiss();
                ((Activity) context).finish();
                context.startActivity(i);
            }
        });

        mPlayPauseImageButton = (ImageButton) rootView.findViewById(R.id.play_pause_image_button);
        // When no service is bound yet, a click only flips isTTSPlay and swaps the icon.
        mPlayPauseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.D(presenterName, "mPlayPauseImageButton", true);
                if (isTTSPlay == true) {
                    LogUtils.D(presenterName, "pause tts", true);

                    isTTSPlay = false;

                    if (mediaPlayerService != null) {
                        mediaPlayerService.pauseMedia();
                    }
                    // The icon shows the action the next click will take: play while paused, pause
                    // while playing.
                    mPlayPauseImageButton.setImageResource(R.drawable.play);

                } else {
                    LogUtils.D(presenterName, "play tts", true);

                    isTTSPlay = true;

                    if (mediaPlayerService != null) {
                        mediaPlayerService.resumeMedia();
                    }
                    mPlayPauseImageButton.setImageResource(R.drawable.pause);
                }
            }
        });

        ImageButton mStopImageButton = (ImageButton) rootView.findViewById(R.id.stop_image_button);
        // Stop only acts while delayStop is false; then it clears the showing flag, marks playback
        // stopped and dismisses, letting the dismiss listener stop the media.
        mStopImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.D(presenterName, "mStopImageButton", true);

                if (delayStop == false) {
                    Shared.setTTSShowing(context, false);

                    isTTSPlay = false;

                    dialog.dismiss();
                }

            }
        });
    }


    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the result arrives later through
     * serviceConnection, not from this call, and any exception is only logged.
     */
    public void linkService() {
        // bind the media player service
        try {
            LogUtils.D(presenterName, "Try LinkService", true);
            Intent serviceIntent = new Intent(context, MediaPlayerService.class);
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.E(presenterName, e.getMessage());
        }
    }

    public void unlinkService() {
        try {
            if (serviceBinded == true) {
                LogUtils.D(presenterName, "Try UnlinkService", true);
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            LogUtils.E(presenterName, e.getMessage());
        }
    }

    /**
     * The binder cast only works for an in-process MediaPlayerService that returns its
     * LocalBinder. On connect, the service is handed the current postList and showingID before
     * serviceBinded is set.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;

            mediaPlayerService = binder.getService();
            mediaPlayerService.readyTTS(context, postList, showingID, folderHelper);

            serviceBinded = true;

            LogUtils.D(presenterName, "LinkService Connected", true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.D(presenterName, "LinkService Disconnected", true);

            // Called only when the service process dies unexpectedly, not on a normal unbind.
            mediaPlayerService = null;
            serviceBinded = false;
        }
    };

    /**
     * The WebView is kept so later seek bar changes can resize its text.
     */
    public void textSizeOnClickEvent(WebView webView) {
        LogUtils.D(presenterName, "textSizeOnClickEvent", true);
        mWebView = webView;

        popUpFontSizeDialog();
    }

    /**
     * The page's fontSizeChange receives the stored seek bar position as a quoted string, not a
     * pixel size.
     */
    public void resetWebviewFontSize() {
        LogUtils.D(presenterName, "resetWebviewFontSize", true);
        int prevFontPosition = Shared.getPrefFontSize(context);
        if (mWebView != null) {
            mWebView.loadUrl("javascript: fontSizeChange(" + "'" + prevFontPosition + "'" + ")");
        }
    }

    /**
     * Every progress change is saved and applied at once, including the one caused by setProgress
     * in popUpFontSizeDialog when it changes the value; the start and stop callbacks only log.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtils.D(presenterName, "SeekBar onStopTrackingTouch", true);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.D(presenterName, "SeekBar onStartTrackingTouch", true);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.D(presenterName, "SeekBar onProgressChanged", true);

            Shared.setPrefFontSize(context, seekBar.getProgress());
            resetWebviewFontSize();
        }
    };

    /**
     * Builds its own local dialog, separate from the TTS dialog field, so both can exist at once.
     */
    private void popUpFontSizeDialog() {
        LogUtils.D(presenterName, "popUpFontSizeDialog", true);

        isOpenFontSizeDialog = true;
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_font_size, null);
        final Dialog dialog = new Dialog(context);

        rootView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);

        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                isOpenFontSizeDialog = false;
            }
        });

        dialog.show();

        SeekBar seekbar = (SeekBar) rootView.findViewById(R.id.seekbar1);
        // The listener is attached before setProgress, so setting the saved position may fire
        // onProgressChanged, which simply re-saves the same value.
        seekbar.setOnSeekBarChangeListener(seekBarListener);
        seekbar.setProgress(Shared.getPrefFontSize(context));

        TextView ok = (TextView) rootView.findViewById(R.id.ok);
        ok.setTextColor(Color.BLUE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Toggles the bookmark. An existing id is deleted; otherwise the row is created, its image
     * downloaded and its feed JSON copied. A SQLException is logged and no toast is shown.
     */
    public void bookmarkOnClickEvent(DatabaseHelper databaseHelper, ImageButton imageButton, String newsId, String categoryId, String
            title, String summary, String source, String date, String bookmarkCreatedDate, String url) {
        try {
            LogUtils.D(presenterName, "bookmarkOnClickEvent", true);

            //check bookmark exist
            if (isNewsBookmarked(databaseHelper, newsId)) {
                deleteBookmarkRecord(databaseHelper, imageButton, newsId);
                Toast.makeText(context, R.string.bookmark_deleted, Toast.LENGTH_SHORT).show();
            } else {
                createBookmarkRecord(databaseHelper, imageButton, newsId, categoryId, title, summary, source, date, bookmarkCreatedDate, url);
                downloadBookmarkImage(url);
                copyBookmarkedJson();
                Toast.makeText(context, R.string.bookmark_created, Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            LogUtils.E(presenterName, e.getMessage());
        }
    }

    private SingleObserver<BKuse> setBookmarkIcon() {
        return new SingleObserver<BKuse>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.D(presenterName, "SingleObserver setBookmarkIcon onSubscribe", true);
            }

            @Override
            public void onSuccess(BKuse bKuse) {
                LogUtils.D(presenterName, "SingleObserver setBookmarkIcon onSuccess ", true);
                ImageButton imgButton = bKuse.getImageButton();
                boolean isBookmarked = bKuse.getBookmarkFlag();

                if (isBookmarked) {
                    imgButton.setImageResource(R.drawable.bookmark);
                } else {
                    imgButton.setImageResource(R.drawable.unbookmark);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.D(presenterName, "SingleObserver setBookmarkIcon onError: ", true);
                LogUtils.E(presenterName, e.getMessage());
            }
        };
    }


    /**
     * The id is the Bookmark primary key, so this is a key lookup on newsId.
     */
    private boolean isNewsBookmarked(DatabaseHelper databaseHelper, String id) throws SQLException {
        LogUtils.D(presenterName, "isNewsBookmarked", true);
        Dao<Bookmark, String> bookmark = databaseHelper.getDao(Bookmark.class);
        return bookmark.idExists(id);
    }

    /**
     * The icon changes only after deleteById returns; a SQLException skips it and propagates to
     * the caller.
     */
    private void deleteBookmarkRecord(DatabaseHelper databaseHelper, ImageButton imageButton, String id) throws SQLException {
        LogUtils.D(presenterName, "deleteBookmarkRecord", true);

        Dao<Bookmark, String> bookmark = databaseHelper.getDao(Bookmark.class);

        bookmark.deleteById(id);
        imageButton.setImageResource(R.drawable.unbookmark);
    }

    /**
     * The stored image name is the last path segment of the URL. For example, "x/img/a.jpg" gives
     * "a.jpg", and "x/img/" gives "img" because split drops trailing empty parts.
     */
    private void createBookmarkRecord(DatabaseHelper databaseHelper, ImageButton imageButton, String newsId, String categoryId, String title,
                                      String summary, String source, String date, String bookmarkCreatedDate, String imageUrl) throws SQLException {
        LogUtils.D(presenterName, "createBookmarkRecord", true);
        Dao<Bookmark, String> bookmark = databaseHelper.getDao(Bookmark.class);
        String[] separatedArticleNewsImageUrl = imageUrl.split("/");
        String articleNewsImageFileName = separatedArticleNewsImageUrl[separatedArticleNewsImageUrl.length - 1];
        // createOrUpdate overwrites a row with the same newsId instead of failing on a duplicate
        // key.
        bookmark.createOrUpdate(new Bookmark(newsId, categoryId, title, summary, source, date, bookmarkCreatedDate, articleNewsImageFileName));
        imageButton.setImageResource(R.drawable.bookmark);
    }

    private ViewGroup initRootView() {
        LogUtils.D(presenterName, "initRootView", true);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_tts, null);
        rootView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        return rootView;
    }

    /**
     * The repository query runs inside runOnUiThread, so the lookup and the icon change both
     * happen on the main thread.
     */
    public void isNewsBookmarked(final Activity activity, final String newsId, final ImageButton bookmarkImageButton) {
        final BookmarkRepository bookmarkRepository = new BookmarkRepository(databaseHelper);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.D(presenterName, "isNewsBookmarked", true);

                try {
                    if (bookmarkRepository.isNewsBookmarked(newsId)) {
                        bookmarkImageButton.setImageResource(R.drawable.bookmark);
                    } else {
                        bookmarkImageButton.setImageResource(R.drawable.unbookmark);
                    }

                } catch (SQLException e) {
                    LogUtils.E(presenterName, e.getMessage());
                }
            }
        });
    }


    /**
     * The Baidu engine wins when both flags are set. The Google path stops the speech engine and
     * resets the player so it can be prepared again later.
     */
    public void stopSpeech() {
        LogUtils.D(presenterName, "stopSpeech", true);
        if (isBaiduInit) {
            mSpeechSynthesizer.stop();
        } else if (isGoogleInit) {
            if (speech != null) {
                speech.stop();
            }

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }
    }

    /**
     * Unlike stopSpeech this releases the engines; the player is nulled so later stop calls skip
     * it. The TTS dialog is also dismissed if it was created.
     */
    public void clearSpeech() {
        LogUtils.D(presenterName, "clearSpeech", true);
        if (isBaiduInit) {
            mSpeechSynthesizer.release();
        } else if (isGoogleInit) {
            if (speech != null) {
                speech.shutdown();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The delay runs on RxJava's default computation scheduler, and observeOn moves the result
     * back to the main thread, where WebView calls must be made.
     */
    public void getBookmarkFromWeb(final WebView mWebView, ImageButton imgButton, int getTime) {
        if (!loadingDialogShown) {
            DialogUtils.showLoadingDialog(context);
            loadingDialogShown = true;
        }

        Single.just(new BKuse(mWebView, imgButton))
                .delay(getTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getBookmark());
    }

    /**
     * Reads the article fields from the page's bookmarkData() and passes them to
     * bookmarkOnClickEvent. A "notReady" answer triggers one retry two seconds later.
     */
    private SingleObserver<BKuse> getBookmark() {
        return new SingleObserver<BKuse>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.D(presenterName, "SingleObserver getBookmark onSubscribe", true);
            }

            @Override
            public void onSuccess(BKuse bKuse) {
                LogUtils.D(presenterName, "SingleObserver getBookmark onSuccess ", true);
                final WebView webView = bKuse.getWebView();
                final ImageButton imgButton = bKuse.getImageButton();

                String queryBookmarkFromWeb = "javascript:bookmarkData();";

                webView.evaluateJavascript(queryBookmarkFromWeb, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtils.D(presenterName, "getBookmark - BookmarkFromWeb Value: " + s, true);
                        // The page's string comes back as a JSON literal, e.g. "\"notReady\"".
                        try {
                            // If the value is not valid JSON it is logged and the raw string is
                            // used as-is.
                            s = new JSONTokener(s).nextValue().toString();
                        } catch (JSONException e) {
                            LogUtils.E(presenterName, e.getMessage());
                        }

                        if ("notReady".equals(s)) {
                            // retry once after 2 seconds, then give up
                            if (redoGetBookmark == false) {
                                // The loading dialog stays up across the retry because
                                // loadingDialogShown is still true, so only the final outcome
                                // hides it.
                                getBookmarkFromWeb(webView, imgButton, 2000);
                                redoGetBookmark = true;
                            } else {
                                redoGetBookmark = false;
                                DialogUtils.hideLoadingDialog();
                                loadingDialogShown = false;
                                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            redoGetBookmark = false;
                            // The delimiter is the literal "-|@|-", and the value must hold at
                            // least seven fields. In order they are id, category, title, summary,
                            // source, date and image URL.
                            String[] cuttedFileString = s.split("\\-\\|@\\|\\-");

                            // Quote stripping on the first and last fields removes the enclosing
                            // quotes left when the value was not decoded above.
                            String newsId = cuttedFileString[0].replace("\"", "");
                            String categoryId = cuttedFileString[1];
                            String title = cuttedFileString[2];
                            String summary = cuttedFileString[3];
                            String source = cuttedFileString[4];
                            String date = cuttedFileString[5];
                            // The creation date is today's date, not a value read from the page.
                            String bookmarkCreatedDate = TimeUtil.getTodayString();
                            String url = cuttedFileString[6].replace("\"", "");

                            LogUtils.D(presenterName, "Cutted FileString: newsId - " + newsId, true);
                            LogUtils.D(presenterName, "Cutted FileString: categoryId - " + categoryId, true);
                            LogUtils.D(presenterName, "Cutted FileString: newsTitle - " + title, true);
                            LogUtils.D(presenterName, "Cutted FileString: newsDate - " + date, true);
                            LogUtils.D(presenterName, "Cutted FileString: bookmarkCreatedDate - " + bookmarkCreatedDate, true);
                            LogUtils.D(presenterName, "Cutted FileString: imageUrl - " + url, true);

                            // This is the same toggle as a direct click, so an article already
                            // bookmarked is removed here.
                            bookmarkOnClickEvent(databaseHelper, imgButton, newsId, categoryId, title, summary, source, date, bookmarkCreatedDate, url);

                            DialogUtils.hideLoadingDialog();
                            loadingDialogShown = false;
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A failed delayed Single is only logged.
                LogUtils.D(presenterName, "SingleObserver getBookmark onError: ", true);
                LogUtils.E(presenterName, e.getMessage());
            }
        };
    }

    /**
     * Returns null when reading the advertisement config throws a SQLException.
     */
    public String getAdViewUnitId(DatabaseHelper databaseHelper) {
        LogUtils.D(presenterName, "getAdViewUnitId", true);
        String adViewUnitId = null;

        AdvertisementRepository advertisementRepository = new AdvertisementRepository(databaseHelper);

        try {
            adViewUnitId = advertisementRepository.getAdvertisementConfig().getBannerAdId();
        } catch (SQLException e) {
            LogUtils.E(presenterName, e.getMessage());
        }

        return adViewUnitId;
    }

    /**
     * Enabled only when the detail-enable flag is exactly "1" and the current category id matches
     * an entry in the comma-separated category list. For example, list "3,7,12" with category "7"
     * gives true, while an entry " 7" with a space never matches because equals is exact.
     */
    public boolean isBannerAdEnable(DatabaseHelper databaseHelper) {
        LogUtils.D(presenterName, "isBannerAdEnable", true);
        boolean isBannerAdEnable = false;

        AdvertisementRepository advertisementRepository = new AdvertisementRepository(databaseHelper);

        try {
            if (advertisementRepository.getAdvertisementConfig() != null &&
                    advertisementRepository.getAdvertisementConfig().getBannerAdDetailEnable() != null &&
                    !advertisementRepository.getAdvertisementConfig().getBannerAdDetailEnable().isEmpty()) {

                String[] bannerAdCategories = advertisementRepository.getAdvertisementConfig().getBannerAdCat().split(",");
                String categoryId = Shared.getPrefArticleCategoryId(context);
                boolean currentCategoryInList = false;

                for (int i = 0; i < bannerAdCategories.length; i++) {
                    if (bannerAdCategories[i].equals(categoryId)) {
                        currentCategoryInList = true;
                    }
                }

                if (advertisementRepository.getAdvertisementConfig().getBannerAdDetailEnable().equals("1") && currentCategoryInList) {
                    isBannerAdEnable = true;
                }
            }
        } catch (SQLException e) {
            LogUtils.E(presenterName, e.getMessage());
        }

        return isBannerAdEnable;
    }

    public void initWechatSharePopUp(ImageButton wechatShareButtonImageButton) {
        LogUtils.D(presenterName, "initWechatSharePopUp", true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_wechat_share_menu, null);

        int[] location = new int[2];
        wechatShareButtonImageButton.getLocationOnScreen(location);
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // dp values become pixels as dp times density, rounded by adding 0.5; at density 2, the 12
        // dp bottom offset becomes 24 pixels, and the horizontal offset is 0.
        float scale = context.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (0 * scale + 0.5f);
        int bottomDpAsPixels = (int) (12 * scale + 0.5f);
        Activity activity = (Activity) context;
        // The popup is not laid out yet, so it is measured unconstrained to learn its natural
        // width and height for positioning.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popUpWindowWidth = view.getMeasuredWidth();
        int popUpWindowHeight = view.getMeasuredHeight();

        if (LayoutUtils.isLargeScreenSize(context)) {
            // On large screens the popup is centred above the button. With the button at x=500,
            // 100 wide, and a popup 300 wide, x is 500+50-150=400, and its bottom edge sits at the
            // button's top.
            popupWindow.showAtLocation(wechatShareButtonImageButton, Gravity.NO_GRAVITY, location[0] + wechatShareButtonImageButton.getWidth() / 2 - popUpWindowWidth / 2, location[1] - popUpWindowHeight);
        } else {
            // Other screens anchor the popup to the window's bottom end, offset by the pixel
            // values computed above.
            popupWindow.showAtLocation((View) activity.findViewById(R.id.wechat_share_button_image_button), Gravity.BOTTOM | Gravity.END, dpAsPixels, bottomDpAsPixels);
        }
        popupWindowSetOnTouchListener(popupWindow);
        popupMenuSetOnClickListener(view, popupWindow);
    }

    /**
     * Any touch that reaches the content view dismisses the popup and is consumed.
     */
    private void popupWindowSetOnTouchListener(final PopupWindow popupWindow) {
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.D(presenterName, "popupWindowSetOnTouchListener", true);
                popupWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * Both menu items pass their own view id, and shareToWechat picks the chat or timeline scene
     * from it.
     */
    private void popupMenuSetOnClickListener(View view, final PopupWindow popupWindow) {
        LogUtils.D(presenterName, "popupMenuSetOnClickListener", true);
        View wechatShareSessionTextView = view.findViewById(R.id.wechat_share_session_text_view);
        View wechatShareTimelineTextView = view.findViewById(R.id.wechat_share_timeline_text_view);

        wechatShareSessionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWechat(view.getId());
                popupWindow.dismiss();
            }
        });

        wechatShareTimelineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWechat(view.getId());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is mapped to false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        LogUtils.D(presenterName, "isPackageInstalled", true);
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E(presenterName, e.getMessage());
            return false;
        }
    }

    /**
     * Checks run in order: share disabled shows a toast, a missing app id returns silently, and
     * WeChat not installed shows a toast. Only after these is the web page message built and sent.
     */
    public void shareToWechat(int viewId) {
        LogUtils.D(presenterName, "shareToWechat", true);
        boolean isWechatShareEnable = getIsWechatShareEnable();

        if (isWechatShareEnable == false) {
            String message = "WeChat Share function is disabled";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getWechatAppId() == null || getWechatAppId().isEmpty()) {
            return;
        }

        if (!isPackageInstalled("com.tencent.mm", context.getPackageManager())) {
            String message = context.getResources().getString(R.string.wechat_not_installed);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {

            String articleNewsShortUrl = Shared.getPrefArticleNewsShortUrl(context);
            String articleNewsTitle = Shared.getPrefArticleNewsTitle(context);
            String articleNewsShareUrl = Shared.getPrefArticleNewsShareUrl(context);

            IWXAPI api = WXAPIFactory.createWXAPI(context, getWechatAppId());

            api.registerApp(getWechatAppId());

            WXWebpageObject webpageObject = new WXWebpageObject();
            // The short URL is preferred with backslashes removed, as in openShareDialog;
            // otherwise the full share URL is used.
            if(articleNewsShortUrl != null && !"".equals(articleNewsShortUrl)){
                webpageObject.webpageUrl = articleNewsShortUrl.replace("\\", "");
            }else{
                webpageObject.webpageUrl = articleNewsShareUrl;
            }

            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = articleNewsTitle;

            String wechatShareImageUrl = Shared.getPrefWeChatShareImageUrl(context);
            try {
                // A missing or undecodable image file yields null, and any exception, such as from
                // a null URL, also falls back to the launcher icon as the thumbnail.
                Bitmap bitmap = getWeChatImage(wechatShareImageUrl);

                if (bitmap != null) {
                    msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 200, 200, true));
                } else {
                    msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                }
            } catch (Exception e) {
                LogUtils.E(presenterName, e.getMessage());
                msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The current time in milliseconds serves as the transaction id, so each request is
            // labelled distinctly.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The chat item sends to a WeChat session; any other id sends to the timeline.
            req.scene = viewId == R.id.wechat_share_session_text_view ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            api.sendReq(req);
        }
    }

    private String getWechatAppId() {
        LogUtils.D(presenterName, "getWechatAppId", true);
        // A new repository is built on each call, and shareToWechat calls this several times per
        // share.
        CommonRepository commonRepository = new CommonRepository(databaseHelper);
        return commonRepository.getWechatAppId();
    }

    public boolean getIsWechatShareEnable() {
        LogUtils.D(presenterName, "getIsWechatShareEnable", true);
        CommonRepository commonRepository = new CommonRepository(databaseHelper);
        return commonRepository.isWechatShareEnable();
    }

    public void downloadBookmarkImage(final String url) {
        LogUtils.D(presenterName, "downloadBookmarkImage", true);
        RxRequestHelper rxRequestHelper = new RxRequestHelper();
        LogUtils.D(presenterName, "bookmarkImageUrl: " + url, true);
        BookmarkImageRequestProcess bookmarkImageRequestProcess = new BookmarkImageRequestProcess(rxApiService, rxRequestHelper,
                requestsProcessCallback, url, context);
        // The download runs through the request process with the callback from the constructor,
        // which is null when the four-argument constructor was used.
        bookmarkImageRequestProcess.Interpreter();
    }

    /**
     * The feed JSON of the page holding the bookmarked article is kept under the news id. For
     * example, category "5", page "2" and news "123" copy client/feed/5/2.json to
     * bookmark/json/123.json. The ids come from the bookmarked-article preferences, not from
     * arguments, and copy errors are only logged.
     */
    public void copyBookmarkedJson() {
        LogUtils.D(presenterName, "copyBookMarkedJson", true);
        String categoryId = Shared.getPrefBookmarkedCategoryId(context);
        String pageNumber = Shared.getPrefBookmarkedPageNumber(context);
        String newsId = Shared.getPrefBookmarkedNewsId(context);

        // old json
        FolderHelper folderHelper = new FolderHelper(context);
        File sourceFile = new File(folderHelper.getAppFolder(false), "client/feed/" + categoryId + File.separator + pageNumber + ".json");

        // bookmark json target
        File bookmarkFolder = folderHelper.getAppSubFolder("bookmark/json", false);
        File targetFile = new File(bookmarkFolder, newsId + ".json");

        try {
            FileUtils.fileCopy(sourceFile, targetFile);
        } catch (IOException e) {
            LogUtils.E(presenterName, e.getMessage());
        }
    }

    public void downloadWeChatImage() {
        LogUtils.D(presenterName, "downloadWeChatImage", true);
        String wechatShareImageUrl = Shared.getPrefWeChatShareImageUrl(context);

        RxRequestHelper rxRequestHelper = new RxRequestHelper();
        // The image URL comes from the same preference that getWeChatImage later uses to find the
        // file name.
        WeChatShareImageRequestProcess wechatShareImageRequestProcess = new WeChatShareImageRequestProcess(rxApiService, rxRequestHelper, requestsProcessCallback, wechatShareImageUrl, context);
        wechatShareImageRequestProcess.Interpreter();
    }

    /**
     * Looks in the "WeChat Share Image" subfolder for the file named by the URL's last path
     * segment. decodeFile returns null when the file is missing or cannot be decoded.
     */
    private Bitmap getWeChatImage(String wechatShareImageUrl) {
        LogUtils.D(presenterName, "getWeChatImage", true);
        String[] separatedWeChatImageUrl = wechatShareImageUrl.split("/");
        String wechatShareImageFileName = separatedWeChatImageUrl[separatedWeChatImageUrl.length - 1];
        FolderHelper folderHelper = new FolderHelper(context);
        File sourceFolder = folderHelper.getAppSubFolder("WeChat Share Image", false);
        File file = new File(sourceFolder, wechatShareImageFileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }


}

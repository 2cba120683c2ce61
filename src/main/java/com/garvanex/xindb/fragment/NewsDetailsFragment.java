/*
 * Shows one news article and prepares the post list that the presenter's TTS dialog reads. On view
 * creation it reads the arguments and values kept in Shared, builds a presenter around the
 * injected database and API helpers, and fills postList and newsID. Outside the bookmark path,
 * that list comes from numbered JSON page files in the category's feed folder; on the bookmark
 * path it is one post made from the HTML passed in the arguments. Toolbar buttons either post
 * EventBus events or call the presenter, and the EventBus handlers send playback, stop and close
 * events back to the presenter. onDestroyView undoes the binding, the event registration, the
 * pending banner delay and the presenter's speech and service links.
 */
package com.garvanex.xindb.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.Constants;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.data.FeedJson;
import com.garvanex.xindb.data.Post;
import com.garvanex.xindb.event.CloseTTSDialogEvent;
import com.garvanex.xindb.event.GetBookmarkEvent;
import com.garvanex.xindb.event.PlayPauseMediaPlayerEvent;
import com.garvanex.xindb.event.RefreshDetailPostWebViewEvent;
import com.garvanex.xindb.event.StopSpeechEvent;
import com.garvanex.xindb.event.UpdateFontSizeEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.mvpview.NewsDetailsFragmentView;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.presenter.NewsDetailsFragmentPresenter;
import com.garvanex.xindb.service.MediaPlayerService;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as the presenter's view, as the listener for its own toolbar buttons, and as the request
 * callback that is handed to the presenter when it is built.
 */
public class NewsDetailsFragment extends BaseFragment implements NewsDetailsFragmentView, View.OnClickListener,
        RequestsProcessCallback {

    /**
     * These buttons are bound by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView, so they are only valid between those two calls.
     */
    @BindView(R.id.speaker_image_button)
    ImageButton mSpeakerImageButton;
    WebView mWebView;
    @BindView(R.id.share_image_button)
    ImageButton mShareImageButton;
    @BindView(R.id.wechat_share_button_image_button)
    ImageButton mWechatShareImageButton;
    @BindView(R.id.font_size_image_button)
    ImageButton mFontSizeImageButton;
    @BindView(R.id.bookmark_image_button)
    ImageButton mBookMarkImageButton;

    /**
     * Both injected fields are filled by the inject(this) call in onCreateView, which comes before
     * the presenter is built, so the presenter always receives non-null helpers as long as that
     * order is kept.
     */
    @Inject
    DatabaseHelper databaseHelper;
    @Inject
    RxApiService rxApiService;

    private NewsDetailsFragmentPresenter newsDetailsFragmentPresenter;
    private Unbinder unbinder;
    private Fragment newsDetailsWebViewFragment;

    /**
     * Every permission request in grantPermissions uses this request code, and
     * onRequestPermissionsResult only branches on this value.
     */
    private static final int APP_PERMISSION_RESULT = 110;
    private MediaPlayerService mpService;
    private String newsIdList, newsHtmlContent, newsContent, catId, newsDate, newsId, newsTitle, shareUrl, isFromBookmark;
    /**
     * Holds the numeric form of newsId and is handed to popTTSDialog; it stays 0 unless the feed
     * path finishes with matching counts and newsId parses as an integer.
     */
    private int newsID;
    private LinearLayout optionBar;
    /**
     * The whole array is requested together whenever grantPermissions finds that any permission it
     * checks is missing.
     */
    private final String[] permissionsToRequest = new String[]{
            INTERNET, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE
    };
    /**
     * This is the list passed to popTTSDialog. It stays null when catId is null, when the folder
     * cannot be listed, when the page counts disagree, or when the bookmark path throws.
     */
    private List<Post> postList;
    /**
     * Every button case in onClick checks this flag, so while it is true no toolbar click has any
     * effect.
     */
    private boolean delayTTS = false;
    /**
     * Root folder for the per-category feeds; parsePostContent expects pages named 1.json, 2.json
     * and so on inside the folder named after catId.
     */
    private static String catJsonPath = FileUtils.getSDPATH() + Constants.appFolder + "/client/feed/";
    private FolderHelper folderHelper;
    /**
     * Only the exact value "Bookmark" switches parsePostContent to the single-post path; null,
     * empty or any other value keeps the feed path.
     */
    private String callFrom = "";
    private boolean fromBookmark = false;
    private RequestsProcessCallback requestsProcessCallback = this;
    /**
     * This is set when the delayed banner subscription starts and disposed in onDestroyView, which
     * cancels the one-second delay so no banner is added to a view that has been torn down.
     */
    private Disposable adViewDisposable;

    Handler handler = new Handler();
    Runnable emptyRunnable = new Runnable() {

        public void run() {
        }

    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The order of steps matters here: views are bound and the fields injected before the
     * presenter is built, and parsePostContent runs before popTTSDialog so that a reopened dialog
     * gets the post list and newsID.
     */
    @SuppressLint("JavaScriptInterface")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        fragmentName = "NewsDetailsFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        unbinder = ButterKnife.bind(this, view);
        // Needed for the @Subscribe handlers below; the matching unregister is in onDestroyView,
        // so a view rebuilt without a new onCreate registers again here.
        EventBus.getDefault().register(this);
        optionBar = (LinearLayout) view.findViewById(R.id.setting_container);
        // This fills databaseHelper and rxApiService, which the presenter constructor and
        // isBannerAdEnable below read.
        BaseApplication.getApplicationComponent().inject(this);

        // getArguments() must be non-null here; a key that is missing from the bundle gives null
        // rather than an exception.
        newsId = getArguments().getString("news_id");
        newsTitle = getArguments().getString("news_title");
        newsDate = getArguments().getString("news_date");
        isFromBookmark = getArguments().getString("isFromBookmark");
        // Any exception while reading "from" is only logged, and fromBookmark then stays false,
        // which selects the feed path.
        try {
            callFrom = getArguments().getString("from");
            if (!"".equals(callFrom)) {
                if ("Bookmark".equals(callFrom)) {
                    fromBookmark = true;
                }
            }
        } catch (Exception e) {
            LogUtils.E(fragmentName, "onCreateView error " + e.getMessage());
        }

        newsIdList = Shared.getPrefArticleNewsIdList(me);
        newsHtmlContent = getArguments().getString("html_content");
        newsContent = getArguments().getString("news_content");
        // catId is read through Shared rather than from the arguments, and it names the feed
        // folder that parsePostContent lists.
        catId = Shared.getPrefArticleCategoryId(me);

        Shared.getPrefArticleNewsDateList(me);
        Shared.getPrefArticleNewsPageList(me);

        DialogUtils.hideLoadingDialog();
        folderHelper = new FolderHelper(getActivity());

        newsDetailsFragmentPresenter = new NewsDetailsFragmentPresenter(getActivity(),
                folderHelper, databaseHelper, rxApiService, requestsProcessCallback);
        // The presenter holds this view from here until unbindView in onDestroyView.
        newsDetailsFragmentPresenter.bindView(this);

        // With banners enabled, the inflated root is emitted after a one-second delay, which runs
        // on RxJava's computation scheduler by default, and it is then observed on the main thread
        // so initAdView() can add views.
        if (newsDetailsFragmentPresenter.isBannerAdEnable(databaseHelper)) {
            Single.just(view)
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(initAdView());
        }
        // This must run before popTTSDialog below, because that call reads postList and newsID.
        parsePostContent();
        firebaseLogEvent();
        newsDetailsFragmentPresenter.isNewsBookmarked(getActivity(), newsId, mBookMarkImageButton);

        /*Reopen the TTS dialog if it was showing*/
        if (Shared.getTTSShowing(me)) {
            newsDetailsFragmentPresenter.popTTSDialog(postList, newsID);
        }

        return view;
    }

    @Override
    public void InitWebViewContent(String newsHtmlContent, String newsContent, String optionBar, String isNightMode, String isChineseFont, String webViewScrollPosition, String shareUrl, String isFromGoogleAnalytic) {

    }

    @Override
    public void InitSpeechSynthesizer() {
    }

    /**
     * When the screen was reached from the media session notification, the flag is cleared first
     * so the event fires only once, and the event then carries the news id and date stored for
     * that notification.
     */
    @Override
    public void onResume() {
        LogUtils.D(fragmentName, "onResume", true);
        super.onResume();
        if (Shared.getNotificationFromMediaSession(me)) {
            Shared.setNotificationFromMediaSession(me, false);
            RefreshDetailPostWebViewEvent refreshDetailPostWebViewEvent = new RefreshDetailPostWebViewEvent();
            refreshDetailPostWebViewEvent.setNewsId(Shared.getNotificationShowingNewsID(me));
            refreshDetailPostWebViewEvent.setNewsDate(Shared.getNotificationShowingNewsDate(me));
            EventBus.getDefault().post(refreshDetailPostWebViewEvent);
        }
        // This runs on every resume, so the WeChat button's visibility follows the presenter's
        // current setting each time the screen comes back.
        InitImageButtons();

    }

    @Override
    public void onPause() {
        LogUtils.D(fragmentName, "onPause", true);
        super.onPause();
    }

    /**
     * The views are unbound and EventBus is unregistered first, so no event is delivered after
     * teardown. The banner delay is then cancelled, and last the presenter is detached and its
     * speech and service are released.
     */
    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // adViewDisposable stays null when banners were disabled, because no subscription was
        // made.
        if (adViewDisposable != null) adViewDisposable.dispose();
        newsDetailsFragmentPresenter.unbindView();
        newsDetailsFragmentPresenter.clearSpeech();
        newsDetailsFragmentPresenter.unlinkService();
        super.onDestroyView();
    }

    @Override
    public final void InitImageButtons() {
        LogUtils.D(fragmentName, "InitImageButtons", true);

        mFontSizeImageButton.setOnClickListener(this);
        mBookMarkImageButton.setOnClickListener(this);
        mSpeakerImageButton.setOnClickListener(this);
        if (!newsDetailsFragmentPresenter.getIsWechatShareEnable()) {
            mWechatShareImageButton.setVisibility(View.GONE);
        }else {
            mWechatShareImageButton.setVisibility(View.VISIBLE);
        }
        mWechatShareImageButton.setOnClickListener(this);
        mShareImageButton.setOnClickListener(this);
    }

    /**
     * The speaker case requests permissions and opens the TTS dialog in the same call, so the
     * dialog opens without waiting for the permission result. The font size and bookmark cases go
     * out as EventBus events to subscribers outside this class, while the share cases go to the
     * presenter.
     */
    @Override
    public void onClick(View view) {
        LogUtils.D(fragmentName, "onClick", true);
        switch (view.getId()) {
            case R.id.speaker_image_button:
                if (!delayTTS) {
                    handler.post(emptyRunnable);
                    grantPermissions();
                    newsDetailsFragmentPresenter.popTTSDialog(postList, newsID);
                }
                break;
            case R.id.font_size_image_button:
                if (!delayTTS) {
                    UpdateFontSizeEvent updateFontSizeEvent = new UpdateFontSizeEvent();
                    EventBus.getDefault().post(updateFontSizeEvent);
                }
                break;
            case R.id.bookmark_image_button:
                if (!delayTTS) {
                    Shared.getPrefBookmarkImageUrl(me);
                    // The event carries the bookmark button itself, so its subscriber can work on
                    // that exact view.
                    EventBus.getDefault().post(new GetBookmarkEvent(mBookMarkImageButton));
                }
                break;
            case R.id.share_image_button:
                if (!delayTTS) {
                    newsDetailsFragmentPresenter.openShareDialog();
                }
                break;
            case R.id.wechat_share_button_image_button:
                if (!delayTTS) {
                    // The image download is started before the WeChat popup is set up, anchored on
                    // the WeChat button.
                    newsDetailsFragmentPresenter.downloadWeChatImage();
                    newsDetailsFragmentPresenter.initWechatSharePopUp(mWechatShareImageButton);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.D(fragmentName, "onRequestPermissionsResult", true);
        switch (requestCode) {
            case APP_PERMISSION_RESULT:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                }
        }
    }

    /**
     * The four permissions are checked in order, and at the first one that is missing the whole
     * permissionsToRequest array is requested once. When all four are granted, nothing is
     * requested.
     */
    public void grantPermissions() {
        LogUtils.D(fragmentName, "grantPermissions", true);
        if (ContextCompat.checkSelfPermission(getActivity(), INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    permissionsToRequest,
                    APP_PERMISSION_RESULT);
        } else if (ContextCompat.checkSelfPermission(me, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    permissionsToRequest,
                    APP_PERMISSION_RESULT);
        } else if (ContextCompat.checkSelfPermission(me, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    permissionsToRequest,
                    APP_PERMISSION_RESULT);
        } else if (ContextCompat.checkSelfPermission(me, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    permissionsToRequest,
                    APP_PERMISSION_RESULT);
        }
    }

    /**
     * Observer for the delayed Single in onCreateView. It keeps its Disposable so onDestroyView
     * can cancel the delay. On success it builds a smart banner, centred horizontally just above
     * setting_container, and adds it to news_details_relative_layout. On error it only logs, so
     * the screen simply has no banner.
     */
    private SingleObserver<View> initAdView() {
        return new SingleObserver<View>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.D(fragmentName, "SingleObserver initAdView onSubscribe", true);
                adViewDisposable = d;
            }

            @Override
            public void onSuccess(View view) {
                LogUtils.D(fragmentName, "SingleObserver initAdView onSuccess ", true);
                AdView adView =
                        new AdView(me);
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The ABOVE rule only takes effect if setting_container is a sibling inside the
                // same RelativeLayout the banner is added to.
                params.addRule(RelativeLayout.ABOVE, R.id.setting_container);
                adView.setLayoutParams(params);
                adView.setAdSize(AdSize.SMART_BANNER);

                // The ad unit id is read from the database through the presenter, and both the
                // size and the unit id are set before loadAd, as AdView requires.
                adView.setAdUnitId(newsDetailsFragmentPresenter.getAdViewUnitId(databaseHelper));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.news_details_relative_layout);
                relativeLayout.addView(adView);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.D(fragmentName, "SingleObserver initAdView onError: ", true);
                LogUtils.E(fragmentName, e.getMessage());
            }
        };
    }

    /**
     * This copies the player state into the presenter's isTTSPlay flag and swaps the presenter's
     * button icon: the pause icon while playing and the play icon otherwise. ThreadMode.MAIN
     * delivers the event on the main thread, which the icon change needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playPauseMediaPlayer(PlayPauseMediaPlayerEvent playPauseMediaPlayerEvent) {
        LogUtils.D(fragmentName, "playPauseMediaPlayer - " + playPauseMediaPlayerEvent.play, true);
        newsDetailsFragmentPresenter.isTTSPlay = playPauseMediaPlayerEvent.play;
        if (playPauseMediaPlayerEvent.play) {
            newsDetailsFragmentPresenter.mPlayPauseImageButton.setImageResource(R.drawable.pause);
        } else {
            newsDetailsFragmentPresenter.mPlayPauseImageButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * This forwards a stop request from any EventBus poster to the presenter's speech.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopSpeechEvent(StopSpeechEvent stopSpeechEvent) {
        LogUtils.D(fragmentName, "stopSpeechEvent", true);
        newsDetailsFragmentPresenter.stopSpeech();
    }

    /**
     * This lets code outside the presenter close its TTS dialog through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePresenterTTSDialog(CloseTTSDialogEvent closeTTSDialogEvent) {
        LogUtils.D(fragmentName, "closePresenterTTSDialog", true);
        newsDetailsFragmentPresenter.closeTTSDialog();
    }

    /**
     * Builds and adds the same banner synchronously, with no delay and no Disposable to cancel.
     */
    private void initAdView(View view) {
        LogUtils.D(fragmentName, "initAdView", true);
        AdView adView =
                new AdView(me);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, R.id.setting_container);
        adView.setLayoutParams(params);
        adView.setAdSize(AdSize.SMART_BANNER);

        adView.setAdUnitId(newsDetailsFragmentPresenter.getAdViewUnitId(databaseHelper));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.news_details_relative_layout);
        relativeLayout.addView(adView);
    }

    /**
     * Logs a SELECT_CONTENT analytics event carrying the article's id and title strings, once per
     * onCreateView.
     */
    private void firebaseLogEvent() {
        LogUtils.D(fragmentName, "firebaseLogEvent", true);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(me);
        Bundle bundle = new Bundle();
        bundle.putString("news_id", newsId);  // Custom parameter
        bundle.putString("news_title", newsTitle);  // Custom parameter
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * The feed path reads pages 1.json to N.json in order, where N is the number of entries in the
     * category folder, so a folder with 3 entries gives 1.json, 2.json and 3.json. Each post's
     * content becomes its title, the U+3002 full stop, a space and its content, with the HTML
     * stripped. The bookmark path builds one post from the arguments in the same format.
     */
    private void parsePostContent() {
        LogUtils.D(fragmentName, "parsePostContent", true);
        if (!fromBookmark) {
            try {
                if (catId != null) {
                    List<Post> detailPostList = new ArrayList<>();
                    File file = new File(catJsonPath + catId);
                    // listFiles() returns null when the folder is missing; the exception from
                    // .length then goes to the outer catch and postList stays null. The count
                    // includes every entry in the folder, not only JSON files.
                    int pageLength = file.listFiles().length;
                    int postListSize = 0;
                    FileInputStream fileInputStream = null;
                    Gson gson = new Gson();
                    for (int i = 1; i <= pageLength; i++) {
                        try {
                            // If a numbered page is missing, FileInputStream throws; the inner
                            // catch logs this and the loop moves on to the next page number.
                            File jsonFile = new File(catJsonPath + catId + "/" + i + ".json");
                            fileInputStream = new FileInputStream(jsonFile);
                            FileChannel fileChannel = null;
                            MappedByteBuffer mappedFile = null;
                            String json = null;
                            try {
                                fileChannel = fileInputStream.getChannel();
                                mappedFile = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
                                // The bytes are decoded with the platform default charset. If
                                // mapping fails, json stays null, the finally still closes the
                                // stream, and Gson then returns null, so returnPostList throws and
                                // that page is skipped.
                                json = Charset.defaultCharset().decode(mappedFile).toString();
                            } catch (Exception e) {
                                LogUtils.E(fragmentName, e.getMessage());
                            } finally {
                                fileInputStream.close();
                            }
                            FeedJson feedJson = null;
                            if (jsonFile.exists()) {
                                feedJson = gson.fromJson(json, FeedJson.class);
                                List<Post> posts = feedJson.returnPostList();
                                // The page's size is counted before any of its posts are added,
                                // and the check after the loop relies on this.
                                postListSize = postListSize + posts.size();
                                for (int j = 0; j < posts.size(); j++) {
                                    String content = posts.get(j).getTitle() + "\u3002" + " " + posts.get(j).returnContent();
                                    // From API 24 (N) the two-argument fromHtml is used in legacy
                                    // mode, and older versions fall back to the one-argument form.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        content = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
                                    } else {
                                        content = Html.fromHtml(content).toString();
                                    }
                                    posts.get(j).setContent(content);
                                    detailPostList.add(posts.get(j));
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.E(fragmentName, e.getMessage());
                        }
                    }
                    // A page that throws partway through its posts has already added its full
                    // size, so the counts differ and the whole list is dropped; a page that fails
                    // before it is counted does not cause a difference. For example, pages of 10
                    // and 8 posts give 18 against 18, but a failure at the third post of the
                    // second page gives 18 against 12.
                    if (detailPostList.size() == postListSize) {
                        LogUtils.D(fragmentName, "Right Post Size", true);

                        postList = detailPostList;
                        // postList is assigned before the parse, so if newsId is null or not
                        // numeric, postList stays set, newsID stays 0, and the error is logged by
                        // the outer catch.
                        newsID = Integer.parseInt(newsId);
                    } else {
                        LogUtils.D(fragmentName, "Wrong Post Size", true);

                    }
                }
            } catch (Exception e) {
                LogUtils.E(fragmentName, e.getMessage());
            }
        } else {
            // Builds a single post from the arguments. catId comes from Shared, and the news id is
            // whatever newsID holds at this point.
            List<Post> detailPostList = new ArrayList<>();
            try {
                Post post = new Post();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newsHtmlContent = Html.fromHtml(newsHtmlContent, Html.FROM_HTML_MODE_LEGACY).toString();
                } else {
                    newsHtmlContent = Html.fromHtml(newsHtmlContent).toString();
                }
                // The title is put in front of the stripped text with the same separator as the
                // feed path, so both paths produce the same content format.
                newsHtmlContent = newsTitle + "\u3002" + " " + newsHtmlContent;
                post.setContent(newsHtmlContent);
                post.setCatId(catId);
                post.setNewsDate(newsDate);
                post.setNewsId(newsID);
                detailPostList.add(post);
                postList = detailPostList;
            } catch (Exception e) {
                LogUtils.E(fragmentName, e.getMessage());
            }
        }
    }

    @Override
    public void onProcessComplete() {

    }

    @Override
    public void onProcessError(Throwable error) {

    }
}

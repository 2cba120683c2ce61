/*
 * Shows one news article in a WebView, and a presenter does the page work. onCreateView reads the
 * article identifiers from arguments and shared preferences, then builds the presenter. It loads
 * the page at once, or, when isFromFcm is "yes", it first runs a notification JSON request. That
 * request's onProcessComplete loads the page and its onProcessError opens MainWithAdActivity. Once
 * the page is loaded, EventBus events drive font size, bookmarks, paging and reload, either
 * through presenter calls or through JavaScript run in the page. The fragment stays registered on
 * EventBus from onCreateView until onDestroyView.
 */
package com.garvanex.xindb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.activity.MainWithAdActivity;
import com.garvanex.xindb.event.GetBookmarkEvent;
import com.garvanex.xindb.event.GoToNextPostPageEvent;
import com.garvanex.xindb.event.GoToPrevPostPageEvent;
import com.garvanex.xindb.event.RefreshDetailPostWebViewEvent;
import com.garvanex.xindb.event.UpdateFontSizeEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.mvpview.NewsDetailsFragmentView;
import com.garvanex.xindb.network.NotificationJsonRequestProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.network.RxRequestHelper;
import com.garvanex.xindb.presenter.NewsDetailsFragmentPresenter;
import com.garvanex.xindb.utils.LogUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailsWebViewFragment extends BaseFragment implements NewsDetailsFragmentView,
        RequestsProcessCallback {
    /**
     * The page inputs are kept in fields so that onProcessComplete can repeat the same
     * InitWebViewContent call after the notification request has finished.
     */
    private String catId;
    private String newsId;
    private String newsDate;
    private String newsIdList;
    private String newsDateList;
    private String newsPageList;
    private String isFromBookmark;
    private String isFromFcm;

    /**
     * Set by inject(this) in onCreateView, which must run before the presenter is constructed
     * because the presenter receives this reference.
     */
    @Inject
    RxApiService rxApiService;

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by the binding's unbind, so it is only
     * usable between those two points.
     */
    @BindView(R.id.news_details_web_view)
    public WebView mWebView;
    private NewsDetailsFragmentPresenter newsDetailsFragmentPresenter;
    private FolderHelper folderHelper;
    private Unbinder unbinder;
    /**
     * Handed to the presenter for its image downloads. Their completion needs nothing of this
     * page, so it does not go to onProcessComplete, which loads the page.
     */
    private RequestsProcessCallback imageRequestsProcessCallback = new RequestsProcessCallback() {
        @Override
        public void onProcessComplete() {
            LogUtils.D(fragmentName, "image onProcessComplete", true);
        }

        @Override
        public void onProcessError(Throwable e) {
            LogUtils.D(fragmentName, "image onProcessError", true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details_web_view, container, false);
        fragmentName = "NewsDetailsWebViewFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        // The bind must come before any page load, because mWebView stays null until then.
        unbinder = ButterKnife.bind(this, view);
        BaseApplication.getApplicationComponent().inject(this);
        // EventBus rejects a second registration of the same subscriber, so this call relies on
        // the matching unregister in onDestroyView each time the view is torn down.
        EventBus.getDefault().register(this);

        // The category id and the page list always come from preferences, while the id list and
        // the date list depend on how the article was opened.
        catId = Shared.getPrefArticleCategoryId(getContext());
        newsId = getArguments().getString("news_id");
        newsDate = getArguments().getString("news_date");
        newsPageList = Shared.getPrefArticleNewsPageList(getContext());
        isFromFcm = getArguments().getString("isFromFcm");
        isFromBookmark = getArguments().getString("isFromBookmark");
        // An article opened from a bookmark carries its own id and date lists in the arguments;
        // any other value reads the lists saved in preferences.
        if (isFromBookmark.equals("yes")) {
            newsIdList = getArguments().getString("news_id_list");
            newsDateList = getArguments().getString("news_date_list");
        } else {
            newsIdList = Shared.getPrefArticleNewsIdList(getContext());
            newsDateList = Shared.getPrefArticleNewsDateList(getContext());
        }
        folderHelper = new FolderHelper(getActivity());
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // The presenter gets imageRequestsProcessCallback rather than this, so its image downloads
        // never trigger onProcessComplete and never reload the page.
        newsDetailsFragmentPresenter = new NewsDetailsFragmentPresenter(getActivity(), folderHelper,
                databaseHelper, rxApiService, imageRequestsProcessCallback);
        newsDetailsFragmentPresenter.bindView(this);

        // On the notification path the page load is deferred: this fragment is passed as the
        // request callback, and onProcessComplete makes the load.
        if (isFromFcm.equals("yes")) {
            RxRequestHelper rxRequestHelper = new RxRequestHelper();
            NotificationJsonRequestProcess notificationJsonRequestProcess
                    = new NotificationJsonRequestProcess(rxApiService, rxRequestHelper, this, getContext());
            notificationJsonRequestProcess.Interpreter();
        } else {
            InitWebViewContent(catId, newsId, newsDate, newsIdList, newsDateList, newsPageList,
                    isFromBookmark, isFromFcm);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Forwards all eight inputs together with mWebView to the presenter. It is called directly
     * from onCreateView, or later from onProcessComplete.
     */
    @Override
    public void InitWebViewContent(String catId, String newsId, String newsDate, String newsIdList,
                                   String newsDateList, String newsPageList, String isFromBookmark,
                                   String isFromFcm) {
        LogUtils.D(fragmentName, "InitWebViewContent", true);
        newsDetailsFragmentPresenter.initWebViewContent(mWebView, catId, newsId, newsDate, newsIdList,
                newsDateList, newsPageList, isFromBookmark, isFromFcm);
    }

    @Override
    public void InitImageButtons() {

    }

    @Override
    public void InitSpeechSynthesizer() {
        LogUtils.D(fragmentName, "InitSpeechSynthesizer", true);
    }

    /**
     * Repeats the load with the fields stored in onCreateView, so those fields must not change
     * between the request and its completion.
     */
    @Override
    public void onProcessComplete() {
        LogUtils.D(fragmentName, "onProcessComplete", true);
        InitWebViewContent(catId, newsId, newsDate, newsIdList, newsDateList, newsPageList,
                isFromBookmark, isFromFcm);
    }

    /**
     * Starts MainWithAdActivity with an explicit intent and no extras; this fragment is not closed
     * here.
     */
    @Override
    public void onProcessError(Throwable e) {
        LogUtils.D(fragmentName, "onProcessError", true);
        Intent intent = new Intent();

        intent.setClass(getContext(), MainWithAdActivity.class);
        startActivity(intent);
    }

    /**
     * EventBus subscriber
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFontSize(UpdateFontSizeEvent updateFontSizeEvent) {
        LogUtils.D(fragmentName, "updateFontSize", true);
        newsDetailsFragmentPresenter.textSizeOnClickEvent(mWebView);
    }

    /**
     * EventBus subscriber
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBookmark(GetBookmarkEvent getBookmarkEvent) {
        LogUtils.D(fragmentName, "getBookmark", true);
        // Passes the image button carried by the event, and the fixed value 0, on to the
        // presenter.
        newsDetailsFragmentPresenter.getBookmarkFromWeb(mWebView, getBookmarkEvent.imageButton, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToNextPostPage(GoToNextPostPageEvent goToNextPostPageEvent) {
        LogUtils.D(fragmentName, "goToNextPostPage", true);
        // Calls newsContainer.next() inside the loaded page, so it only has an effect once the
        // page has defined newsContainer.
        mWebView.loadUrl("javascript: newsContainer.next()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToPrevPostPage(GoToPrevPostPageEvent goToPrevPostPageEvent) {
        LogUtils.D(fragmentName, "goToPrevPostPage", true);
        mWebView.loadUrl("javascript: newsContainer.prev()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDetailPostWebView(RefreshDetailPostWebViewEvent refreshDetailPostWebViewEvent) {
        LogUtils.D(fragmentName, "refreshDetailPostWebView", true);
        // Builds a JavaScript call with the id and the date each in single quotes; for example, id
        // 42 and date x give javascript: customReloadPage('42','x').
        mWebView.loadUrl("javascript: customReloadPage('" +
                refreshDetailPostWebViewEvent.getNewsId() + "','" +
                refreshDetailPostWebViewEvent.getNewsDate() +"')");
    }
}

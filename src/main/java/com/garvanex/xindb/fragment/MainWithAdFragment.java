/*
 * Shows one category page inside a pager as one of three views: a WebView for a category with an
 * external link, a grid of its sub-categories, or a pull-to-refresh list of posts fetched page by
 * page from the feed API. Each feed page is written to a JSON file on disk, read back and merged
 * into tempPosts, copied into posts, and, for main feeds, given ad placeholders before the adapter
 * is refreshed through an EventBus event. Other screens drive it through EventBus: picking a
 * sub-category, the toolbar back buttons and refresh requests. currentCategoryId, newsPage, posts
 * and pageList are shared by all of these paths, and each reload resets newsPage to 1.
 */
package com.garvanex.xindb.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.adapter.MainWithAdRecyclerAdapter;
import com.garvanex.xindb.adapter.MwAGridViewAdapter;
import com.garvanex.xindb.custom_layout.EndlessOnScrollListener;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.event.BackToSubCatEvent;
import com.garvanex.xindb.event.CheckCloseAppEvent;
import com.garvanex.xindb.event.GoBackWebpageEvent;
import com.garvanex.xindb.event.HideTabLayoutEvent;
import com.garvanex.xindb.event.InitMainWithAdRecyclerEvent;
import com.garvanex.xindb.event.InitMainWithAdsEvent;
import com.garvanex.xindb.event.LoadSubCatListEvent;
import com.garvanex.xindb.event.ShowSwipeRefreshEvent;
import com.garvanex.xindb.event.ShowTabLayoutEvent;
import com.garvanex.xindb.event.UpdateMainWithAdRecyclerEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LayoutUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.TutorialMainDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestsProcessCallback is implemented here, but both of its methods are empty in this class.
 */
public class MainWithAdFragment extends BaseFragment implements RequestsProcessCallback {
    /**
     * Set from the "fragment_index" argument. loadSubCatList swaps in a sub-category id and
     * backToSubCat restores the argument value, so every download, refresh and ad lookup follows
     * whichever id is current.
     */
    public String currentCategoryId;
    public ProgressDialog progressDialog;
    private MainWithAdRecyclerAdapter mainWithAdRecyclerAdapter;
    private Unbinder unbinder;
    /**
     * The most recently parsed feed page. Adapters get the value it holds when they are built or
     * updated.
     */
    private JSONObject feedJsonObject;
    /**
     * The feed's "count" field, kept as a string. It stays null until a page that has "count" is
     * parsed, and while null both scroll listeners load nothing more.
     */
    private String postCount;
    /**
     * The page used in API requests and in the cache file name. Refresh, reconnect, becoming
     * visible and opening a sub-category all reset it to 1.
     */
    private int newsPage = 1;
    /**
     * Posts gathered from every page parsed so far, without repeats. posts is rebuilt from it on
     * each parse, so ad placeholders added to posts never build up here.
     */
    private ArrayList<JSONObject> tempPosts = new ArrayList<>();
    private ArrayList<Uri> tempLocalPostsImageLocalUriList = new ArrayList<>();
    private ArrayList<String> tempPageList = new ArrayList<>();
    /**
     * Cleared and refilled in place rather than replaced, so it stays the same list object that
     * was handed to both adapters.
     */
    private ArrayList<JSONObject> posts = new ArrayList<>();
    private ArrayList<Uri> localPostsImageLocalUriList = new ArrayList<>();
    /**
     * Holds one page-number string per list entry. getPostCount or setPageList adds the entries
     * for a page only when that page number is not yet in the list.
     */
    private ArrayList<String> pageList = new ArrayList<>();
    private CategoryRepository categoryRepository;
    private AdvertisementRepository advertisementRepository;
    private CompositeDisposable disposable = new CompositeDisposable();
    private long refreshTakesTime = 0;
    private int networkDownloadTime = 0;
    /**
     * Keeps repeated ShowSwipeRefreshEvent posts from restarting the spinner. It is cleared when
     * the spinner is dismissed.
     */
    private boolean showingSwipeRefresh = false;
    /**
     * While true, isThereSubCat reports no sub-categories, so a rebuilt view shows the
     * sub-category feed instead of the grid.
     */
    private boolean forceCloseSubCat = false;
    private boolean showingGridView = false;
    /**
     * Mirrors the pager's visibility hint. It is cleared once a download succeeds, so the view
     * rebuilt by writeJsonFileToFolder does not start the same download again from onViewCreated.
     */
    private boolean isVisibleToUser = false;
    /**
     * While true, updateRecyclerView clears localPostsImageLocalUriList before refreshing. It is
     * set when the page becomes visible and cleared after a main-feed response has been handled.
     */
    private boolean updateVisibleViewFlag = false;
    private Snackbar snackbar;
    private int postsImageDownloadCount = 0;
    private String externalLink;
    /**
     * Injected in onCreateView. The repositories are built from it there, so injection has to come
     * before them.
     */
    @Inject
    DatabaseHelper databaseHelper;
    @BindView(R.id.main_with_ad_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_with_ad_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.main_with_ad_subcat_recycler_view)
    RecyclerView subCatRecyclerView;
    @BindView(R.id.main_with_ad_gridview)
    GridView gridView;
    @BindView(R.id.main_with_ad_web_view)
    WebView webView;
    @Inject
    RxApiService rxApiService;
    private List<Category> compareCategoryList;


    private MainWithAdRecyclerAdapter subCatRecyclerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the views first, because the rest of this method works on
        // recyclerView.
        View view = inflater.inflate(R.layout.fragment_main_with_ad, container, false);
        fragmentName = "MainWithAdFragment";
        LogUtils.D(fragmentName, "onCreateView", true);
        unbinder = ButterKnife.bind(this, view);
        BaseApplication.getApplicationComponent().inject(this);
        // The check matters because onCreateView runs again whenever writeJsonFileToFolder
        // detaches and re-attaches the fragment, and the fragment is still registered from the
        // first pass.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        advertisementRepository = new AdvertisementRepository(databaseHelper);
        categoryRepository = new CategoryRepository(databaseHelper);

        // On the first creation currentCategoryId is null and simply takes the argument. On a
        // rebuilt view it is kept only if it is not a saved main category, so a sub-category id
        // opened by loadSubCatList survives the rebuild. A main-category id is reset to the
        // argument and the tab layout is shown again.
        try {
            if (getArguments() != null) {
                if (currentCategoryId != null) {
                    LogUtils.D(fragmentName, "onCreateView compare currentCatID with mainCatCategory's CatID", true);
                    compareCategoryList = categoryRepository.getAllSavedMainCategory();
                    boolean found = false;
                    for (int i = 0; i < compareCategoryList.size(); i++) {
                        if (currentCategoryId.equals(compareCategoryList.get(i).getId())) {
                            found = true;
                            break;
                        } else found = false;
                    }
                    if (found) {
                        currentCategoryId = getArguments().getString("fragment_index");
                        EventBus.getDefault().post(new ShowTabLayoutEvent());
                    }
                } else {
                    currentCategoryId = getArguments().getString("fragment_index");
                }
            }
        } catch (Exception e) {
            LogUtils.E(fragmentName, "onCreateView " + e.getMessage());
        }

        // The insert-ad id is looked up for whichever category id the block above settled on.
        String insertAdId = advertisementRepository.getInsertAdId(currentCategoryId);
        mainWithAdRecyclerAdapter = new MainWithAdRecyclerAdapter(getContext(),
                posts, localPostsImageLocalUriList, feedJsonObject, pageList,
                insertAdId, "Init");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Scrolling near the end of this list loads the next page of the main feed (see
        // setRecyclerViewListener).
        recyclerView.addOnScrollListener(setRecyclerViewListener(linearLayoutManager));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(mainWithAdRecyclerAdapter);

        Shared.setTTSShowing(me, false);

        return view;
    }

    /**
     * Runs after onCreateView on every view rebuild. It shows the list by default, then switches
     * to the web view or the grid when the category calls for one.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(view, savedInstanceState);
        initSwipeRefreshLayout();
        // A snackbar left from an earlier failed load belongs to the old view, so it is dismissed
        // here.
        if (snackbar != null) {
            snackbar.dismiss();
        }

        // Same category check as in onCreateView, repeated so the decision below uses the settled
        // id.
        try {
            if (getArguments() != null) {
                if (currentCategoryId != null) {
                    compareCategoryList = categoryRepository.getAllSavedMainCategory();
                    boolean found = false;
                    for (int i = 0; i < compareCategoryList.size(); i++) {
                        if (currentCategoryId.equals(compareCategoryList.get(i).getId())) {
                            found = true;
                            break;
                        } else found = false;
                    }
                    if (found) {
                        currentCategoryId = getArguments().getString("fragment_index");
                        EventBus.getDefault().post(new ShowTabLayoutEvent());
                    }
                } else {
                    currentCategoryId = getArguments().getString("fragment_index");
                }
            }
        } catch (Exception e) {
            LogUtils.E(fragmentName, "onViewCreated " + e.getMessage());
        }

        // The external link is checked first, so a category with a link opens the web view even
        // when it also has sub-categories.
        if (!isCategoryExternalLinkEmpty()) {
            initWebView();
        } else if (isThereSubCat()) {
            LogUtils.D(fragmentName, "onViewCreated isThereSubCat success", true);
            initGridView();
        } else {
            // setUserVisibleHint can arrive before the view exists, while currentCategoryId is
            // still null, and then skips its download. This branch starts that deferred download
            // once the id is known.
            if (isVisibleToUser && currentCategoryId != null) {
                downloadFeedFromNetwork(currentCategoryId, newsPage);
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.D(fragmentName, "onDestroy", true);
        // Clearing the disposables drops any pending feed request, so its callbacks never reach
        // views that unbind is about to release.
        disposable.clear();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogUtils.D(fragmentName, "onResume", true);
        super.onResume();
        Shared.setIsLastPageBookmark(me, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.D(fragmentName, "setUserVisibleHint " + isVisibleToUser, true);
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        this.updateVisibleViewFlag = isVisibleToUser;
        if (isVisibleToUser && currentCategoryId != null) {
            tempLocalPostsImageLocalUriList.clear();
            tempPosts.clear();
            newsPage = 1;
            downloadFeedFromNetwork(currentCategoryId, newsPage);
        }
    }

    //#region Initialize tutorial
    //====================Initialize tutorial methods====================
    private TutorialMainDialog tutorialDialog;

    /**
     * Runs after every successful main-feed download. The stored "main showing" flag is set on the
     * first run, so the dialog is scheduled at most once; it is scheduled only when the comment
     * tutorial flag is still false.
     */
    private void InitTutorial() {
        LogUtils.D(me, "InitTutorial", true);
        boolean tutorialShowing = Shared.getTutorialMainShowing(me);
        LogUtils.D(me, "Tutorial Showing: " + tutorialShowing, true);
        if (!tutorialShowing) {
            tutorialDialog = new TutorialMainDialog();
            Shared.setTutorialMainShowing(me, true);

            LogUtils.D(me, "InitTutorial", true);
            // Tutorial process
            if (!Shared.getTutorialMainComment(me)) {
                // show tutorial
                LogUtils.D(me, "Show Tutorial", true);
                // The dialog is shown one second later through showTutorialRunnable on this
                // handler.
                tutorialHandler.postDelayed(showTutorialRunnable, 1000);
            } else {
                LogUtils.D(me, "Hide Tutorial", true);
            }
        }
    }

    Handler tutorialHandler = new Handler();
    /**
     * tutorialDialog is assigned in InitTutorial before this is posted.
     */
    Runnable showTutorialRunnable = new Runnable() {
        @Override
        public void run() {
            tutorialDialog.showDialog(getActivity());
        }
    };
    //====================END Initialize tutorial methods====================
    //#endregion Initialize tutorial

    //#region Initialize feedJsonObject
    private void downloadFeedFromNetwork(final String currentCategoryId, final int newsPage) {
        // The currentCategoryId and newsPage parameters shadow the fields. The request uses the
        // parameters, while the cache file path and the parsing use the field newsPage, so callers
        // pass the fields themselves.
        LogUtils.D(fragmentName, "downloadFeedFromNetwork", true);
        String pageString = String.valueOf(newsPage);
        // get feed form api
        Observable<ResponseBody> ob = rxApiService.getFeed(currentCategoryId, pageString);
        disposable.add(ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(
                            @NonNull ResponseBody responseBody) throws Exception {
                        // Success steps run in a fixed order: save the body, parse it back from
                        // the file, insert ad placeholders, fill pageList, stop the spinner, then
                        // post the events that refresh the adapter.
                        LogUtils.E(fragmentName, "downloadFeedFromNetwork ");
                        isVisibleToUser = false;
                        // Builds the cache path for this category and page, for example
                        // client/feed/12/3.json for category "12" on page 3.
                        File feedFile = getFeedFilePathAfterFolderCreated(currentCategoryId);
                        writeJsonFileToFolder(responseBody, feedFile);
                        getPostsFromJson(currentCategoryId, false);
                        addAdvertisementRecordToPostsArray();
                        setPageList();
                        dismissSwipeRefreshLayout();

                        // When posted from the main thread, ThreadMode.MAIN subscribers run at
                        // once, so updateMainWithAdRecyclerFeed still sees updateVisibleViewFlag
                        // as true and clears the image URI list before it is reset below.
                        EventBus.getDefault().post(new InitMainWithAdsEvent());
                        EventBus.getDefault().post(new InitMainWithAdRecyclerEvent());
                        updateVisibleViewFlag = false;

                        InitTutorial();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        LogUtils.E(fragmentName, "downloadFeedFromNetwork " + throwable.getMessage());
                        // A 404 is treated as a category with no content and only stops the
                        // spinner. Any other failure also shows the reconnect snackbar.
                        if (!(throwable instanceof HttpException) || ((HttpException) throwable).code() != 404) {
                            throwable.printStackTrace();
                            dismissSwipeRefreshLayout();
                            displaySnackBar();
                        } else {
                            // content is empty
                            dismissSwipeRefreshLayout();
                        }
                        DialogUtils.dismissProgressDialog(progressDialog);
                        dismissSwipeRefreshLayout();
                        onProcessError(throwable);
                    }
                }));

    }
    //#endregion

    //#region Initialize feed file
    private File getFeedFilePathAfterFolderCreated(String currentCategoryId) {
        // The parent folder client/feed is requested before the per-category folder inside it.
        LogUtils.D(fragmentName, "getFeedFilePathAfterFolderCreated", true);
        String feedFolderPath = "client" + File.separator + "feed";
        FolderHelper folderHelper = new FolderHelper(getActivity());
        folderHelper.getAppSubFolder(feedFolderPath, false);
        String feedCategoryFolderPath = feedFolderPath
                + File.separator + currentCategoryId;
        File subRootFolder = folderHelper.getAppSubFolder(feedCategoryFolderPath, false);
        return new File(subRootFolder, String.valueOf(newsPage) + ".json");
    }

    /**
     * After writing, the fragment is detached and re-attached, which rebuilds its view through
     * onCreateView and onViewCreated. If the write fails, the error is only logged, and parsing
     * then reads whatever file already sits at that path.
     */
    private void writeJsonFileToFolder(ResponseBody responseBody, File feedFile) {
        LogUtils.D(fragmentName, "writeJsonFileToFolder", true);
        try {
            FileUtils.writeResponseBodyToFolder(responseBody, feedFile);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } catch (Exception e) {
            LogUtils.E(fragmentName, "writeJsonFileToFolder " + e.getMessage());
        }
    }
    //#endregion

    //#region Initialize posts
    private void getPostsFromJson(String categoryId, boolean subCat) {
        // The path is built by hand from the app_folder string, so it has to stay in step with the
        // folder layout used by getFeedFilePathAfterFolderCreated.
        LogUtils.D(fragmentName, "getPostsFromJson", true);
        try {
            String feedPathToString = getResources().getString(R.string.app_folder) + File.separator +
                    "client/feed/" + categoryId + "/" + String.valueOf(newsPage) + ".json";
            String feedToString = FileUtils.getFileContent(feedPathToString);
            feedJsonObject = new JSONObject(feedToString);
            JSONArray jsonArray = feedJsonObject.getJSONArray("posts");
            // Sub-category feeds start from an empty tempPosts, so posts holds only the latest
            // sub-category page. Main-feed pages keep adding to what earlier pages collected.
            if (subCat) {
                tempPosts.clear();
            }
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                jsonArray.getJSONObject(i);
                if (!tempPosts.contains(jsonArray.getJSONObject(i))) {
                    tempPosts.add(jsonArray.getJSONObject(i));
                }
            }
            // Refilled in place so the adapters keep seeing the same list object.
            posts.clear();
            posts.addAll(tempPosts);
            getPostCount(feedJsonObject);
        } catch (Exception e) {
            LogUtils.E(fragmentName, "getPostsFromJson " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * For example, a "count" of "5" on page 1 adds five "1" entries. A non-numeric count throws
     * NumberFormatException, which this JSONException catch does not handle, so it reaches the
     * catch in getPostsFromJson.
     */
    private void getPostCount(JSONObject feedJsonObject) {
        LogUtils.D(fragmentName, "getPostCount", true);
        try {
            if (feedJsonObject.has("count")) {
                postCount = feedJsonObject.getString("count");
                if (!(pageList.contains(String.valueOf(newsPage)))) {
                    for (int i = 1; i <= Integer.parseInt(postCount); i++) {
                        pageList.add(String.valueOf(newsPage));
                    }
                }
                // On large screens, ten "2" entries are also added once, whatever the current page
                // is.
                if (LayoutUtils.isLargeScreenSize(getContext()) && !(pageList.contains("2"))) {
                    for (int i = 1; i <= 10; i++) {
                        pageList.add("2");
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.E(fragmentName, "getPostCount " + e.getMessage());
            e.printStackTrace();
        }
    }
    //#endregion Initialize posts

    //#region Initialize pageList
    private void setPageList() {
        // Adds entries only when getPostCount has not already added this page. For main feeds it
        // runs after the ads are inserted, so placeholders get entries too: eight posts plus two
        // ads on page 1 add ten "1" entries.
        LogUtils.D(fragmentName, "setPageList", true);
        if (!(pageList.contains(String.valueOf(newsPage)))) {
            for (int i = 0; i <= posts.size() - 1; i++) {
                pageList.add(String.valueOf(newsPage));
            }
        }
    }
    //#endregion

    //#region Initialize SubCatList RecyclerView
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadSubCatList(LoadSubCatListEvent event) {
        // Every registered page receives this event, and only the one whose current category
        // matches cat_id reacts to it.
        try {
            // compare cat_id from event and currentCatId
            if (currentCategoryId.equals(event.cat_id)) {
                LogUtils.D(fragmentName, "loadSubCatList - " + currentCategoryId + " - " + event.subCatId, true);
                String subCatId = event.subCatId;

                // The title pairs the parent category name, taken from the argument rather than
                // currentCategoryId, with the sub-category name.
                EventBus.getDefault().post(new HideTabLayoutEvent(
                        // get the parent's category name
                        categoryRepository.getCatNameFromID(getArguments().getString("fragment_index")) + " - " + categoryRepository.getCatNameFromID(subCatId)));

                gridView.setVisibility(View.GONE);
                subCatRecyclerView.setVisibility(View.VISIBLE);
                String insertAdId = advertisementRepository.getInsertAdId(subCatId);

                // forceCloseSubCat keeps the views rebuilt after each download from returning to
                // the grid, and clearing posts and pageList empties the list before sub-category
                // pages arrive.
                newsPage = 1;
                forceCloseSubCat = true;

                posts.clear();
                pageList.clear();

                initSwipeRefreshLayout();

                // Load new SubCat List and show recycler view
                downloadSubCatFeedFromNetwork(subCatId, newsPage);
                subCatRecyclerAdapter = new MainWithAdRecyclerAdapter(me,
                        posts, localPostsImageLocalUriList, feedJsonObject, pageList,
                        insertAdId, "SubCatList");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                // Cleared so the onViewCreated that follows each download does not also fetch the
                // main feed.
                isVisibleToUser = false;
                subCatRecyclerView.setLayoutManager(linearLayoutManager);
                subCatRecyclerView.addOnScrollListener(setSubCatRecyclerViewListener(subCatId, linearLayoutManager));
                // From here on, refresh, reconnect and ad lookups use the sub-category id until
                // backToSubCat restores the argument.
                currentCategoryId = subCatId;
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                subCatRecyclerView.addItemDecoration(dividerItemDecoration);
                subCatRecyclerView.setAdapter(subCatRecyclerAdapter);
            }
        } catch (Exception e) {
            LogUtils.E(fragmentName, "loadSubCatList " + e.getMessage());
        }
    }
    //#endregion

    //#region Button Back on Toolbar
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToSubCat(BackToSubCatEvent event) {
        // This handler does not check which page is active, so every registered page resets to its
        // own argument category and leaves sub-category mode.
        LogUtils.D(fragmentName, "backToSubCat", true);
        try {
            currentCategoryId = getArguments().getString("fragment_index");
            forceCloseSubCat = false;

            // Only a page with sub-categories goes back to its grid; others keep their feed or link.
            if (isThereSubCat()) initGridView();

        } catch (Exception e) {
            LogUtils.E(fragmentName, "backToSubCat " + e.getMessage());
        }

    }
    //#endregion

    //#region Initialize feedJsonObject for subCat
    private void downloadSubCatFeedFromNetwork(final String currentCategoryId, final int newsPage) {
        // Follows the same save, parse and page-list steps as downloadFeedFromNetwork, but with
        // subCat true, no ad placeholders and no refresh events.
        LogUtils.D(fragmentName, "downloadSubCatFeedFromNetwork", true);
        String pageString = String.valueOf(newsPage);
        // get feed form api
        Observable<ResponseBody> ob = rxApiService.getFeed(currentCategoryId, pageString);
        disposable.add(ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(
                            @NonNull ResponseBody responseBody) throws Exception {
                        LogUtils.E(fragmentName, "downloadSubCatFeedFromNetwork ");
                        try {
                            // Wrapped in its own try so an exception from the file or view steps
                            // is logged instead of leaving the handler.
                            isVisibleToUser = false;
                            File feedFile = getFeedFilePathAfterFolderCreated(currentCategoryId);
                            writeJsonFileToFolder(responseBody, feedFile);
                            getPostsFromJson(currentCategoryId, true);
                            setPageList();
                            dismissSwipeRefreshLayout();
                        } catch (Exception e) {
                            LogUtils.E(fragmentName, "writeJsonFileToFolder " + e.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        LogUtils.E(fragmentName, "downloadSubCatFeedFromNetwork " + throwable.getMessage());
                        try {
                            // Any failure, 404 included, hides the sub-category list and shows the
                            // grid again. The stack trace is printed for everything except a 404.
                            if (!(throwable instanceof HttpException) || ((HttpException) throwable).code() != 404) {
                                throwable.printStackTrace();
                            }
                            onProcessError(throwable);
                            gridView.setVisibility(View.VISIBLE);
                            subCatRecyclerView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            LogUtils.E(fragmentName, "writeJsonFileToFolder " + e.getMessage());
                        }
                    }
                }));

    }
    //#endregion

    //#region Initialize SwipeRefreshLayout
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSwipeRefreshDialog(ShowSwipeRefreshEvent event) {
        // Opening the spinner also clears forceCloseSubCat, so the next isThereSubCat check can
        // report sub-categories again.
        if (!showingSwipeRefresh) {
            LogUtils.D(fragmentName, "showSwipeRefreshDialog", true);
            swipeRefreshLayout.setRefreshing(true);
            forceCloseSubCat = false;
            showingSwipeRefresh = true;
        }
    }

    /**
     * subCatRecyclerAdapter is only created in loadSubCatList, so this needs that to have run
     * first. It clears image URIs under the same flag rule as updateRecyclerView.
     */
    private void updateSubCatRecyclerView() {
        LogUtils.D(fragmentName, "updateSubCatRecyclerView", true);
        advertisementRepository.getInsertAdId(currentCategoryId);
        if (updateVisibleViewFlag) localPostsImageLocalUriList.clear();
        subCatRecyclerAdapter.updateDataSet(posts, localPostsImageLocalUriList, feedJsonObject);
    }

    /**
     * subCatId is captured when the listener is created, so later pages are fetched for that
     * sub-category even if currentCategoryId changes.
     */
    private EndlessOnScrollListener setSubCatRecyclerViewListener(final String subCatId, LinearLayoutManager linearLayoutManager) {
        LogUtils.D(fragmentName, "setSubCatRecyclerViewListener", true);
        return new EndlessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // postCount is set only once a feed with a count has been parsed. Nothing more
                // loads before that or when the count is under 10. With a count of 10, paging
                // stops once newsPage reaches 10. Otherwise the page advances, but only pages
                // below 8 are fetched, so page 7 is the last one requested. Example: count "10" on
                // page 1 fetches page 2.
                if (postCount != null && !(Integer.parseInt(postCount) < 10)) {
                    if (!(Integer.parseInt(postCount) > 10 || newsPage < 10)) {
                        return;
                    }
                    newsPage++;
                    if (newsPage < 8) {
                        swipeRefreshLayout.setRefreshing(true);
                        downloadSubCatFeedFromNetwork(subCatId, newsPage);
                    }
                }
            }
        };
    }

    /**
     * Only builds the URI of the cached image; it does not check that the file exists. The name is
     * the text after the last "/", so "a/b/c.jpg" gives c.jpg and a source with no slash is used
     * whole. A null source returns null.
     */
    private Uri getLocalPostImageUri(String imageSrc) {
        LogUtils.D(fragmentName, "getLocalPostImageUri", true);
        Uri imageFileUri = null;
        if (imageSrc != null) {
            String fileName = imageSrc.substring(imageSrc.lastIndexOf("/") + 1);
            FolderHelper buildFolder = new FolderHelper(getContext());
            buildFolder.getAppSubFolder("Cache", false);
            String cacheImageRootPath = FileUtils.getSDPATH();
            File feedImageFile = new File(cacheImageRootPath + File.separator
                    + buildFolder.getAppFolderName() + File.separator + "Cache" + File.separator +
                    "image" + File.separator + fileName);
            imageFileUri = Uri.fromFile(feedImageFile);
        }
        return imageFileUri;
    }

    /**
     * Creates Cache and then Cache/image, parent first, and returns a file in it named after the
     * last "/"-separated part of imageSrc.
     */
    private File getImageFilePathAfterFolderCreated(String imageSrc) {
        LogUtils.D(fragmentName, "getImageFilePathAfterFolderCreated", true);
        String[] imgSplitSlash = imageSrc.split("/");
        String fileName = imgSplitSlash[imgSplitSlash.length - 1];
        String feedImageFolderPath = "Cache"
                + File.separator + "image";
        FolderHelper folderHelper = new FolderHelper(getContext());
        folderHelper.getAppSubFolder("Cache", false);
        File subRootFolder = folderHelper.getAppSubFolder(feedImageFolderPath, false);
        return new File(subRootFolder, fileName);
    }

    private void writeImageToFolder(ResponseBody responseBody, File imageFile) {
        LogUtils.D(fragmentName, "writeImageToFolder", true);
        // Posting UpdateMainWithAdRecyclerEvent makes updateMainWithAdRecycler refresh the adapter
        // so the newly written image can be shown.
        FileUtils.writeResponseBodyToFolder(responseBody, imageFile);
        EventBus.getDefault().post(new UpdateMainWithAdRecyclerEvent());
    }
    //#endregion

    //#region Initialize RecyclerView
    private void updateRecyclerView() {
        // The image URI list is cleared only while updateVisibleViewFlag is true, that is, on the
        // first refresh after the page became visible.
        LogUtils.D(fragmentName, "updateRecyclerView", true);
        advertisementRepository.getInsertAdId(currentCategoryId);
        if (updateVisibleViewFlag) localPostsImageLocalUriList.clear();
        mainWithAdRecyclerAdapter.updateDataSet(posts, localPostsImageLocalUriList, feedJsonObject);
    }

    /**
     * Uses the same paging gate as the sub-category listener, but reads currentCategoryId at
     * scroll time. For example, with a count of "25" on page 7, a scroll moves newsPage to 8 and
     * fetches nothing, and further scrolls keep raising newsPage without fetching.
     */
    private EndlessOnScrollListener setRecyclerViewListener(LinearLayoutManager linearLayoutManager) {
        LogUtils.D(fragmentName, "setRecyclerViewListener", true);
        return new EndlessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (postCount != null && !(Integer.parseInt(postCount) < 10)) {
                    if (!(Integer.parseInt(postCount) > 10 || newsPage < 10)) {
                        return;
                    }
                    newsPage++;
                    if (newsPage < 8) {
                        swipeRefreshLayout.setRefreshing(true);
                        downloadFeedFromNetwork(currentCategoryId, newsPage);
                    }
                }
            }
        };
    }
    //#endregion

    //#region Initialize WebView
    private boolean isCategoryExternalLinkEmpty() {
        // Returns true when the link is null or empty. If the lookup throws, externalLink keeps
        // its earlier value, and that value decides the result.
        LogUtils.D(fragmentName, "isCategoryExternalLinkEmpty", true);
        boolean ifEmpty = true;
        try {
            externalLink = categoryRepository.getCategoryExternalLinkById(currentCategoryId);
        } catch (Exception e) {
            LogUtils.E(fragmentName, "isCategoryExternalLinkEmpty " + e.getMessage());
        }
        if (externalLink != null && !externalLink.isEmpty()) ifEmpty = false;
        return ifEmpty;
    }

    /**
     * Hides every other view and shows only the web view.
     */
    private void initWebView() {
        LogUtils.D(fragmentName, "initWebView", true);
        swipeRefreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        subCatRecyclerView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // JavaScript must be enabled for the script injected in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hide header bar
                if (webView != null) {
                    // Hides the first element with that class name on the loaded page.
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('td-header-menu-wrap-full')[0].style.display='none'; })()");
                }
                DialogUtils.dismissProgressDialog(progressDialog);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(view, request, webResourceError);
            }
        });
        // Pages loaded from file URLs are denied access to other file URLs and to any other
        // origin.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The app label is appended to the default user agent rather than replacing it.
        String userAgentString = webView.getSettings().getUserAgentString() + " Example App";
        LogUtils.D("MainWithAdFragment", "UserAgentString " + userAgentString, true);
        webView.getSettings().setUserAgentString(userAgentString);

        webView.loadUrl(externalLink);
    }
    //#endregion

    //#region Initialize GridView when Category contains Sub Category
    private boolean isThereSubCat() {
        // Returns false without querying while forceCloseSubCat is set, and also when the query
        // throws SQLException.
        boolean result = false;
        if (!forceCloseSubCat) {
            LogUtils.D(fragmentName, "isThereSubCat", true);
            try {
                // Get subCat list
                List<Category> subCatList = categoryRepository.getSubCatList(currentCategoryId);
                if (subCatList.size() > 0) {
                    result = true;
                }
            } catch (SQLException e) {
                LogUtils.E(fragmentName, "isThereSubCat " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Also records the current category as the last shown main category through Shared.
     */
    private void initGridView() {
        LogUtils.D(fragmentName, "initGridView", true);
        swipeRefreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        subCatRecyclerView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        showingGridView = true;

        Shared.setLastShowingMainCat(me, currentCategoryId);

        try {
            // The list is cast to ArrayList. If the repository returns another List type, the
            // ClassCastException is logged and no adapter is set.
            MwAGridViewAdapter adapter = new MwAGridViewAdapter(me, databaseHelper,
                    (ArrayList<Category>) categoryRepository.getSubCatList(currentCategoryId),
                    currentCategoryId);

            gridView.setAdapter(adapter);
        } catch (Exception e) {
            LogUtils.E(fragmentName, "initGridView " + e.getMessage());
        }
    }
    //#endregion

    //#region Update MainWithAdsActivity RecyclerView
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMainWithAdRecyclerFeed(InitMainWithAdRecyclerEvent event) {
        // Handles the event posted after a main-feed download. The progress dialog is dismissed
        // two seconds after the list refresh.
        LogUtils.D(fragmentName, "updateMainWithAdRecyclerFeed", true);
        updateRecyclerView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissProgressDialog(progressDialog);
            }
        }, 2000);

    }

    /**
     * Refreshes the main list without the image-URI clearing that updateRecyclerView can do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMainWithAdRecycler(UpdateMainWithAdRecyclerEvent event) {
        LogUtils.D(fragmentName, "updateMainWithAdRecycler", true);
        mainWithAdRecyclerAdapter.updateDataSet(posts, localPostsImageLocalUriList, feedJsonObject);
    }
    //#endregion

    //#region Button goBack to WebPage on Toolbar
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goBackToWebpage(GoBackWebpageEvent event) {
        // Every registered page gets this event. event.showingItem indexes the enabled main
        // categories in their sort order, so only the page whose category sits at that index acts
        // on the web view.
        boolean ifWebViewCanBack = webView.canGoBack();

        LogUtils.D(me, " goBackToWebpage " + ifWebViewCanBack, true);
        try {
            List<Category> mainCatList = categoryRepository.getAllByEnableSortByOrdering();
            List<Category> subCatList = categoryRepository.getAllSubCat();
            boolean inSubCat = false;
            // Finds out whether the current id belongs to a sub-category opened from the grid.
            for (int i=0;i<subCatList.size();i++) {
                if (currentCategoryId!=null && subCatList.get(i).getId().equals(currentCategoryId)) {
                    inSubCat = true;
                }
            }
            // On the shown page, the web view goes back a step when it can; otherwise the app is
            // asked to check for closing. An index outside the list throws and is logged.
            if (currentCategoryId!=null && mainCatList.get(event.showingItem).getId().equals(currentCategoryId)) {
                if (webView.canGoBack()) webView.goBack();
                else EventBus.getDefault().post(new CheckCloseAppEvent());
            } else {
                if (inSubCat) EventBus.getDefault().post(new CheckCloseAppEvent());
            }
        } catch (Exception e) {
            LogUtils.E(me, "goBackToWebpage " + e.getMessage());
        }


    }
    //#endregion

    //#region Initialize SwipeRefreshLayout
    private void initSwipeRefreshLayout() {
        // Puts the page back in list mode, showing the main list and hiding the sub-category list,
        // the web view and the grid.
        LogUtils.D(fragmentName, "initSwipeRefreshLayout", true);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        subCatRecyclerView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setOnRefreshListener(setSwipeRefreshListener());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A pull to refresh restarts from page 1 of currentCategoryId, which can be a sub-category id,
     * and empties the temporary lists so posts are rebuilt from scratch.
     */
    private SwipeRefreshLayout.OnRefreshListener setSwipeRefreshListener() {
        LogUtils.D(fragmentName, "setSwipeRefreshListener", true);
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTakesTime = System.currentTimeMillis();
                tempPosts.clear();
                tempLocalPostsImageLocalUriList.clear();
                swipeRefreshLayout.setRefreshing(true);
                newsPage = 1;
                downloadFeedFromNetwork(currentCategoryId, newsPage);
            }
        };
    }

    /**
     * Skipped when the fragment has no activity. The null check inside covers a view already
     * unbound by onDestroy.
     */
    private void dismissSwipeRefreshLayout() {
        if (getActivity() != null) {
            LogUtils.D(fragmentName, "dismissSwipeRefreshLayout", true);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        showingSwipeRefresh = false;
                        networkDownloadTime = 0;
                    }
                }
            });
        }
    }
    //#endregion

    @Override
    public void onProcessComplete() {
    }

    /**
     * Both download error handlers call this as their last step. The body is empty in this class.
     */
    @Override
    public void onProcessError(Throwable e) {
    }

    //#region Display SnackBar when errors
    private void displaySnackBar() {
        // The snackbar stays until dismissed and is kept in a field so onViewCreated can dismiss
        // it on a rebuilt view. Its reconnect action restarts the feed from page 1.
        LogUtils.D(fragmentName, "displaySnackBar", true);
        if (getView() != null) {
            snackbar = Snackbar.make(getView(), R.string.connection_fail, Snackbar.LENGTH_INDEFINITE).
                    setAction(R.string.reconnect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tempPosts.clear();
                            tempLocalPostsImageLocalUriList.clear();
                            newsPage = 1;
                            downloadFeedFromNetwork(currentCategoryId, newsPage);
                        }
                    });
            snackbar.show();
        }
    }
    //#endregion

    //#region add Advertisement to posts Array
    private void addAdvertisementRecordToPostsArray() {
        // Positions and categories are comma-separated strings. Placeholders are added only when
        // the current id appears in the category list; category entries are compared without
        // trimming, while positions are trimmed.
        LogUtils.D(fragmentName, "addAdvertisementRecordToPostsArray", true);
        if (advertisementRepository.getInsertAdvertisementPosition(currentCategoryId) == null ||
                advertisementRepository.getInsertAdvertisementCategory() == null)
            return;
        String[] adPositions = advertisementRepository.getInsertAdvertisementPosition(currentCategoryId).split(",");
        String[] adCategories = advertisementRepository.getInsertAdvertisementCategory().split(",");
        // The loop re-reads posts.size(), so inserted placeholders are walked over too. With
        // positions "3,6", an empty placeholder goes in at index 2 and then at index 5, so ads end
        // up as the 3rd and 6th entries. The empty-object check stops a second insert at the same
        // index. Positions past the end never match.
        for (int i = 0; i <= posts.size() - 1; i++) {
            for (int j = 0; j <= adCategories.length - 1; j++) {
                for (int k = 0; k <= adPositions.length - 1; k++) {
                    if (!"".equals(adCategories[j])) {
                        if (currentCategoryId.equals(adCategories[j])) {
                            if (!"".equals(adPositions[k])) {
                                if (i == Integer.parseInt(adPositions[k].trim()) - 1) {
                                    if (!(posts.get(i).length() == 0)) {
                                        JSONObject adPlaceholder = new JSONObject();
                                        posts.add(i, adPlaceholder);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    //#endregion

}

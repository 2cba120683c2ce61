/*
 * Shows one category's feed in a WebView, either a local index.html page with a JavaScript bridge
 * or the category's external link when one is stored. onCreateView reads the stored ad settings
 * and injects the network service. initWebView then configures the WebView and starts feed
 * downloads: every enabled category on the first creation, otherwise only the current one. Each
 * download, whether it succeeds or fails, ends in initWebViewContent, which builds the page URL
 * from the category id, ad settings and screen size, so the WebView is loaded once per finished
 * download. The first-creation preference is read inside initWebView and cleared right after it.
 */
package com.garvanex.xindb.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class MainFragment extends BaseFragment {
    @BindView(R.id.mainWebView) WebView mWebView;

    private Unbinder unbinder;
    @Inject RxApiService rxApiService;
    private CompositeDisposable disposable = new CompositeDisposable();
    private DatabaseHelper databaseHelper;
    private FolderHelper folderHelper;
    private CategoryRepository categoryRepository;
    private AdvertisementRepository advertisementRepository;
    /**
     * Set from the fragment_index argument in initWebView; stays null when no arguments were
     * given.
     */
    private String currentCategoryId;
    private int currentPage;
    private boolean isFirstTimeCreate;

    //get advertisement configuration information
    private String adCatId, adPosition, adId, adImage, adUrl;

    //external link of the current category
    private String externalLink = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        fragmentName = "MainFragment";

        unbinder = ButterKnife.bind(this, view);
        databaseHelper = new DatabaseHelper(getActivity());
        folderHelper = new FolderHelper(getActivity());
        advertisementRepository = new AdvertisementRepository(databaseHelper);

        // Runs before injection; it uses only the database, not rxApiService.
        getAdConfigInformation();


        // Must come before initWebView, whose downloads call rxApiService.
        BaseApplication.getApplicationComponent().inject(this);
        categoryRepository = new CategoryRepository(databaseHelper);

        currentPage = 0;

        initWebView();

        // Cleared only after initWebView has read it, so this first creation takes the
        // download-all branch and every later creation takes the current-category branch.
        Shared.setPrefIsMainFragmentFirstCreated(getActivity(), false);

        return view;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        disposable.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @SuppressLint({"NewApi", "JavascriptInterface"})
    private void initWebView() {
        LogUtils.D(fragmentName, "initWebView", true);
        if (getArguments() != null) {
            currentCategoryId = getArguments().getString("fragment_index");
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Remote WebView debugging follows the app's debuggable flag, so it is on only in
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The bridge name jsInterface is the one initWebViewContent removes before loading an
        // external link.
        mWebView.addJavascriptInterface(new JsInterface(getActivity(), mWebView), "jsInterface");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        isFirstTimeCreate = Shared.getPrefIsMainFragmentFirstCreated(getActivity());

        // First creation: one download per enabled category, and each one loads the WebView
        // content again when it finishes.
        if (isFirstTimeCreate) {
                try {
                    int size = categoryRepository.getAllByEnableSortByOrdering().size();
                    for (int i = 0; i < size; i++) {
                    downloadFeedFromNetwork(categoryRepository.getAllByEnableSortByOrdering().get(i).getId());
                    }
                } catch (SQLException e) {
                    LogUtils.E(fragmentName, e.getMessage());
                    e.printStackTrace();
                }
        } else {
            try {
                //download the newest feed for the current category only
                if (currentCategoryId != null) {
                    downloadFeedFromNetwork(categoryRepository.getCategoryOrdering(currentCategoryId).getId());
                }
                // Reloads whatever page the WebView holds now; when a download was started above,
                // initWebViewContent runs again once it ends.
                mWebView.reload();

            } catch (SQLException e) {
                LogUtils.E(fragmentName, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The page argument "1" matches the 1.json file name used below. Both callbacks run on the
     * main thread, and the error path also calls initWebViewContent, so a failed download still
     * loads the page.
     */
    private void downloadFeedFromNetwork(final String moveToCategoryId) {
        LogUtils.D(fragmentName, "downloadFeedFromNetwork", true);

        Observable<ResponseBody> observable = rxApiService.getFeed(moveToCategoryId, "1");
        disposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody body) throws Exception {
                        File file = getFeedFilePathAfterFolderCreated(moveToCategoryId);
                        writeJsonFileToFolder(body, file);
                        initWebViewContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        LogUtils.E(fragmentName, e.getMessage());
                        e.printStackTrace();
                        initWebViewContent();
                    }
                }));
    }

    /**
     * The parent client/feed folder is requested before the per-category one; for category id 12
     * the result is 1.json inside client/feed/12 as resolved by getAppSubFolder.
     */
    private File getFeedFilePathAfterFolderCreated(String categoryId) {
        LogUtils.D(fragmentName, "getFeedFilePathAfterFolderCreated", true);
        String clientFolderPath = "client" + File.separator + "feed";
        FolderHelper folderHelper = new FolderHelper(getActivity());
        folderHelper.getAppSubFolder(clientFolderPath, false);
        File file = folderHelper.getAppSubFolder(clientFolderPath + File.separator + categoryId, false);
        return new File(file, "1.json");
    }

    private void writeJsonFileToFolder(ResponseBody body, File file) {
        LogUtils.D(fragmentName, "writeJsonFileToFolder", true);
        FileUtils.writeResponseBodyToFolder(body, file);
    }

    /**
     * Side effect: stores the fetched link in externalLink, which initWebViewContent loads
     * afterwards, so this must run first. On SQLException the field keeps its previous value; null
     * or empty counts as no link.
     */
    private boolean isCategoryExternalLinkEmpty() {
        LogUtils.D(fragmentName, "isCategoryExternalLinkEmpty", true);
        boolean isCategoryExternalLinkEmpty = true;
        try {
            externalLink = categoryRepository.getCategoryExternalLinkById(currentCategoryId);
        } catch (SQLException e) {
            LogUtils.E(fragmentName, e.getMessage());
            e.printStackTrace();
        }

        if (externalLink == null || externalLink.isEmpty()) {
            isCategoryExternalLinkEmpty = true;
        } else {
            isCategoryExternalLinkEmpty = false;
        }
        return isCategoryExternalLinkEmpty;
    }

    private void getAdConfigInformation() {
        LogUtils.D(fragmentName, "getAdConfigInformation", true);
        try {
            // With no stored config the five ad fields stay null.
            if (advertisementRepository.getAdvertisementConfig() == null) {
                return;
            }
            adCatId = advertisementRepository.getAdvertisementConfig().getInsertAdCat();
            adPosition = advertisementRepository.getAdvertisementConfig().getInsertAdPosition();
            adId = advertisementRepository.getAdvertisementConfig().getInsertAdId();
            adImage = advertisementRepository.getAdvertisementConfig().getIntersitialAdImage();
            adUrl = advertisementRepository.getAdvertisementConfig().getIntersitialAdLink();
        } catch (SQLException e) {
            LogUtils.E(fragmentName, e.getMessage());
            e.printStackTrace();
        }
    }

    private void initWebViewContent() {
        LogUtils.D(fragmentName, "initWebViewContent", true);
        boolean isLargeScreen;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        int deviceWidth = getScreenWidth();
        int deviceHeight = getScreenHeight();

        //screen diagonal in inches
        if (Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2)) >= 7.5) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }

        // mWebView is null once unbind has run, so nothing is loaded then.
        if (mWebView == null) {
            return;
        }

        // The local page gets the category id, the five ad values, the screen size and the size
        // class in its query string.
        if (isCategoryExternalLinkEmpty()) {
            //load main webview content
            mWebView.loadUrl("file:/sdcard/" + folderHelper.getAppFolderName() + "/client/index.html?catId=" + currentCategoryId
                    + "&adCat=" + Uri.encode(adCatId)
                    + "&adPosition=" + Uri.encode(adPosition)
                    + "&adId=" + Uri.encode(adId)
                    + "&adImage=" + Uri.encode(adImage)
                    + "&adUrl=" + Uri.encode(adUrl)
                    + "&deviceWidth=" + deviceWidth
                    + "&deviceHeight=" + deviceHeight
                    + "&isLargeScreen=" + isLargeScreen);
        } else {
            //load the category's external link, without the app's bridge
            mWebView.removeJavascriptInterface("jsInterface");
            // externalLink was set by isCategoryExternalLinkEmpty in the check above.
            mWebView.loadUrl(externalLink);
        }
    }
}

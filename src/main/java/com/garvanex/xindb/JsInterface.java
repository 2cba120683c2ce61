/*
 * Bridges page JavaScript in a WebView to the hosting Activity. Each @JavascriptInterface method
 * either stores article, bookmark or share data through Shared preferences, returns JSON read from
 * files under the app folder, or opens another screen or fragment. goToDetailPage, flip, viewImage
 * and playVideo queue their screen changes through a new Handler instead of performing them inside
 * the bridge call. The injected fields stay empty until the application component injects this
 * object, which login, register and downloadNewPageJson do before using them. Downloaded feed
 * pages are written under client/feed, and then the page script is told through
 * downloadCallback().
 */
package com.garvanex.xindb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.garvanex.xindb.activity.NewsDetailsActivity;
import com.garvanex.xindb.activity.NewsImageActivity;
import com.garvanex.xindb.activity.NewsVideoActivity;
import com.garvanex.xindb.data.User;
import com.garvanex.xindb.event.StopSpeechEvent;
import com.garvanex.xindb.fragment.MainFragment;
import com.garvanex.xindb.fragment.NewsDetailsFragment;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsInterface {

    /**
     * Stays null until BaseApplication.getApplicationComponent().inject(this) runs; the
     * constructor does not inject.
     */
    @Inject
    RxApiService rxApiService;

    @Inject
    DatabaseHelper databaseHelper;

    /**
     * Collects the download subscriptions started here so they can be disposed as a group.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private Activity activity;
    private WebView mWebView;

    /**
     * Keeps the activity for preferences, resources and navigation, and keeps the WebView for
     * calling back into page script after a download.
     */
    public JsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        mWebView = webView;
    }

    /**
     * Saves the category and the three list strings to preferences first, then starts
     * NewsDetailsActivity with ID, date and title extras. The lists travel only through
     * preferences. Both origin flags are set to "no", the FCM flag directly on the intent.
     */
    @JavascriptInterface
    public void goToDetailPage(final String catId, final String newsId, final String newsDate, final String newsTitle,
            final String newsIdList, final String newsDateList, final String newsPageList) {
        LogUtils.D("JSInterface", "goToDetailPage", false);
        // The Handler is created on the thread that calls this bridge method, so the runnable runs
        // after this call returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Shared.setPrefArticleCategoryId(activity, catId);
                Shared.setPrefArticleNewsDateList(activity, newsDateList);
                Shared.setPrefArticleNewsPageList(activity, newsPageList);
                Shared.setPrefArticleNewsIdList(activity, newsIdList);

                Intent intent = new Intent(activity, NewsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.BUNDLE_KEY_NEWS_ID, newsId);
                bundle.putString(Constants.BUNDLE_KEY_NEWS_DATE, newsDate);
                bundle.putString(Constants.BUNDLE_KEY_NEWS_TITLE, newsTitle);
                bundle.putString(Constants.BUNDLE_KEY_IS_FROM_BOOKMARK, "no");
                intent.putExtra(Constants.BUNDLE_KEY_IS_FROM_FCM, "no");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Only records the current article's title, contents and URLs in preferences, synchronously on
     * the calling thread, without opening anything.
     */
    @JavascriptInterface
    public void initArticle(String newsId, final String newsTitle, String content, String htmlContent, String timeStamp, String shortUrl, String shareUrl) {
        LogUtils.D("JSInterface", "initArticle", false);
        Shared.setPrefArticleNewsTitle(activity, newsTitle);
        Shared.setPrefArticleHtmlContent(activity, htmlContent);
        Shared.setPrefArticleNewsContent(activity, content);
        Shared.setPrefArticleNewsShortUrl(activity, shortUrl);
        Shared.setPrefArticleNewsShareUrl(activity, shareUrl);
    }

    @JavascriptInterface
    public void login(String memberInfoId, String name, String cookie, String isFrom) {
        LogUtils.D("JSInterface", "login", false);
        Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
        // This must run before databaseHelper is used below, because the injected fields start out
        // null.
        BaseApplication.getApplicationComponent().inject(this);

        // Only a login whose isFrom equals "1" saves a User row, with email, mobile and password
        // left null. A null isFrom makes equals throw before the cookie is stored.
        if (isFrom.equals("1")) {
            try {
                User user = new User(memberInfoId, name, null, null, null, cookie);
                // createOrUpdate inserts the user or updates the existing row with the same ID. A
                // failure is only logged, and the login still completes.
                databaseHelper.getDao(User.class).createOrUpdate(user);
            } catch (SQLException e) {
                LogUtils.E("JSInterface", e.getMessage());
                e.printStackTrace();
            }
        }

        Shared.setAuthCookie(activity, cookie);
        Shared.setPostComment(activity, true);
        // Reports result code 1 to the activity that started this one for a result, then closes
        // this screen.
        activity.setResult(1);
        activity.finish();
    }

    @JavascriptInterface
    public void register(String memberInfoId, String name, String email, String mobile, String password, String cookie) {
        LogUtils.D("JSInterface", "register", false);
        Toast.makeText(activity, R.string.register_success, Toast.LENGTH_SHORT).show();
        BaseApplication.getApplicationComponent().inject(this);

        // Unlike login, registration always saves the full User and sets no result code before
        // finishing.
        try {
            User user = new User(memberInfoId, name, email, mobile, password, cookie);
            databaseHelper.getDao(User.class).createOrUpdate(user);
        } catch (SQLException e) {
            LogUtils.E("JSInterface", e.getMessage());
            e.printStackTrace();
        }

        Shared.setAuthCookie(activity, cookie);
        Shared.setPostComment(activity, true);
        activity.finish();
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        // Shows only a short toast; no dialog is opened here.
        LogUtils.D("JSInterface", "showLoadingDialog", false);
        Toast.makeText(activity, R.string.send_to_server, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String getBookmarkJson(String newsId) {
        LogUtils.D("JSInterface", "getBookmarkJson", false);
        try {
            String bookmarkFolderPath = activity.getResources().getString(R.string.app_folder) + File.separator + "bookmark/json";
            String bookmarkFilePath = bookmarkFolderPath + "/" + newsId + ".json";
            // Rejects a newsId that would resolve outside the bookmark folder. For example, "../x"
            // canonicalizes to bookmark/x.json, so null is returned.
            if (!isInsideFolder(new File(bookmarkFolderPath), new File(bookmarkFilePath))) {
                return null;
            }
            String bookmarkJson = FileUtils.getFileContent(bookmarkFilePath);
            JSONObject json = new JSONObject(bookmarkJson);
            JSONArray array = json.getJSONArray("posts");
            // Scans the "posts" array for the entry whose id string equals newsId and returns only
            // that object. A missing file, malformed JSON or no match all end in null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String id = jsonObject.getString("id");
                if (id.equals(newsId)) {
                    return jsonObject.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.E("JSInterface", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the detail fragment inside the current details screen instead of starting a new
     * activity. The category comes from the preference last saved by goToDetailPage.
     */
    @JavascriptInterface
    public void flip(final String newsId, final String newsTitle, final String newsContent, final String htmlContent, final String newsDate, final String shortUrl, final String shareUrl) {
        LogUtils.D("JSInterface", "flip", false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Shared.setPrefArticleNewsTitle(activity, newsTitle);
                Shared.setPrefArticleNewsContent(activity, newsContent);
                Shared.setPrefArticleHtmlContent(activity, htmlContent);
                Shared.setPrefArticleNewsShortUrl(activity, shortUrl);
                Shared.setPrefArticleNewsShareUrl(activity, shareUrl);

                Bundle bundle = new Bundle();
                bundle.putString(Constants.BUNDLE_KEY_CURRENT_CATEGORY_ID, Shared.getPrefArticleCategoryId(activity));
                bundle.putString(Constants.BUNDLE_KEY_NEWS_ID, newsId);
                bundle.putString(Constants.BUNDLE_KEY_NEWS_TITLE, newsTitle);
                bundle.putString(Constants.BUNDLE_KEY_NEWS_DATE, newsDate);

                Fragment fragment = new NewsDetailsFragment();
                fragment.setArguments(bundle);

                // The cast requires the hosting activity to be a FragmentActivity.
                // commitAllowingStateLoss lets the replace go through after the activity's state
                // has been saved, where commit() would throw, but the change may then be lost on
                // restore.
                final FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.news_details_image_buttons_container, fragment).commitAllowingStateLoss();
            }
        });
    }

    @JavascriptInterface
    public String getLocalJson(String categoryId, String pageNum, String newsId) {
        LogUtils.D("JSInterface", "getLocalJson", false);
        try {
            String feedFolderPath = activity.getResources().getString(R.string.app_folder) + File.separator + "client/feed";
            // categoryId and pageNum both become path segments, giving
            // client/feed/<categoryId>/<pageNum>.json. A category of ".." with page "x" resolves
            // to client/x.json and fails the check below.
            String feedFilePath = feedFolderPath + "/" + categoryId + "/" + pageNum + ".json";
            if (!isInsideFolder(new File(feedFolderPath), new File(feedFilePath))) {
                return null;
            }
            String feedJson = FileUtils.getFileContent(feedFilePath);
            JSONObject json = new JSONObject(feedJson);
            JSONArray array = json.getJSONArray("posts");
            // Same lookup as getBookmarkJson: returns the post whose id equals newsId, otherwise
            // null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String id = jsonObject.getString("id");
                if (id.equals(newsId)) {
                    return jsonObject.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.E("JSInterface", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void dismissTTSDialog() {
        LogUtils.D("JSInterface", "dismissTTSDialog", false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public void stopSpeech() {
        LogUtils.D("JSInterface", "stopSpeech", false);
        // Delivers a StopSpeechEvent to subscribers of the default EventBus; the actual stopping
        // happens in whichever subscriber handles that event.
        EventBus.getDefault().post(new StopSpeechEvent());
    }

    @JavascriptInterface
    public void openWebViewUrl() {
        LogUtils.D("JSInterface", "openWebViewUrl", false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public void openWithChinaUser() {
        LogUtils.D("JSInterface", "openWithChinaUser", false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public void viewImage(final String imagePath, final String imageTitles, final int index) {
        LogUtils.D("JSInterface", "viewImage", false);
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // A null or empty imagePath opens nothing. Both strings are split on commas into
                // parallel lists: "a.jpg,b.jpg" with "A,B" gives two paths and two titles, and
                // index chooses the image shown first.
                if (imagePath != null && !"".equals(imagePath)) {
                    String[] stringArray = imagePath.split(",");
                    String[] stringTitleArray = imageTitles.split(",");

                    ArrayList<String> imageList = new ArrayList<String>(Arrays.asList(stringArray));
                    ArrayList<String> imageTitleList = new ArrayList<String>(Arrays.asList(stringTitleArray));
                    Bundle extrasBundle = new Bundle();
                    extrasBundle.putStringArrayList(Constants.BUNDLE_KEY_IMAGE_ARRAY_LIST, imageList);
                    extrasBundle.putStringArrayList(Constants.BUNDLE_KEY_IMAGE_TITLE_ARRAY_LIST, imageTitleList);
                    extrasBundle.putInt(Constants.BUNDLE_KEY_IMAGE_INDEX, index);

                    Intent intent = new Intent();
                    intent.putExtras(extrasBundle);
                    intent.setClass(activity, NewsImageActivity.class);
                    activity.startActivity(intent);

                }
            }
        });
    }

    @JavascriptInterface
    public void getBookmarkImage(String bookmarkImagePath) {
        LogUtils.D("JSInterface", "getBookmarkImage", false);
        Shared.setPrefBookmarkImageUrl(activity, bookmarkImagePath);
    }

    @JavascriptInterface
    public void bookmarkAction(String categoryId, String pageNumber, String newsId) {
        LogUtils.D("JSInterface", "bookmarkAction", false);
        // Only records the category, page and post in preferences; no bookmark file is written
        // here.
        Shared.setPrefBookmarkedCategoryId(activity, categoryId);
        Shared.setPrefBookmarkedPageNumber(activity, pageNumber);
        Shared.setPrefBookmarkedNewsId(activity, newsId);
    }

    @JavascriptInterface
    public void getShareImage(String wechatImagePath) {
        LogUtils.D("JSInterface", "getShareImage", false);
        Shared.setPrefWeChatShareImageUrl(activity, wechatImagePath);
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        LogUtils.D("JSInterface", "hideLoadingDialog", false);
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                DialogUtils.hideLoadingDialog();
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        LogUtils.D("JSInterface", "playVideo", false);
        // Cuts everything from the first "?_=" onward, so "clip.mp4?_=17" becomes "clip.mp4" and
        // the .mp4 test below sees the real extension.
        final String splitedUrl = url.split("\\?_=")[0];

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(activity, NewsVideoActivity.class);

                Bundle videoContentBundle = new Bundle();
                if (splitedUrl.endsWith(".mp4")) {
                    videoContentBundle.putInt(Constants.BUNDLE_KEY_VIDEO_TYPE, Constants.BUNDLE_VALUE_VIDEO_TYPE_MP4);
                    videoContentBundle.putString(Constants.BUNDLE_KEY_URL, splitedUrl);
                } else {
                    videoContentBundle.putInt(Constants.BUNDLE_KEY_VIDEO_TYPE, Constants.BUNDLE_VALUE_VIDEO_TYPE_YOUTUBE);
                    // This branch passes the original url, not the trimmed one, through
                    // setMediaUrl.
                    videoContentBundle.putString(Constants.BUNDLE_KEY_URL, setMediaUrl(url));
                }
                intent.putExtras(videoContentBundle);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void downloadNewPageJson(String moveToCategoryId, final String moveToPage) {
        LogUtils.D("JSInterface", "downloadNewPageJson", false);
        // Injection must come first, because downloadFeedFromNetwork calls rxApiService
        // immediately.
        BaseApplication.getApplicationComponent().inject(this);
        // The cast requires a FragmentActivity host. Its fragment manager is passed on so the main
        // fragment can be replaced once the file is written.
        downloadFeedFromNetwork(moveToCategoryId, moveToPage, ((FragmentActivity) activity).getSupportFragmentManager());
    }

    @JavascriptInterface
    public String getNotificationJson() {
        LogUtils.D("JSInterface", "getNotificationJson", false);
        String appFolderName;
        try {

            // Reads notification.json under FolderHelper's app folder rather than the app_folder
            // resource the other readers use. It returns the JSON re-serialized, or null if the
            // file is missing or malformed.
            String feedFolderPath = "client" + File.separator + "feed";
            FolderHelper folderHelper = new FolderHelper(activity.getApplicationContext());
            appFolderName = folderHelper.getAppFolderName();
            String notificationFilePath = appFolderName + File.separator + feedFolderPath + "/notification.json";
            String stringJson = FileUtils.getFileContent(notificationFilePath);
            JSONObject json = new JSONObject(stringJson);
            return json.toString();
        } catch (Exception e) {
            LogUtils.E("JSInterface", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    private void downloadFeedFromNetwork(final String destinationCategoryId, final String destinationPage, final FragmentManager manager) {
        LogUtils.D("JSInterface", "downloadFeedFromNetwork", false);
        // getFeed runs on an io thread and both callbacks run on the main thread. There the file
        // write, the fragment replace and the WebView call happen in that order.
        Observable<ResponseBody> observable = rxApiService.getFeed(destinationCategoryId, destinationPage);
        disposable.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<ResponseBody>() {
                                    @Override
                                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                        Log.e("Call News Api", "Success");
                                        // This throws if the category or page would leave the feed
                                        // folder. RxJava then routes the exception to the error
                                        // consumer below, which logs it, so nothing is written and
                                        // downloadCallback is not called.
                                        File feedFile = getFeedFilePathAfterFolderCreated(destinationCategoryId, destinationPage);
                                        writeJsonFileToFolder(responseBody, feedFile, manager);
                                        // Runs only after the file has been written and the main
                                        // fragment replaced, so page script reacting to
                                        // downloadCallback finds the new page on disk.
                                        mWebView.loadUrl("javascript: downloadCallback()");
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        LogUtils.E("JSInterface", throwable.getMessage());
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private File getFeedFilePathAfterFolderCreated(final String destinationCategoryId, final String destinationPage) {
        LogUtils.D("JSInterface", "getFeedFilePathAfterFolderCreated", false);
        String folderName = "client" + File.separator + "feed";
        FolderHelper folderHelper = new FolderHelper(activity);

        File feedFolder = folderHelper.getAppSubFolder(folderName, false);
        File categoryFolder = new File(feedFolder, destinationCategoryId);
        // Checks both levels: the category folder must lie inside feed, and the page file inside
        // that category. A category of ".." resolves to client and fails the first test; a page of
        // "../x" resolves to feed/x.json and fails the second.
        if (!isInsideFolder(feedFolder, categoryFolder)
                || !isInsideFolder(categoryFolder, new File(categoryFolder, destinationPage + ".json"))) {
            throw new IllegalArgumentException("Invalid feed path");
        }
        // Only after validation is the category subfolder requested from FolderHelper, and the
        // page file is returned inside it.
        folderName += File.separator + destinationCategoryId;
        File folderFile = folderHelper.getAppSubFolder(folderName, false);
        return new File(folderFile, destinationPage + ".json");
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the folder
     * path plus a separator as the prefix. With folder /d/feed, /d/feed/1.json passes, while
     * /d/feed2/1.json and the folder itself fail. An IOException during resolution counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the body to the file, then replaces the main container with a fresh MainFragment.
     * commitAllowingStateLoss keeps the replace from throwing if state has already been saved.
     */
    private void writeJsonFileToFolder(final ResponseBody responseBody, final File file, FragmentManager fragmentManager) {
        LogUtils.D("JSInterface", "writeJsonFileToFolder", false);
        FileUtils.writeResponseBodyToFolder(responseBody, file);
        Fragment fragment = new MainFragment();
        fragmentManager.beginTransaction().replace(R.id.main_Container, fragment).commitAllowingStateLoss();
    }

    /**
     * Turns autoplay on when "autoplay" appears after position 0: every "autoplay=0" becomes
     * "autoplay=1", so "v?autoplay=0" becomes "v?autoplay=1". A URL that starts with "autoplay" or
     * lacks it is returned unchanged.
     */
    private String setMediaUrl(String urlStr) {
        LogUtils.D("JSInterface", "setMediaUrl " + urlStr, false);
        if (urlStr.indexOf("autoplay") > 0) {
            return urlStr.replace("autoplay=0", "autoplay=1");
        } else {
            return urlStr;
        }
    }

    private void downloadNotificationJsonFromNetwork() {
        LogUtils.D("JSInterface", "downloadNotificationJsonFromNetwork", false);
        Observable<ResponseBody> observable = rxApiService.getNotificationJson();
        disposable.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<ResponseBody>() {
                                    @Override
                                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                        File notificationFile = getNotificationFilePathAfterFolderCreated();
                                        writeJsonFileToFolder(responseBody, notificationFile);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        LogUtils.E("JSInterface", throwable.getMessage());
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private File getNotificationFilePathAfterFolderCreated() {
        LogUtils.D("JSInterface", "getNotificationFilePathAfterFolderCreated", false);
        String folderName = "client" + File.separator + "feed";
        FolderHelper folderHelper = new FolderHelper();
        File folderFile = folderHelper.getAppSubFolder(folderName, false);
        return new File(folderFile, "notification.json");
    }

    private void writeJsonFileToFolder(final ResponseBody responseBody, final File file) {
        LogUtils.D("JSInterface", "writeJsonFileToFolder", false);
        FileUtils.writeResponseBodyToFolder(responseBody, file);
    }
}

/*
 * Declares the Retrofit endpoints used by the network code. Relative paths resolve against the
 * Retrofit base URL, while @Url methods take the full address instead. ResponseBody results hand
 * back the raw bytes for callers to save.
 */
package com.garvanex.xindb.network;

import com.garvanex.xindb.data.AdvertisementBundle;
import com.garvanex.xindb.data.CategoryBundle;
import com.garvanex.xindb.data.ConfigBundle;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Description:Api
 *
 * Retrofit Interface
 */
public interface RxApiService {

    @GET("configV2-0.json")
    Observable<ConfigBundle> getConfigJson();

    /**
     * The version string goes into the file name: "2-0" requests configV2-0.json, the same file
     * getConfigJson fetches.
     */
    @GET("configV{version}.json")
    Observable<ConfigBundle> getConfigJsonByVersion(@Path("version") String version);

    @GET("feed/cat_subCats.json")
    Observable<CategoryBundle> getCategory();

    @GET("feed/ad_config_android.json")
    Observable<AdvertisementBundle> getAdvertisementConfig();

    @GET("android/htmlV2-0.zip")
    Observable<ResponseBody> getHtmlZipFile();

    @GET("android/htmlV{version}.zip")
    Observable<ResponseBody> getHtmlZipFileByVersion(@Path("version") String version);

    /**
     * Both parts go into the path, so id "5" and page "2" request feed/5/2.json.
     */
    @GET("feed/{id}/{page}.json")
    Observable<ResponseBody> getFeed(@Path("id") String feedId, @Path("page") String pageIndex);

    @GET("feed/notification.json")
    Observable<ResponseBody> getNotificationJson();

    /**
     * These headers are sent with the POST, whose target comes from url and whose body is fcmBody.
     */
    @Headers({
            "Accept: */*",
            "Accept-Encoding: gzip, deflate",
            "Accept-Language: en-us"
    })
    @POST
    Observable<ResponseBody> postFcmToken(@Body RequestBody fcmBody, @Url String url);

    @GET
    Observable<ResponseBody> getWeChatShareImage(@Url String imageUrl);

    @GET
    Observable<ResponseBody> getNewsListImage(@Url String newsListImageUrl);

    @GET
    Observable<ResponseBody> getBookmarkImage(@Url String bookmarkImageUrl);

    @GET
    Observable<AdvertisementBundle> getLiveAdvertisementConfig(@Url String advertisementBundleUrl);

}

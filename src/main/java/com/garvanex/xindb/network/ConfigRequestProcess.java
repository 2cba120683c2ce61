/*
 * Fetches three sets of remote configuration in parallel: general settings, the category tree and
 * advertisement settings. Each is mirrored into its ORMLite table. Interpreter declares a batch of
 * three and subscribes each request on the IO scheduler. Each result is handled on the Android
 * main thread, where the database writes run. Every handler calls onTransactionComplete after
 * storing its data, or onTransactionError on failure, and the base class reports to the callback
 * once all three have answered. Category sync merges the server list with settings the user
 * changed on stored rows, then hands the list of ids it kept to CategoryRepository.
 */
package com.garvanex.xindb.network;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.garvanex.xindb.data.Advertisement;
import com.garvanex.xindb.data.AdvertisementBundle;
import com.garvanex.xindb.data.Android;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.CategoryBundle;
import com.garvanex.xindb.data.Common;
import com.garvanex.xindb.data.ConfigBundle;
import com.garvanex.xindb.data.SubCat;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ConfigRequestProcess extends AbstractRequestsProcess {

    /**
     * Supplies the DAO for each table written by the three handlers.
     */
    private DatabaseHelper databaseHelper;
    private OrmliteCacheHelper ormliteCacheHelper;
    private Context context;

    public ConfigRequestProcess(Context context, RxApiService rxApiService, RxRequestHelper rxRequestHelper,
                                RequestsProcessCallback callback, DatabaseHelper databaseHelper) {
        super(rxApiService, rxRequestHelper, callback);
        LogUtils.D("ConfigRequestProcess", "Init", true);
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.ormliteCacheHelper = new OrmliteCacheHelper(databaseHelper);
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void Interpreter() {

        // There are three requests below. The batch ends only after all three have reported, in
        // whatever order their results arrive.
        totalSyncCount = 3;
        successCount = 0;
        failureCount = 0;

        //1. Config//
        Observable<ConfigBundle> configBundleObservable = rxApiService.getConfigJson();
        disposables.add(configBundleObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConfigBundle>() {
                    @Override
                    public void accept(@NonNull ConfigBundle configBundle) throws Exception {
                        LogUtils.D("ConfigRequestProcess", "configBundleObservable run", true);
                        // DAOs are looked up for each result, on the main thread chosen by
                        // observeOn above.
                        Dao<Common, ?> commonDao = databaseHelper.getDao(Common.class);
                        Dao<Android, ?> androidDao = databaseHelper.getDao(Android.class);

                        // Only getCommon() is tested, yet both tables are cleared and rewritten.
                        // When the common section is absent, neither table is touched, but the
                        // request still counts as a success.
                        if (configBundle.getCommon() != null) {
                            // One row each: the readers take the first row.
                            commonDao.deleteBuilder().delete();
                            androidDao.deleteBuilder().delete();
                            commonDao.createOrUpdate(configBundle.getCommon());
                            androidDao.createOrUpdate(configBundle.getAndroid());
                        }

                        onTransactionComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.D("ConfigRequestProcess", "configBundleObservable fail", true);
                        throwable.printStackTrace();
                        // Exceptions thrown by the success handler, such as a database error,
                        // reach this consumer too, because RxJava routes them to onError. Here a
                        // 404 is not excused.
                        onTransactionError(throwable);
                    }
                }));


        //2. Category//
        Observable<CategoryBundle> categoryObservable = rxApiService.getCategory();
        disposables.add(
                categoryObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CategoryBundle>() {
                            @Override
                            public void accept(@NonNull CategoryBundle categoryBundle) throws Exception {
                                LogUtils.D("ConfigRequestProcess", "categoryObservable run", true);
                                Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);
                                // Filled after the loop with every id kept in this pass, in quoted
                                // form.
                                String sKeptCategoryIdList = "";
                                // Ids can appear more than once. A new parent with subcategories
                                // is added inside its branch and again after it.
                                ArrayList<String> currentCategoryList = new ArrayList<String>();
                                // Each server category is saved with flags chosen by whether its
                                // id is already stored.
                                for (Category categoryObj : categoryBundle.getCategories()) {
                                    Category categoryObjToSave;
                                    if (!categoryDao.idExists(categoryObj.getId())) {  //1. not exist yet, save as regular
                                        if (categoryObj.getSubCatArrayList() != null) {
                                            // A new category is saved enabled and unmodified, with
                                            // its custom ordering set to the server ordering and
                                            // its subcategory list attached. These are the same
                                            // positions that the stored-row branch fills from
                                            // bEnable, iCustomOrdering and bIsModified.
                                            categoryObjToSave = new Category(categoryObj.getId(), categoryObj.getSlug(), categoryObj.getTitle(),
                                                    categoryObj.getDescription(), categoryObj.getParent(), categoryObj.getPostCount(),
                                                    categoryObj.getColor(), categoryObj.getOrdering(), true, categoryObj.getExternalLink(),
                                                    categoryObj.getOrdering(), categoryObj.getSubCatArrayList(), false, null);
                                            currentCategoryList.add(categoryObjToSave.getId());
                                            // The parent is written here and again after the
                                            // branch; ORMLite's createOrUpdate turns the second
                                            // write into an update of the same row.
                                            categoryDao.createOrUpdate(categoryObjToSave);
                                            for (int i = 0; i < categoryObj.getSubCatArrayList().size(); i++) {
                                                SubCat subCatObj = categoryObj.getSubCatArrayList().get(i);
                                                // Each subcategory becomes its own Category row with
                                                // the same default flags and its thumbnail. It
                                                // carries the parent's full subcategory list.
                                                Category subCatObjToSave = new Category(subCatObj.getId(), subCatObj.getSlug(), subCatObj.getTitle(),
                                                        subCatObj.getDescription(), subCatObj.getParent(), subCatObj.getPostCount(),
                                                        subCatObj.getColor(), subCatObj.getOrdering(), true, subCatObj.getExternalLink(),
                                                        subCatObj.getOrdering(), categoryObj.getSubCatArrayList(), false, subCatObj.getThumbnail());
                                                currentCategoryList.add(subCatObj.getId());
                                                categoryDao.createOrUpdate(subCatObjToSave);
                                            }
                                            LogUtils.D("ConfigRequestProcess", "categoryObservable save subCats", true);
                                        } else {
                                            // Without subcategories, nothing is saved inside this
                                            // branch; the row is written only by the shared
                                            // createOrUpdate after it.
                                            categoryObjToSave = new Category(categoryObj.getId(), categoryObj.getSlug(), categoryObj.getTitle(),
                                                    categoryObj.getDescription(), categoryObj.getParent(), categoryObj.getPostCount(),
                                                    categoryObj.getColor(), categoryObj.getOrdering(), true, categoryObj.getExternalLink(),
                                                    categoryObj.getOrdering(), null, false, null);
                                            LogUtils.D("ConfigRequestProcess", "categoryObservable fail to save subCats", true);
                                        }
                                    } else {            //2. exists already, keep the stored settings if modified
                                        // Three separate queries by id read the enabled flag,
                                        // custom ordering and modified flag from the stored row.
                                        boolean bEnable = categoryDao.queryBuilder().where().eq("id",
                                                categoryObj.getId()).queryForFirst().getbEnable();
                                        int iCustomOrdering = categoryDao.queryBuilder().where().eq("id",
                                                categoryObj.getId()).queryForFirst().getiCustomOrdering();
                                        boolean bIsModified = categoryDao.queryBuilder().where().eq("id",
                                                categoryObj.getId()).queryForFirst().getbIsModified();
                                        // When the server sends no subcategories, the list stays
                                        // null and is saved that way.
                                        ArrayList<SubCat> tempSubCatList = null;
                                        if (categoryObj.getSubCatArrayList() != null) {
                                            tempSubCatList = categoryObj.getSubCatArrayList();  //new updated subcat
                                        }
                                        // A row marked modified keeps the user's enabled flag and
                                        // custom ordering, while server fields still overwrite the
                                        // rest. For example, stored false, 7 and true, with server
                                        // ordering 3, saves ordering 3 with false, 7 and true. An
                                        // unmodified row is reset to enabled, with its custom
                                        // ordering equal to the server ordering.
                                        if (bIsModified) {
                                            categoryObjToSave = new Category(categoryObj.getId(), categoryObj.getSlug(), categoryObj.getTitle(),
                                                    categoryObj.getDescription(), categoryObj.getParent(), categoryObj.getPostCount(),
                                                    categoryObj.getColor(), categoryObj.getOrdering(), bEnable, categoryObj.getExternalLink(),
                                                    iCustomOrdering, tempSubCatList, bIsModified, null);
                                        } else {
                                            categoryObjToSave = new Category(categoryObj.getId(), categoryObj.getSlug(), categoryObj.getTitle(),
                                                    categoryObj.getDescription(), categoryObj.getParent(), categoryObj.getPostCount(),
                                                    categoryObj.getColor(), categoryObj.getOrdering(), true, categoryObj.getExternalLink(),
                                                    categoryObj.getOrdering(), tempSubCatList, false, null);
                                        }
                                        // Subcategory rows under a stored parent are written with
                                        // default flags, whatever is currently stored for them.
                                        if (tempSubCatList != null) {
                                            for (int i = 0; i < tempSubCatList.size(); i++) {
                                                SubCat subCatObj = tempSubCatList.get(i);
                                                Category subCatObjToSave = new Category(subCatObj.getId(), subCatObj.getSlug(), subCatObj.getTitle(),
                                                        subCatObj.getDescription(), subCatObj.getParent(), subCatObj.getPostCount(),
                                                        subCatObj.getColor(), subCatObj.getOrdering(), true, subCatObj.getExternalLink(),
                                                        subCatObj.getOrdering(), categoryObj.getSubCatArrayList(), false, subCatObj.getThumbnail());
                                                currentCategoryList.add(subCatObj.getId());
                                                categoryDao.createOrUpdate(subCatObjToSave);
                                            }
                                        }
                                    }
                                    // Every top-level id is kept and its row written here,
                                    // whichever branch built it.
                                    currentCategoryList.add(categoryObj.getId());
                                    categoryDao.createOrUpdate(categoryObjToSave);
                                }

                                //Delete categories that are not in the current list//
                                for (int i = 0; i < currentCategoryList.size(); i++) {
                                    if (i == currentCategoryList.size() - 1) {
                                        sKeptCategoryIdList += "'" + currentCategoryList.get(i) + "'";
                                    } else {
                                        sKeptCategoryIdList += "'" + currentCategoryList.get(i) + "', ";
                                    }
                                }
                                CategoryRepository categoryRepository
                                        = new CategoryRepository(databaseHelper);
                                // Completion is reported only after this repository call returns.
                                // If the call throws, the error consumer below fails the request.
                                categoryRepository.deletedCategoryByIdList(sKeptCategoryIdList);
                                onTransactionComplete();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                LogUtils.D("ConfigRequestProcess", "categoryObservable fail", true);
                                throwable.printStackTrace();
                                onTransactionError(throwable);
                            }
                        }));

        //3. Advertisement Config
        Observable<AdvertisementBundle> advertisementObservable = rxApiService.getAdvertisementConfig();
        disposables.add(
                advertisementObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AdvertisementBundle>() {
                            @Override
                            public void accept(@NonNull AdvertisementBundle advertisementBundle) throws Exception {
                                LogUtils.D("ConfigRequestProcess", "advertisementObservable run", true);
                                // Each sync writes one Advertisement built from the constant 1 and
                                // thirteen fields read from getAdvertisements(). A missing
                                // advertisements section throws here, and that exception reaches
                                // the error consumer.
                                Dao<Advertisement, ?> advertisementDao = databaseHelper.getDao(Advertisement.class);
                                advertisementDao.createOrUpdate(new Advertisement(
                                        1,
                                        advertisementBundle.getAdvertisements().getBannerAppId(),
                                        advertisementBundle.getAdvertisements().getBannerAdId(),
                                        advertisementBundle.getAdvertisements().getBannerAdSize(),
                                        advertisementBundle.getAdvertisements().getBannerAdCat(),
                                        advertisementBundle.getAdvertisements().getBannerAdListEnable(),
                                        advertisementBundle.getAdvertisements().getBannerAdDetailEnable(),
                                        advertisementBundle.getAdvertisements().getBannerAdInterval(),
                                        advertisementBundle.getAdvertisements().getIntersitialAdImage(),
                                        advertisementBundle.getAdvertisements().getIntersitialAdLink(),
                                        advertisementBundle.getAdvertisements().getInsertAdId(),
                                        advertisementBundle.getAdvertisements().getInsertAdCat(),
                                        advertisementBundle.getAdvertisements().getInsertAdPosition(),
                                        advertisementBundle.getAdvertisements().getInsertAdSize()
                                ));
                                onTransactionComplete();

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                LogUtils.D("ConfigRequestProcess", "advertisementObservable fail", true);
                                throwable.printStackTrace();
                                //a missing ad config (404) does not fail the process
                                if (throwable instanceof HttpException) {
                                    if (((HttpException) throwable).code() == 404) {
                                        onTransactionComplete();
                                    } else {
                                        // Any other HTTP status fails the request.
                                        onTransactionError(throwable);
                                    }
                                } else {
                                    // Non-HTTP errors also fail it, including exceptions thrown by
                                    // the success handler above.
                                    onTransactionError(throwable);
                                }
                            }
                        }));


    }


}

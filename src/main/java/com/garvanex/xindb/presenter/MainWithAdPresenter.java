/*
 * Builds the main screen's tab strip and ad-aware pager, and launches an interstitial ad screen
 * while a saved preference flag is unset. initTabLayout counts the enabled categories, attaches
 * the selection listener (which also creates the progress dialog) and then adds one tab per
 * category. initMainWithAdViewPager hands that dialog to the adapter and sizes the off-screen page
 * limit from the count, so it must run after initTabLayout. Selecting a tab moves the pager and
 * posts a ShowSwipeRefreshEvent on the default EventBus. initAds starts the interstitial activity
 * only when an image is configured and the shown flag is still false.
 */
package com.garvanex.xindb.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.garvanex.xindb.Shared;
import com.garvanex.xindb.activity.InterstitialAdvertisementActivityNew;
import com.garvanex.xindb.adapter.MainWithAdViewPager;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.event.ShowSwipeRefreshEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.mvpview.MainView;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainWithAdPresenter extends BasePresenter<MainView>
        implements RequestsProcessCallback {

    private Context context;

    public MainWithAdViewPager mainWithAdViewPager;
    /**
     * Created in tabLayoutAddOnChangeListener, so it is null until initTabLayout runs; the adapter
     * receives it at construction.
     */
    public ProgressDialog progressDialog;
    private HashMap<Integer, String> tabCategoryMapping = new HashMap<>();
    private RxApiService rxApiService;
    private DatabaseHelper databaseHelper;
    /**
     * Image and link are cached by isInterstitialAdEnable and forwarded as intent extras.
     */
    private String interstitialImage;
    private String interstitialLink;
    private SwipeableViewPager viewPager;

    /**
     * Number of enabled categories, used as the off-screen page limit; stays 0 if the category
     * query fails.
     */
    private int categorySize;

    public MainWithAdPresenter(Context context, RxApiService rxApiService,
                               SwipeableViewPager viewPager,DatabaseHelper databaseHelper) {
        this.context = context;
        this.rxApiService = rxApiService;
        this.viewPager = viewPager;
        this.databaseHelper = databaseHelper;
        presenterName = "MainWithAdPresenter";
        LogUtils.D(presenterName,"MainWithAdPresenter",true);

    }

    public void initTabLayout(FragmentManager fm,
                              ViewPager mViewPager,
                              TabLayout tabLayout,
                              CategoryRepository categoryRepo) {

        LogUtils.D(presenterName,"initTabLayout",true);

        try {
            List<Category> catLst = categoryRepo.getAllByEnableSortByOrdering();
            categorySize = catLst.size();
            // The listener is attached before the tabs are added, so TabLayout's automatic
            // selection of the first added tab reaches it, which moves the pager and posts a
            // refresh event.
            tabLayoutAddOnChangeListener(fm, mViewPager, tabLayout, categoryRepo);

            for (int i = 0; i < catLst.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(catLst.get(i).getTitle()));
                tabCategoryMapping.put(i, catLst.get(i).getId());
                // The index is saved as a string key, such as "0" for the first category's id.
                Shared.setCategoryFragmentMapping(context,String.valueOf(i),catLst.get(i).getId());
            }

        } catch (SQLException err) {
            err.printStackTrace();
        }
    }

    public void initMainWithAdViewPager(FragmentManager fm,
                                        ViewPager mViewPager,
                                        TabLayout tabLayout,
                                        CategoryRepository categoryRepo) {
        LogUtils.D(presenterName,"initMainWithAdViewPager",true);

        // Receives the dialog created during initTabLayout; if this runs first, the adapter gets
        // null.
        mainWithAdViewPager = new MainWithAdViewPager(context, fm, categoryRepo, progressDialog);
        mViewPager.setAdapter(mainWithAdViewPager);
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps every category page alive off-screen; with 5 categories, all 5 pages stay loaded
        // once created. A count of 0 is below ViewPager's minimum, which ViewPager raises to 1
        // with a logged warning.
        mViewPager.setOffscreenPageLimit(categorySize);
    }


    private void tabLayoutAddOnChangeListener
            (FragmentManager fm,
             final ViewPager mViewPager,
             TabLayout tabLayout,
             final CategoryRepository categoryRepo) {
        LogUtils.D(presenterName,"tabLayoutAddOnChangeListener",true);

        // A new dialog is made on each call, so only a call made after this one hands it to an
        // adapter.
        progressDialog = new ProgressDialog(context);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.D(presenterName,"tabLayoutAddOnChangeListener onTabSelected " + tab.getText(),true);

                mViewPager.setCurrentItem(tab.getPosition());

                // Posted after the page switch, so subscribers see the newly selected page.
                EventBus.getDefault().post(new ShowSwipeRefreshEvent());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    protected void updateView() {
    }

    /**
     * Both callbacks are empty because this presenter starts no requests of its own.
     */
    @Override
    public void onProcessComplete() {

    }

    @Override
    public void onProcessError(Throwable err) {
    }

    /*interstitialAdvertisement*/

    public void initAds() {
        // The shown flag is set just before launching, so later calls skip the ad while the flag
        // stays true.
        if (isInterstitialAdEnable() && !Shared.getShownAdsPage(context)) {
            intentToInterstitialActivity();
        }
    }

    private boolean isInterstitialAdEnable() {

        AdvertisementRepository advRepo
                = new AdvertisementRepository(databaseHelper);

        // Image and link must both be non-null, but only the image must be non-empty; an empty
        // link still enables the ad.
        if (advRepo.getInterstitialImage() != null
                && advRepo.getInterstitialLink() != null) {

            // The repository is read again here, so the cached values come from a second query.
            interstitialImage = advRepo.getInterstitialImage();
            interstitialLink = advRepo.getInterstitialLink();

            if (!"".equals(interstitialImage))
                return true;
        }
        return false;
    }

    private void intentToInterstitialActivity() {
        LogUtils.D(presenterName,"intentToInterstitialActivity",true);

        Intent intent = new Intent();
        intent.setClass(context, InterstitialAdvertisementActivityNew.class);

        intent.putExtra("interstitialImage",interstitialImage);
        intent.putExtra("interstitialLink",interstitialLink);

        // The flag is saved before startActivity, so it stays set even if the launch throws.
        Shared.setShownAdsPage(context,true);
        context.startActivity(intent);
    }
}

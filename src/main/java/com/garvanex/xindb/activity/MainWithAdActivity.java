/*
 * Hosts the main tabbed screen: a swipeable pager of category pages under a tab strip, a
 * navigation drawer, an ad fragment container and a toolbar that switches between a logo and a
 * category title. onCreate injects dependencies, builds both presenters from the bound views, then
 * starts FCM token registration by posting an event. The activity subscribes to its own events:
 * token refresh and upload run on a background thread, while tab hiding, delayed ad start-up and
 * the exit check run on the main thread. A back press is posted as an event carrying the current
 * page, and CheckCloseAppEvent drives the double-press exit.
 */
package com.garvanex.xindb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.ConfigShared;
import com.garvanex.xindb.R;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.AndroidRepository;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.event.BackToSubCatEvent;
import com.garvanex.xindb.event.CheckCloseAppEvent;
import com.garvanex.xindb.event.GoBackWebpageEvent;
import com.garvanex.xindb.event.HideTabLayoutEvent;
import com.garvanex.xindb.event.InitMainWithAdsEvent;
import com.garvanex.xindb.event.PostFcmTokenToServerEvent;
import com.garvanex.xindb.event.RefreshFcmTokenEvent;
import com.garvanex.xindb.event.ShowTabLayoutEvent;
import com.garvanex.xindb.fragment.MainWithAdFragment;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.mvpview.MainView;
import com.garvanex.xindb.mvpview.NavView;
import com.garvanex.xindb.network.FirebaseRequestProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.network.RxRequestHelper;
import com.garvanex.xindb.presenter.MainWithAdPresenter;
import com.garvanex.xindb.presenter.NavigationPresenter;
import com.garvanex.xindb.utils.LogUtils;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainWithAdActivity extends BaseActivity implements MainView, NavView, RequestsProcessCallback {

    private FragmentManager fm;
    private boolean showingGridView = false;
    private NavigationPresenter navigationPresenter;
    private MainWithAdPresenter mainWithAdPresenter;
    Unbinder unbinder;
    /**
     * Set by a back press that finds the tabs showing and cleared again after 1500 ms; a press
     * while it is true closes the screen.
     */
    private boolean doubleBackToExitPressedOnce;

    @BindView(R.id.toolBar) Toolbar toolbar;
    @BindView(R.id.main_with_ad_tabLayout) TabLayout tabLayout;
    @BindView(R.id.main_with_ad_drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.main_with_ad_view_pager) SwipeableViewPager viewPager;
    @BindView(R.id.main_with_ad_list_view_left_menu) ListView listView;
    @BindView(R.id.main_with_ad_list_linearlayout) LinearLayout layout;
    @BindView(R.id.main_with_ad_list_version_term_linearlayout) LinearLayout termsVersionLayout;
    @BindView(R.id.main_with_ad_list_view_version) TextView versionText;

    /**
     * Looked up from the toolbar's root view rather than bound; hideTabLayout, showTabLayout and
     * checkCloseApp each show one of these two and hide the other.
     */
    private TextView toolbarTextView;
    private ImageView toolbarImageView;
    private CategoryRepository categoryRepository;

    @Inject RxApiService rxApiService;
    @Inject DatabaseHelper databaseHelper;

    @Override
    protected void injectDependency() {
        LogUtils.D(me,"injectDependency",true);
        BaseApplication.getApplicationComponent().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_ad);
        LogUtils.D(me,"onCreate",true);

        // Views must be bound before the presenters are built, because their constructors receive
        // the bound pager, tab layout, drawer and list.
        unbinder = ButterKnife.bind(this);
        // Registered before the FCM events below are posted, so this instance's own subscribers
        // receive them.
        EventBus.getDefault().register(this);

        // Fills rxApiService and databaseHelper, which the repositories, both presenters and the
        // background FCM handlers all use, so this has to run before the next line.
        injectDependency();

        this.categoryRepository = new CategoryRepository(databaseHelper);

        AdvertisementRepository adRepository = new AdvertisementRepository(databaseHelper);
        // Ads are initialised only when a banner app id is stored; without one this step is
        // skipped and the rest of setup continues.
        if(adRepository.getBannerAppId() != null) {
            MobileAds.initialize(MainWithAdActivity.this, adRepository.getBannerAppId());
        }

        initiateToolbar(toolbar);

        fm = getSupportFragmentManager();

        mainWithAdPresenter = new MainWithAdPresenter(this, rxApiService, viewPager, databaseHelper);
        mainWithAdPresenter.bindView(this);

        navigationPresenter = new NavigationPresenter(tabLayout, drawerLayout, this, fm, listView, layout);
        navigationPresenter.bindView(this);

        toolbar.setNavigationIcon(R.drawable.ic_drawer);

        View toolbar_view = toolbar.getRootView();

        toolbarTextView = (TextView) toolbar_view.findViewById(R.id.toolbar_textview);
        toolbarImageView = (ImageView) toolbar_view.findViewById(R.id.toolbar_imageview);

        // Tabs and pager are set up before setUpDrawer, which is also handed the pager.
        InitTabLayout();
        InitViewPager();

        InitWebView();

        navigationPresenter.setUpDrawer(listView, viewPager, databaseHelper);

        // A stored non-empty token is uploaded as it is; a null or empty one triggers
        // refreshFcmToken, which fetches a new token and then posts the same upload event.
        ConfigShared sharedPref = new ConfigShared(me);
        String fcmToken = sharedPref.getFcmToken();

        if(fcmToken != null && !"".equals(fcmToken)){
            EventBus.getDefault().post(new PostFcmTokenToServerEvent());
        }else{
            EventBus.getDefault().post(new RefreshFcmTokenEvent());
        }

        this.versionText.setText(versionName);

        // Tapping the version and terms row opens TermsActivity and closes the drawer behind it.
        this.termsVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.D(activityName, "termsVersionLayout Close Navigation Drawer", true);
                Intent termsIntent = new Intent(me, TermsActivity.class);
                startActivity(termsIntent);
                navigationPresenter.closeNavigationDrawer(drawerLayout);
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me,"onDestroy",true);
        // Unregistering from EventBus and removing the pending ad runnable keep later events and
        // the 500 ms timer from reaching the nulled views and the unbound presenters.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        initAdsHandler.removeCallbacks(initAdsRunnable);
        mainWithAdPresenter.unbindView();
        navigationPresenter.unbindView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.D(me,"onCreateOptionsMenu",true);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtils.D(me,"onOptionsItemSelected",true);
        // Every menu item opens the navigation drawer
        item.getItemId();

        navigationPresenter.openDrawer();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed, but the press is still forwarded with the current pager index,
        // so a single press both closes the drawer and counts toward page navigation.
        if (navigationPresenter.isDrawerOpen()) {
            navigationPresenter.closeNavigationDrawer(drawerLayout);
        }

        EventBus.getDefault().post(new GoBackWebpageEvent(viewPager.getCurrentItem()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCloseApp(CheckCloseAppEvent event) {
        LogUtils.D(me,"checkCloseApp",true);
        try{
            // Three outcomes: a press while the flag is set exits, a press while a category title
            // is showing returns to the tabs, and any other press arms the flag.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                moveTaskToBack(true);
            }
            else {
                // Any visibility but VISIBLE means hideTabLayout has hidden the tabs.
                if(tabLayout.getVisibility() != View.VISIBLE) {
                    // Restores the state that showTabLayout sets and posts BackToSubCatEvent; the
                    // flag is reset so that this press never counts toward quitting.
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setSwipeable(true);
                    toolbarImageView.setVisibility(View.VISIBLE);
                    toolbarTextView.setVisibility(View.GONE);
                    toolbarTextView.setText("");
                    EventBus.getDefault().post(new BackToSubCatEvent());

                    doubleBackToExitPressedOnce = false;
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(me, getString(R.string.popup_quit), Toast.LENGTH_SHORT).show();

                    // Example: a press at 0 ms arms the flag; another at 1000 ms exits, but one at
                    // 2000 ms finds the flag cleared and shows the toast again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce=false;
                        }
                    }, 1500);
                }
            }
        }catch(Exception e){
            LogUtils.E(activityName, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void InitNavigationBar() {}

    @Override
    public void InitNavigationItem() {

    }

    @Override
    public void InitTabLayout() {
        LogUtils.D(me,"InitTabLayout",true);
        mainWithAdPresenter.initTabLayout(fm, viewPager, tabLayout, categoryRepository);
    }

    @Override
    public void InitViewPager() {
        LogUtils.D(me,"InitViewPager",true);
        mainWithAdPresenter.initMainWithAdViewPager(fm, viewPager, tabLayout, categoryRepository);
    }

    @Override
    public void InitWebView() {
        LogUtils.D(me,"InitWebView",true);
        initRecyclerView();
    }

    /**
     * Built along with the activity, so initAdsRunnable runs on that handler's thread; onDestroy
     * removes it if it is still pending.
     */
    Handler initAdsHandler = new Handler();
    Runnable initAdsRunnable  = new Runnable() {
        @Override
        public void run() {
            mainWithAdPresenter.initAds();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initMainWithAds(InitMainWithAdsEvent event) {
        // Each event schedules initAds 500 ms later; two events close together schedule two runs,
        // because postDelayed does not merge them.
        initAdsHandler.postDelayed(initAdsRunnable,500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideTabLayout(HideTabLayoutEvent event) {
        LogUtils.D(me,"hideTabLayout",true);
        this.tabLayout.setVisibility(View.GONE);
        this.toolbarImageView.setVisibility(View.GONE);
        this.toolbarTextView.setVisibility(View.VISIBLE);
        this.toolbarTextView.setText(event.catName);

        // Swiping stays off until showTabLayout or checkCloseApp brings the tabs back.
        this.viewPager.setSwipeable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTabLayout(ShowTabLayoutEvent event) {
        LogUtils.D(me,"showTabLayout",true);
        this.tabLayout.setVisibility(View.VISIBLE);
        this.toolbarImageView.setVisibility(View.VISIBLE);
        this.toolbarTextView.setVisibility(View.GONE);
        this.toolbarTextView.setText("");

        this.viewPager.setSwipeable(true);
    }

    /**
     * Replaces whatever is in main_with_ad_container with a new MainWithAdFragment; InitWebView
     * calls this during onCreate.
     */
    private void initRecyclerView() {
        LogUtils.D(me,"initRecyclerView",true);
        MainWithAdFragment mainWithAdFragment = new MainWithAdFragment();
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_with_ad_container,mainWithAdFragment)
                .commit();
    }

    /**
     * Runs off the main thread because these Firebase calls block. Deleting the instance id first
     * forces a new token on getToken, which is stored and sent. An IOException is only logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshFcmToken(RefreshFcmTokenEvent event) {
        LogUtils.D(me, "refreshFcmToken", true);
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            new ConfigShared(me).setFcmToken(FirebaseInstanceId.getInstance().getToken());
            EventBus.getDefault().post(new PostFcmTokenToServerEvent());
        } catch (IOException e) {
            LogUtils.E(activityName, e.getMessage());
        }
    }

    /**
     * Runs on a background thread: it reads the registration URL from the local database and
     * passes it, the API service, a new request helper and this activity (twice) to
     * FirebaseRequestProcess, whose Interpreter starts the request.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void postFcmTokenToServer(PostFcmTokenToServerEvent event) {
        LogUtils.D(me, "postFcmTokenToServer", true);
        AndroidRepository androidRepository = new AndroidRepository(this.databaseHelper);
        String fcmRegUrl = androidRepository.getGCMRegisterUrl();
        LogUtils.D(activityName,"FCM: " + fcmRegUrl,true);
        RxRequestHelper request_helper = new RxRequestHelper();
        FirebaseRequestProcess firebaseRequestProcess = new FirebaseRequestProcess(rxApiService, request_helper, this, this, fcmRegUrl);
        firebaseRequestProcess.Interpreter();
    }

    @Override
    public void onProcessComplete() {

    }

    @Override
    public void onProcessError(Throwable e) {

    }
}

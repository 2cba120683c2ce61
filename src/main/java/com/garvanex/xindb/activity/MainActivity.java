/*
 * Main screen built from a drawer with a left menu list, a tab bar over a swipeable pager of
 * category pages, and a WebView. onCreate binds the views, registers with EventBus and fills the
 * Dagger fields. It then builds MainPresenter and NavigationPresenter, which do the tab, pager,
 * WebView and drawer setup through the Init methods. It also refreshes the Firebase messaging
 * token on a background thread and, when a PostFcmTokenToServerEvent arrives, posts the token to a
 * register URL read from the database. onDestroy undoes the bindings and the EventBus
 * registration.
 */
package com.garvanex.xindb.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.R;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;
import com.garvanex.xindb.data.repository.AndroidRepository;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.event.PostFcmTokenToServerEvent;
import com.garvanex.xindb.event.RefreshFcmTokenEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.mvpview.MainView;
import com.garvanex.xindb.mvpview.NavView;
import com.garvanex.xindb.network.FirebaseRequestProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.network.RxRequestHelper;
import com.garvanex.xindb.presenter.MainPresenter;
import com.garvanex.xindb.presenter.NavigationPresenter;
import com.garvanex.xindb.utils.LogUtils;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainView,
                                                          NavView,
                                                          RequestsProcessCallback
{
    /**
     * Built from the injected databaseHelper and handed to the presenter for tab and page setup.
     */
    private CategoryRepository categoryRepository;
    /**
     * Support fragment manager shared by both presenters.
     */
    private FragmentManager fm;
    private MainPresenter mainPresenter;
    private NavigationPresenter navigationPresenter;

    private Unbinder unbinder;

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.main_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.main_view_pager)
    SwipeableViewPager mViewPager;
    @BindView(R.id.mainWebView)
    WebView mWebView;
    @BindView(R.id.list_view_left_menu)
    ListView mListView;
    @BindView(R.id.main_list_linearlayout)
    LinearLayout layout;

    /**
     * Both fields are filled by MainActivity_MembersInjector through the application component
     * during onCreate.
     */
    @Inject
    DatabaseHelper databaseHelper;
    @Inject
    RxApiService rxApiService;

    public ActionBarDrawerToggle toggle;

    @Override
    protected void injectDependency() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LogUtils.D(me, "onCreate", true);

        unbinder = ButterKnife.bind(this);
        // Registered early so the RefreshFcmTokenEvent posted at the end of onCreate reaches
        // refreshFcmToken.
        EventBus.getDefault().register(this);

        // Must run before the repository and presenters below are built, since they read
        // databaseHelper and rxApiService.
        BaseApplication.getApplicationComponent().inject(this);

        categoryRepository = new CategoryRepository(databaseHelper);

        initiateToolbar(mToolbar);

        fm = getSupportFragmentManager();

        mainPresenter = new MainPresenter(this, rxApiService);
        mainPresenter.bindView(this);
        // Takes bound views, so it must follow ButterKnife.bind.
        navigationPresenter = new NavigationPresenter(mTabLayout, mDrawerLayout, this, fm, mListView, layout);
        navigationPresenter.bindView(this);

        mToolbar.setNavigationIcon(R.drawable.ic_drawer);

        // Each Init call goes through mainPresenter, so these must follow its construction and
        // bindView.
        InitTabLayout();
        InitViewPager();
        InitWebView();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Drawer setup runs after the pager has been initialised and receives that pager.
        navigationPresenter.setUpDrawer(mListView, mViewPager, databaseHelper);

        // Because of ThreadMode.BACKGROUND, this event is posted from the main thread but handled
        // by refreshFcmToken on a background thread.
        EventBus.getDefault().post(new RefreshFcmTokenEvent());
    }

    @Override
    protected void onStart() {
        LogUtils.D(me, "onStart", true);
        // Closes the drawer each time the screen becomes visible again.
        navigationPresenter.closeNavigationDrawer(mDrawerLayout);
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtils.D(me, "onResume", true);
        super.onResume();
        Bundle params = new Bundle();
        // The nanoTime string gives each resume a distinct item id, and each resume logs one
        // SELECT_CONTENT event.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, System.nanoTime() + "");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "test");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    protected void onStop(){
        LogUtils.D(me, "onStop", true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me, "onDestroy", true);
        // Views are unbound and presenters detached before unregistering and calling super, and
        // the bound view fields are null from here on.
        unbinder.unbind();
        mainPresenter.unbindView();
        navigationPresenter.unbindView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Required by the view interface and only logs here.
     */
    @Override
    public void InitNavigationBar() {
        LogUtils.D(me, "InitNavigationBar", true);

    }

    @Override
    public void InitNavigationItem() {
        LogUtils.D(me, "InitNavigationItem", true);

    }

    @Override
    public void InitTabLayout(){
        LogUtils.D(me, "InitTabLayout", true);

        // Tab setup and pager setup receive the same fragment manager, pager, tab layout and
        // repository.
        mainPresenter.initTabLayout(fm, mViewPager, mTabLayout, categoryRepository);

    }

    @Override
    public void InitViewPager(){
        LogUtils.D(me, "InitViewPager", true);

        mainPresenter.initViewPager(fm, mViewPager, mTabLayout, categoryRepository);


    }

    @Override
    public void InitWebView(){
        LogUtils.D(me, "InitWebView", true);

        mainPresenter.initWebView();
    }

    /**
     * Background delivery is needed because deleteInstanceId and getToken are blocking calls that
     * must not run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshFcmToken(RefreshFcmTokenEvent event) {
        LogUtils.D(me, "refreshFcmToken", true);
        try {
            // Deleting the instance id first makes getToken create a fresh token; if deletion
            // throws, getToken is skipped and only the error is logged.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().getToken();
        } catch (IOException e) {
            LogUtils.E(activityName, e.getMessage());
        }
    }

    /**
     * Sends the token only when the database holds a non-empty register URL, so a null or empty
     * URL means no request.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void postFcmTokenToServer(PostFcmTokenToServerEvent event) {
        LogUtils.D(me, "postFcmTokenToServer", true);
        String mUrl = new AndroidRepository(databaseHelper).getGCMRegisterUrl();

        if(mUrl != null && !"".equals(mUrl)) {
            RxRequestHelper requestHelper = new RxRequestHelper();
            // This activity acts as both context and RequestsProcessCallback, and Interpreter runs
            // on this same background thread.
            FirebaseRequestProcess requestProcess = new FirebaseRequestProcess(rxApiService, requestHelper, this, this, mUrl);
            requestProcess.Interpreter();
        }
    }

    // region RequestsProcessCallback override
    @Override
    public void onProcessComplete() {

    }

    /**
     * Completion and errors of the token post are ignored here.
     */
    @Override
    public void onProcessError(Throwable e) {

    }
    // endregion
}

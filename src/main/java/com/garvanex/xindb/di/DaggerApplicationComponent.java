/*
 * Concrete ApplicationComponent that wires module factories into providers and member injectors.
 * Builder demands both modules, then the constructor runs initialize, which creates providers in
 * dependency order: interceptor, OkHttpClient, call adapter factory, Retrofit and RxApiService on
 * the network side, and context and DatabaseHelper on the application side. Most providers are
 * wrapped in DoubleCheck, so the first get() builds the object and later calls return it. Each
 * inject method hands its target to a prebuilt MembersInjector, and ActivitySubcomponentImpl
 * reuses those same injectors.
 */
package com.garvanex.xindb.di;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.JsInterface_MembersInjector;
import com.garvanex.xindb.activity.DataPreloadActivity;
import com.garvanex.xindb.activity.DataPreloadActivity_MembersInjector;
import com.garvanex.xindb.activity.LoginActivity;
import com.garvanex.xindb.activity.LoginActivity_MembersInjector;
import com.garvanex.xindb.activity.MainActivity;
import com.garvanex.xindb.activity.MainActivity_MembersInjector;
import com.garvanex.xindb.activity.MainWithAdActivity;
import com.garvanex.xindb.activity.MainWithAdActivity_MembersInjector;
import com.garvanex.xindb.fragment.MainFragment;
import com.garvanex.xindb.fragment.MainFragment_MembersInjector;
import com.garvanex.xindb.fragment.MainWithAdFragment;
import com.garvanex.xindb.fragment.MainWithAdFragment_MembersInjector;
import com.garvanex.xindb.fragment.NewsDetailsFragment;
import com.garvanex.xindb.fragment.NewsDetailsFragment_MembersInjector;
import com.garvanex.xindb.fragment.NewsDetailsWebViewFragment;
import com.garvanex.xindb.fragment.NewsDetailsWebViewFragment_MembersInjector;
import com.garvanex.xindb.fragment.SettingFragment;
import com.garvanex.xindb.fragment.SettingFragment_MembersInjector;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.ApiUrlInterceptor;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Providers are assigned once inside initialize and then read by the inject methods and the
   * subcomponent; they are not final because initialize, not the constructor body, assigns them.
   */
  private Provider<BaseApplication> provideApplicationProvider;

  private Provider<ApiUrlInterceptor> provideHostSelectionInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<RxJava2CallAdapterFactory> provideRxJava2CallAdapterFactoryProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<RxApiService> provideRxAPIServiceProvider;

  private Provider<Context> provideContextProvider;

  private Provider<DatabaseHelper> provideDatabaseHelperProvider;

  /**
   * One injector per injectable class, each holding just the providers that class's annotated
   * fields need, in the order its create method expects.
   */
  private MembersInjector<DataPreloadActivity> dataPreloadActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private MembersInjector<JsInterface> jsInterfaceMembersInjector;

  private MembersInjector<NewsDetailsFragment> newsDetailsFragmentMembersInjector;

  private MembersInjector<MainWithAdActivity> mainWithAdActivityMembersInjector;

  private MembersInjector<NewsDetailsWebViewFragment> newsDetailsWebViewFragmentMembersInjector;

  private MembersInjector<MainWithAdFragment> mainWithAdFragmentMembersInjector;

  private MembersInjector<SettingFragment> settingFragmentMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * modules are set.
   */
  private DaggerApplicationComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Keep these assignments in order: each factory receives provider fields already set above, and
   * a field read before assignment would be passed as null, failing with NullPointerException on
   * the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider memoizes: the first get() calls the factory and later calls return that
    // same object, with locking so concurrent first calls still yield one instance.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    this.provideHostSelectionInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHostSelectionInterceptorFactory.create(builder.networkModule));

    // Depends on the interceptor provider, so the client is built around the one memoized
    // interceptor that getHostInterceptor also returns.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule, provideHostSelectionInterceptorProvider));

    // Not wrapped in DoubleCheck, unlike its neighbours; its only consumer here is the Retrofit
    // factory, whose result is memoized.
    this.provideRxJava2CallAdapterFactoryProvider =
        NetworkModule_ProvideRxJava2CallAdapterFactoryFactory.create(builder.networkModule);

    // Retrofit is built from the memoized client plus the call adapter factory, and RxApiService
    // is then created from that single Retrofit.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule,
                provideOkHttpClientProvider,
                provideRxJava2CallAdapterFactoryProvider));

    this.provideRxAPIServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRxAPIServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));

    // Context and DatabaseHelper form a separate chain that needs nothing from the network
    // providers.
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.provideDatabaseHelperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDatabaseHelperFactory.create(
                builder.applicationModule, provideContextProvider));

    // DataPreloadActivity is the only target that receives the interceptor as well as the API
    // service and the database helper.
    this.dataPreloadActivityMembersInjector =
        DataPreloadActivity_MembersInjector.create(
            provideHostSelectionInterceptorProvider,
            provideRxAPIServiceProvider,
            provideDatabaseHelperProvider);

    // Every injector below reuses the same memoized API service and database helper providers, so
    // all targets share one RxApiService and one DatabaseHelper.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(provideDatabaseHelperProvider, provideRxAPIServiceProvider);

    this.mainFragmentMembersInjector =
        MainFragment_MembersInjector.create(provideRxAPIServiceProvider);

    this.jsInterfaceMembersInjector =
        JsInterface_MembersInjector.create(provideRxAPIServiceProvider, provideDatabaseHelperProvider);

    this.newsDetailsFragmentMembersInjector =
        NewsDetailsFragment_MembersInjector.create(provideDatabaseHelperProvider, provideRxAPIServiceProvider);

    this.mainWithAdActivityMembersInjector =
        MainWithAdActivity_MembersInjector.create(provideRxAPIServiceProvider, provideDatabaseHelperProvider);

    this.newsDetailsWebViewFragmentMembersInjector =
        NewsDetailsWebViewFragment_MembersInjector.create(provideRxAPIServiceProvider);

    this.mainWithAdFragmentMembersInjector =
        MainWithAdFragment_MembersInjector.create(provideRxAPIServiceProvider, provideDatabaseHelperProvider);

    // This injector and LoginActivity's receive only the database helper; no injector here is
    // handed OkHttpClient or Retrofit directly.
    this.settingFragmentMembersInjector =
        SettingFragment_MembersInjector.create(provideDatabaseHelperProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideDatabaseHelperProvider);
  }

  @Override
  public BaseApplication baseApplication() {
    // The first call runs the application factory through DoubleCheck, and later calls return the
    // cached instance.
    return provideApplicationProvider.get();
  }

  @Override
  public ApiUrlInterceptor getHostInterceptor() {
    // Returns the same interceptor object that was passed to provideOkHttpClient, since both read
    // this one memoized provider.
    return provideHostSelectionInterceptorProvider.get();
  }

  @Override
  public void inject(DataPreloadActivity dataPreloadActivity) {
    // Sets the annotated fields on the given instance; because DoubleCheck builds lazily, the
    // first inject anywhere may trigger building the client, Retrofit and API service.
    dataPreloadActivityMembersInjector.injectMembers(dataPreloadActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    mainFragmentMembersInjector.injectMembers(mainFragment);
  }

  @Override
  public void inject(JsInterface jsInterface) {
    jsInterfaceMembersInjector.injectMembers(jsInterface);
  }

  @Override
  public void inject(NewsDetailsFragment newsDetailsFragment) {
    newsDetailsFragmentMembersInjector.injectMembers(newsDetailsFragment);
  }

  @Override
  public void inject(MainWithAdActivity mainWithAdActivity) {
    mainWithAdActivityMembersInjector.injectMembers(mainWithAdActivity);
  }

  @Override
  public void inject(NewsDetailsWebViewFragment newsDetailsWebViewFragment) {
    newsDetailsWebViewFragmentMembersInjector.injectMembers(newsDetailsWebViewFragment);
  }

  @Override
  public void inject(MainWithAdFragment mainWithAdFragment) {
    mainWithAdFragmentMembersInjector.injectMembers(mainWithAdFragment);
  }

  @Override
  public void inject(SettingFragment settingFragment) {
    settingFragmentMembersInjector.injectMembers(settingFragment);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public ActivitySubcomponent addActivitySubcomponent(ActivityModule activityModule) {
    // Returns a new ActivitySubcomponentImpl on every call; it is not cached and shares this
    // component's providers.
    return new ActivitySubcomponentImpl(activityModule);
  }

  /**
   * Collects the two modules: the setters reject null at once, and build rejects a missing module
   * with an IllegalStateException naming it.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Example: builder().applicationModule(new ApplicationModule(app)).build() with no
     * networkModule call throws IllegalStateException naming NetworkModule.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException here, so a null module fails at the setter rather
      // than at build.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * Non-static inner class, so it reads the outer component's injector fields directly.
   */
  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private final ActivityModule activityModule;

    private ActivitySubcomponentImpl(ActivityModule activityModule) {
      // Rejects a null ActivityModule with NullPointerException.
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    @Override
    public void inject(DataPreloadActivity dataPreloadActivity) {
      // Delegates to the parent's injector, so the activity gets the same application singletons
      // as through ApplicationComponent.inject.
      dataPreloadActivityMembersInjector.injectMembers(dataPreloadActivity);
    }

    @Override
    public void inject(MainFragment mainFragment) {
      // Same delegation as above: the fragment's API service is the parent's memoized instance.
      mainFragmentMembersInjector.injectMembers(mainFragment);
    }
  }
}

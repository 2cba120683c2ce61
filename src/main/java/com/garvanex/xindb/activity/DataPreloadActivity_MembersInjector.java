/*
 * Fills the three injected service fields of DataPreloadActivity from providers given at
 * construction. injectMembers sets all of them at once and rejects a null target, while the static
 * inject methods set one field each from a provider passed with the call. Values are fetched from
 * the providers only at injection time, so whether instances are shared depends on those
 * providers.
 */
package com.garvanex.xindb.activity;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.ApiUrlInterceptor;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataPreloadActivity_MembersInjector
    implements MembersInjector<DataPreloadActivity> {
  /**
   * Providers are stored, not their values; nothing is fetched until injection.
   */
  private final Provider<ApiUrlInterceptor> apiUrlInterceptorProvider;

  private final Provider<RxApiService> rxApiServiceProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public DataPreloadActivity_MembersInjector(
      Provider<ApiUrlInterceptor> apiUrlInterceptorProvider,
      Provider<RxApiService> rxApiServiceProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    this.apiUrlInterceptorProvider = apiUrlInterceptorProvider;
    this.rxApiServiceProvider = rxApiServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * Same as the constructor, for callers that build injectors through a static create.
   */
  public static MembersInjector<DataPreloadActivity> create(
      Provider<ApiUrlInterceptor> apiUrlInterceptorProvider,
      Provider<RxApiService> rxApiServiceProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    return new DataPreloadActivity_MembersInjector(
        apiUrlInterceptorProvider, rxApiServiceProvider, databaseHelperProvider);
  }

  @Override
  public void injectMembers(DataPreloadActivity instance) {
    // A null instance is refused with NullPointerException rather than skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The activity's fields are package-private, which is why this class must share its package.
      instance.apiUrlInterceptor = apiUrlInterceptorProvider.get();
      instance.rxApiService = rxApiServiceProvider.get();
      instance.databaseHelper = databaseHelperProvider.get();
    }
  }

  public static void injectApiUrlInterceptor(
      DataPreloadActivity instance, Provider<ApiUrlInterceptor> apiUrlInterceptorProvider) {
    instance.apiUrlInterceptor = apiUrlInterceptorProvider.get();
  }

  public static void injectRxApiService(
      DataPreloadActivity instance, Provider<RxApiService> rxApiServiceProvider) {
    instance.rxApiService = rxApiServiceProvider.get();
  }

  public static void injectDatabaseHelper(
      DataPreloadActivity instance, Provider<DatabaseHelper> databaseHelperProvider) {
    instance.databaseHelper = databaseHelperProvider.get();
  }
}

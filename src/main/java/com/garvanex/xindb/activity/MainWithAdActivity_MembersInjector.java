/*
 * Fills MainWithAdActivity's two injected fields, the API service and the database helper, from
 * the providers it was built with. create is a static factory for the same constructor;
 * injectMembers sets both fields, while each static inject method sets one.
 */
package com.garvanex.xindb.activity;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainWithAdActivity_MembersInjector implements MembersInjector<MainWithAdActivity> {
  private final Provider<RxApiService> rxApiServiceProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public MainWithAdActivity_MembersInjector(
      Provider<RxApiService> rxApiServiceProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.rxApiServiceProvider = rxApiServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static MembersInjector<MainWithAdActivity> create(
      Provider<RxApiService> rxApiServiceProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new MainWithAdActivity_MembersInjector(rxApiServiceProvider, databaseHelperProvider);
  }

  @Override
  public void injectMembers(MainWithAdActivity instance) {
    // A null activity is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider again, so injecting twice makes two requests per
    // field.
    instance.rxApiService = rxApiServiceProvider.get();
    instance.databaseHelper = databaseHelperProvider.get();
  }

  public static void injectRxApiService(
      MainWithAdActivity instance, Provider<RxApiService> rxApiServiceProvider) {
    instance.rxApiService = rxApiServiceProvider.get();
  }

  public static void injectDatabaseHelper(
      MainWithAdActivity instance, Provider<DatabaseHelper> databaseHelperProvider) {
    instance.databaseHelper = databaseHelperProvider.get();
  }
}

/*
 * Fills MainWithAdFragment's rxApiService and databaseHelper from two providers. injectMembers
 * rejects a null fragment and sets both fields, each from its own provider's get(). Each of the
 * two static methods sets one field and skips the null check.
 */
package com.garvanex.xindb.fragment;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainWithAdFragment_MembersInjector implements MembersInjector<MainWithAdFragment> {
  private final Provider<RxApiService> rxApiServiceProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public MainWithAdFragment_MembersInjector(Provider<RxApiService> rxApiServiceProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    this.rxApiServiceProvider = rxApiServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static MembersInjector<MainWithAdFragment> create(Provider<RxApiService> rxApiServiceProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    return new MainWithAdFragment_MembersInjector(rxApiServiceProvider, databaseHelperProvider);
  }

  @Override
  public void injectMembers(MainWithAdFragment instance) {
    // The null check runs before any field is touched, so a null instance leaves both providers
    // unqueried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxApiService = rxApiServiceProvider.get();
    instance.databaseHelper = databaseHelperProvider.get();
  }

  public static void injectRxApiService(MainWithAdFragment instance, Provider<RxApiService> rxApiServiceProvider) {
    instance.rxApiService = rxApiServiceProvider.get();
  }

  /**
   * Sets only databaseHelper; rxApiService keeps its current value.
   */
  public static void injectDatabaseHelper(MainWithAdFragment instance, Provider<DatabaseHelper> databaseHelperProvider) {
    instance.databaseHelper = databaseHelperProvider.get();
  }
}

/*
 * Fills the two injected fields of a JsInterface from Dagger Providers. get() is called on each
 * provider at injection time, not when the injector is built, so each inject call fetches fresh
 * values.
 */
package com.garvanex.xindb;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JsInterface_MembersInjector implements MembersInjector<JsInterface> {
  private final Provider<RxApiService> rxApiServiceProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public JsInterface_MembersInjector(
      Provider<RxApiService> rxApiServiceProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.rxApiServiceProvider = rxApiServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static MembersInjector<JsInterface> create(
      Provider<RxApiService> rxApiServiceProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new JsInterface_MembersInjector(rxApiServiceProvider, databaseHelperProvider);
  }

  @Override
  public void injectMembers(JsInterface instance) {
    // A null instance is rejected with a NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct field writes work because the JsInterface fields are package-private and this
    // class is in the same package.
    instance.rxApiService = rxApiServiceProvider.get();
    instance.databaseHelper = databaseHelperProvider.get();
  }

  /**
   * Single-field variants for injecting one dependency; unlike injectMembers, they do no null
   * check on the instance.
   */
  public static void injectRxApiService(
      JsInterface instance, Provider<RxApiService> rxApiServiceProvider) {
    instance.rxApiService = rxApiServiceProvider.get();
  }

  public static void injectDatabaseHelper(
      JsInterface instance, Provider<DatabaseHelper> databaseHelperProvider) {
    instance.databaseHelper = databaseHelperProvider.get();
  }
}

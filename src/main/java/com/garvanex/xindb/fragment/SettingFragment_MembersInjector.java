/*
 * Sets SettingFragment's injected field: injectMembers and the static injectDatabaseHelper both
 * assign databaseHelper from a provider, and create builds the injector around the held provider.
 */
package com.garvanex.xindb.fragment;

import com.garvanex.xindb.helpers.DatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public SettingFragment_MembersInjector(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new SettingFragment_MembersInjector(databaseHelperProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    // Rejects a null fragment up front; the static injectDatabaseHelper has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether fragments share one helper depends on that
    // provider.
    instance.databaseHelper = databaseHelperProvider.get();
  }

  public static void injectDatabaseHelper(
      SettingFragment instance, Provider<DatabaseHelper> databaseHelperProvider) {
    instance.databaseHelper = databaseHelperProvider.get();
  }
}

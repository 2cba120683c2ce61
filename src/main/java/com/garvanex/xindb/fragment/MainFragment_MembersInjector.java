/*
 * Sets MainFragment's rxApiService from a provider: injectMembers rejects a null fragment and then
 * assigns the provider's value, while the static injectRxApiService makes the same assignment
 * without the null check.
 */
package com.garvanex.xindb.fragment;

import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<RxApiService> rxApiServiceProvider;

  public MainFragment_MembersInjector(Provider<RxApiService> rxApiServiceProvider) {
    this.rxApiServiceProvider = rxApiServiceProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<RxApiService> rxApiServiceProvider) {
    return new MainFragment_MembersInjector(rxApiServiceProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so each injection takes whatever get() returns at that
    // moment.
    instance.rxApiService = rxApiServiceProvider.get();
  }

  public static void injectRxApiService(
      MainFragment instance, Provider<RxApiService> rxApiServiceProvider) {
    instance.rxApiService = rxApiServiceProvider.get();
  }
}

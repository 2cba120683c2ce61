/*
 * Fills the rxApiService field of NewsDetailsWebViewFragment from a Dagger Provider, either
 * through injectMembers or through the static injectRxApiService.
 */
package com.garvanex.xindb.fragment;

import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailsWebViewFragment_MembersInjector implements MembersInjector<NewsDetailsWebViewFragment> {
  private final Provider<RxApiService> rxApiServiceProvider;

  public NewsDetailsWebViewFragment_MembersInjector(Provider<RxApiService> rxApiServiceProvider) {
    this.rxApiServiceProvider = rxApiServiceProvider;
  }

  public static MembersInjector<NewsDetailsWebViewFragment> create(Provider<RxApiService> rxApiServiceProvider) {
    return new NewsDetailsWebViewFragment_MembersInjector(rxApiServiceProvider);}

  @Override
  public void injectMembers(NewsDetailsWebViewFragment instance) {
    // Rejects a null fragment up front, so a bad call fails here rather than inside the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether every fragment shares one service depends on
    // the provider's scope.
    instance.rxApiService = rxApiServiceProvider.get();
  }

  /**
   * Unlike injectMembers, this static variant has no null check.
   */
  public static void injectRxApiService(NewsDetailsWebViewFragment instance, Provider<RxApiService> rxApiServiceProvider) {
    instance.rxApiService = rxApiServiceProvider.get();
  }
}

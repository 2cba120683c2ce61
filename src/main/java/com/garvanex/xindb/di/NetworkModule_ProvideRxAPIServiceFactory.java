/*
 * Supplies the RxApiService to the dependency graph by passing the Retrofit from retrofitProvider
 * into NetworkModule.provideRxAPIService, so building the service first runs whatever the Retrofit
 * provider does.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.network.RxApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRxAPIServiceFactory implements Factory<RxApiService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRxAPIServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Calls retrofitProvider and the module on every get(). A null service causes a
   * NullPointerException with the message below, which the static proxy does not check for.
   */
  @Override
  public RxApiService get() {
    return Preconditions.checkNotNull(
        module.provideRxAPIService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxApiService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRxAPIServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideRxAPIService(Retrofit)}. */
  public static RxApiService proxyProvideRxAPIService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideRxAPIService(retrofit);
  }
}

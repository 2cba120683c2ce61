/*
 * Supplies a Retrofit instance to the dependency graph by asking NetworkModule.provideRetrofit for
 * one. It feeds that method an OkHttpClient and an RxJava2CallAdapterFactory, both pulled from
 * their providers at call time. The get method rejects a null result, while the static proxy calls
 * the module directly without that check.
 */
package com.garvanex.xindb.di;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
  }

  /**
   * Holds no instance between calls, so each get() calls both providers and provideRetrofit anew,
   * and any reuse depends on the providers or the graph's scoping. A null from the module becomes
   * a NullPointerException carrying the message below.
   */
  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(okHttpClientProvider.get(), rxJava2CallAdapterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(
        module, okHttpClientProvider, rxJava2CallAdapterFactoryProvider);
  }

  /** Proxies {@link NetworkModule#provideRetrofit(OkHttpClient, RxJava2CallAdapterFactory)}. */
  public static Retrofit proxyProvideRetrofit(
      NetworkModule instance,
      OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    return instance.provideRetrofit(okHttpClient, rxJava2CallAdapterFactory);
  }
}

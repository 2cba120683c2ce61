/*
 * Factory that builds an OkHttpClient by first resolving the ApiUrlInterceptor from its provider
 * and then passing it to NetworkModule.provideOkHttpClient. Because the interceptor comes through
 * a provider, the client gets whatever instance that provider yields, which in the component is
 * the memoized singleton that getHostInterceptor also returns.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.network.ApiUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<ApiUrlInterceptor> apiUrlInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module, Provider<ApiUrlInterceptor> apiUrlInterceptorProvider) {  
    this.module = module;
    this.apiUrlInterceptorProvider = apiUrlInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(apiUrlInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<ApiUrlInterceptor> apiUrlInterceptorProvider) {  
    return new NetworkModule_ProvideOkHttpClientFactory(module, apiUrlInterceptorProvider);
  }

  /**
   * Direct call with an interceptor supplied by the caller, without the null check that get()
   * applies.
   */
  public static OkHttpClient proxyProvideOkHttpClient(
      NetworkModule instance, ApiUrlInterceptor apiUrlInterceptor) {
    return instance.provideOkHttpClient(apiUrlInterceptor);
  }
}

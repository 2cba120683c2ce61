/*
 * Factory that obtains the ApiUrlInterceptor from NetworkModule.provideHostSelectionInterceptor on
 * each get() and rejects null; the component wraps it in DoubleCheck so that one interceptor is
 * shared.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.network.ApiUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideHostSelectionInterceptorFactory
    implements Factory<ApiUrlInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideHostSelectionInterceptorFactory(NetworkModule module) {  
    this.module = module;
  }

  @Override
  public ApiUrlInterceptor get() {  
    return Preconditions.checkNotNull(
        module.provideHostSelectionInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiUrlInterceptor> create(NetworkModule module) {  
    return new NetworkModule_ProvideHostSelectionInterceptorFactory(module);
  }

  /**
   * Skips the null check and returns whatever the module gives, including null.
   */
  public static ApiUrlInterceptor proxyProvideHostSelectionInterceptor(NetworkModule instance) {
    return instance.provideHostSelectionInterceptor();
  }
}

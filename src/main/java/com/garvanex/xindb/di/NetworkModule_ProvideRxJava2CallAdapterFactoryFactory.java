/*
 * Supplies an RxJava2CallAdapterFactory from NetworkModule.provideRxJava2CallAdapterFactory, which
 * takes no further inputs.
 */
package com.garvanex.xindb.di;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideRxJava2CallAdapterFactoryFactory
    implements Factory<RxJava2CallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideRxJava2CallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Asks the module afresh on every call and turns a null result into a NullPointerException,
   * while the static proxy below returns the module's value unchecked.
   */
  @Override
  public RxJava2CallAdapterFactory get() {
    return Preconditions.checkNotNull(
        module.provideRxJava2CallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxJava2CallAdapterFactory> create(NetworkModule module) {
    return new NetworkModule_ProvideRxJava2CallAdapterFactoryFactory(module);
  }

  /** Proxies {@link NetworkModule#provideRxJava2CallAdapterFactory()}. */
  public static RxJava2CallAdapterFactory proxyProvideRxJava2CallAdapterFactory(
      NetworkModule instance) {
    return instance.provideRxJava2CallAdapterFactory();
  }
}

/*
 * Factory that builds a ConfigShared by calling ApplicationModule.provideConfigShared on each
 * get() and rejecting a null result; any caching is left to whatever wraps it.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.ConfigShared;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideConfigSharedFactory implements Factory<ConfigShared> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideConfigSharedFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ConfigShared get() {  
    return Preconditions.checkNotNull(
        module.provideConfigShared(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigShared> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideConfigSharedFactory(module);
  }

  /**
   * Calls the module directly, skipping the null check that get() applies.
   */
  public static ConfigShared proxyProvideConfigShared(ApplicationModule instance) {
    return instance.provideConfigShared();
  }
}

/*
 * Dagger factory that calls ApplicationModule.provideApplication on each get, without caching the
 * result.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.BaseApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<BaseApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BaseApplication get() {
    // Throws NullPointerException with this message if the provider returns null, since it is not
    // marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry that wraps the module in a new factory.
   */
  public static Factory<BaseApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}

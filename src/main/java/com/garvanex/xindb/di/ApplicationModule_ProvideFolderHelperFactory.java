/*
 * Factory that produces a FolderHelper by resolving a Context from its provider and passing it to
 * ApplicationModule.provideFolderHelper. Each get() calls the module afresh, since this class
 * keeps no result.
 */
package com.garvanex.xindb.di;

import android.content.Context;

import com.garvanex.xindb.helpers.FolderHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFolderHelperFactory
    implements Factory<FolderHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFolderHelperFactory(
      ApplicationModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderHelper get() {  
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        module.provideFolderHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FolderHelper> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideFolderHelperFactory(module, contextProvider);
  }

  /**
   * Takes the Context directly and applies no null check.
   */
  public static FolderHelper proxyProvideFolderHelper(ApplicationModule instance, Context context) {
    return instance.provideFolderHelper(context);
  }
}

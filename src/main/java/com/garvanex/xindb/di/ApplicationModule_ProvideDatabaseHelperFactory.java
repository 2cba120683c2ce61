/*
 * Factory that builds the DatabaseHelper from ApplicationModule, pulling a Context from its
 * provider on every get() and passing it to provideDatabaseHelper. It stores no instance itself,
 * so the single shared helper comes from the component wrapping this factory in DoubleCheck.
 */
package com.garvanex.xindb.di;

import android.content.Context;

import com.garvanex.xindb.helpers.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseHelperFactory
    implements Factory<DatabaseHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDatabaseHelperFactory(
      ApplicationModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {  
    // A null from the module becomes a NullPointerException carrying this message, rather than a
    // null reaching injected fields.
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseHelper> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideDatabaseHelperFactory(module, contextProvider);
  }

  public static DatabaseHelper proxyProvideDatabaseHelper(ApplicationModule instance, Context context) {
    return instance.provideDatabaseHelper(context);
  }
}

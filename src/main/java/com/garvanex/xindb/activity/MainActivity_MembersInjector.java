/*
 * Dagger MembersInjector for MainActivity that assigns its @Inject databaseHelper and rxApiService
 * fields from two providers. create wraps both providers in an injector, and injectMembers fills
 * both fields at once. The static injectDatabaseHelper and injectRxApiService each set a single
 * field on a given activity.
 */
package com.garvanex.xindb.activity;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<DatabaseHelper> databaseHelperProvider;
    private final Provider<RxApiService> rxApiServiceProvider;

    public MainActivity_MembersInjector(
            Provider<DatabaseHelper> databaseHelperProvider,
            Provider<RxApiService> rxApiServiceProvider) {
        this.databaseHelperProvider = databaseHelperProvider;
        this.rxApiServiceProvider = rxApiServiceProvider;
    }

    public static MembersInjector<MainActivity> create(
            Provider<DatabaseHelper> databaseHelperProvider,
            Provider<RxApiService> rxApiServiceProvider) {
        return new MainActivity_MembersInjector(databaseHelperProvider, rxApiServiceProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity throws NullPointerException before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled with databaseHelper first, and each call asks the provider again, so
        // whether instances are shared depends on its scoping.
        instance.databaseHelper = databaseHelperProvider.get();
        instance.rxApiService = rxApiServiceProvider.get();
    }

    public static void injectDatabaseHelper(
            MainActivity instance, Provider<DatabaseHelper> databaseHelperProvider) {
        instance.databaseHelper = databaseHelperProvider.get();
    }

    /**
     * Sets only rxApiService and leaves databaseHelper untouched.
     */
    public static void injectRxApiService(
            MainActivity instance, Provider<RxApiService> rxApiServiceProvider) {
        instance.rxApiService = rxApiServiceProvider.get();
    }
}

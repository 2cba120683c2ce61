/*
 * Fills the two @Inject fields of NewsDetailsFragment from Dagger Providers. The constructor, or
 * create, stores one Provider per field, and injectMembers takes a value from each and assigns the
 * fields directly. Because of that direct assignment, the fields must be non-private and in this
 * package.
 */
package com.garvanex.xindb.fragment;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.network.RxApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailsFragment_MembersInjector implements MembersInjector<NewsDetailsFragment> {
    private final Provider<DatabaseHelper> databaseHelperProvider;

    private final Provider<RxApiService> rxApiServiceProvider;

    public NewsDetailsFragment_MembersInjector(
            Provider<DatabaseHelper> databaseHelperProvider,
            Provider<RxApiService> rxApiServiceProvider) {
        this.databaseHelperProvider = databaseHelperProvider;
        this.rxApiServiceProvider = rxApiServiceProvider;
    }

    public static MembersInjector<NewsDetailsFragment> create(
            Provider<DatabaseHelper> databaseHelperProvider,
            Provider<RxApiService> rxApiServiceProvider) {
        return new NewsDetailsFragment_MembersInjector(databaseHelperProvider, rxApiServiceProvider);
    }

    @Override
    public void injectMembers(NewsDetailsFragment instance) {
        // A null target is rejected before any Provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.databaseHelper = databaseHelperProvider.get();
        instance.rxApiService = rxApiServiceProvider.get();
    }

    /**
     * These static helpers set one field without building an injector, and each call asks its
     * Provider again.
     */
    public static void injectDatabaseHelper(
            NewsDetailsFragment instance, Provider<DatabaseHelper> databaseHelperProvider) {
        instance.databaseHelper = databaseHelperProvider.get();
    }

    public static void injectRxApiService(
            NewsDetailsFragment instance, Provider<RxApiService> rxApiServiceProvider) {
        instance.rxApiService = rxApiServiceProvider.get();
    }
}

/*
 * Dagger MembersInjector for LoginActivity that fills its @Inject databaseHelper field from a
 * provider. Callers either get an instance from create and call injectMembers, or call the static
 * injectDatabaseHelper for a single activity.
 */
package com.garvanex.xindb.activity;

import com.garvanex.xindb.helpers.DatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public LoginActivity_MembersInjector(
            Provider<DatabaseHelper> databaseHelperProvider) {
        this.databaseHelperProvider = databaseHelperProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<DatabaseHelper> databaseHelperProvider) {
        return new LoginActivity_MembersInjector(databaseHelperProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // A null activity is rejected with NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether two activities share one DatabaseHelper
        // depends on how the provider is scoped.
        instance.databaseHelper = databaseHelperProvider.get();
    }

    public static void injectDatabaseHelper(
            LoginActivity instance, Provider<DatabaseHelper> databaseHelperProvider) {
        instance.databaseHelper = databaseHelperProvider.get();
    }
}

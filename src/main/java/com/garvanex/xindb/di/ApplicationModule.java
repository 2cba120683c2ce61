/*
 * Dagger module that supplies app-level objects, all derived from the one BaseApplication passed
 * to the constructor and marked Singleton so a component keeps one instance of each. The provided
 * Context is taken from that application and then feeds the notification manager, database helper
 * and folder helper providers.
 */
package com.garvanex.xindb.di;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.ConfigShared;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    private BaseApplication application;

    public ApplicationModule(BaseApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    BaseApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // The application context lives for the whole process, so singletons can hold it without
        // pinning any activity.
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    ConfigShared provideConfigShared() {
        return new ConfigShared(application);
    }

    @Provides
    @Singleton
    DatabaseHelper provideDatabaseHelper(Context context){
        // Obtains the helper through ORMLite's OpenHelperManager instead of constructing it, so
        // the result is the manager's shared instance.
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    @Provides
    @Singleton
    FolderHelper provideFolderHelper(Context context){
        return new FolderHelper(context);
    }
}

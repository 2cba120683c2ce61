/*
 * Creates the app-wide Dagger component once in onCreate and keeps it in a static field that
 * screens read through getApplicationComponent.
 */
package com.garvanex.xindb;

import android.app.Application;

import com.garvanex.xindb.di.ApplicationComponent;
import com.garvanex.xindb.di.ApplicationModule;
import com.garvanex.xindb.di.DaggerApplicationComponent;
import com.garvanex.xindb.di.NetworkModule;

/**
 * Builds the application's Dagger component, which every screen injects from.
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate has run, so a read before then gets null.
     */
    private static ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // ApplicationModule receives this application, and NetworkModule receives
        // Constants.BASE_URL as Retrofit's base URL.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .networkModule(new NetworkModule(Constants.BASE_URL))
                .build();
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}

/*
 * Application-wide Dagger component that combines ApplicationModule and NetworkModule under
 * Singleton scope. It hands out the application and the URL interceptor directly, fills the
 * annotated fields of the listed activities, fragments and JsInterface through inject, and creates
 * child ActivitySubcomponent instances from an ActivityModule.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.activity.DataPreloadActivity;
import com.garvanex.xindb.activity.LoginActivity;
import com.garvanex.xindb.activity.MainActivity;
import com.garvanex.xindb.activity.MainWithAdActivity;
import com.garvanex.xindb.fragment.MainFragment;
import com.garvanex.xindb.fragment.MainWithAdFragment;
import com.garvanex.xindb.fragment.NewsDetailsFragment;
import com.garvanex.xindb.fragment.NewsDetailsWebViewFragment;
import com.garvanex.xindb.fragment.SettingFragment;
import com.garvanex.xindb.network.ApiUrlInterceptor;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class})
public interface ApplicationComponent {
    BaseApplication baseApplication();

    // Returns the same singleton instance the HTTP client is built with, so callers and the client
    // share its state.
    ApiUrlInterceptor getHostInterceptor();

    void inject(DataPreloadActivity dataPreloadActivity);

    void inject(MainActivity mainActivity);

    void inject(MainFragment mainFragment);

    void inject(JsInterface jsInterface);

    void inject(NewsDetailsFragment newsDetailsFragment);

    void inject(MainWithAdActivity mainWithAdActivity);

    void inject(NewsDetailsWebViewFragment newsDetailsWebViewFragment);

    void inject(MainWithAdFragment mainWithAdFragment);

    void inject(SettingFragment settingFragment);

    void inject(LoginActivity loginActivity);

    // Each call builds a new subcomponent, and the caller owns its lifetime.
    ActivitySubcomponent addActivitySubcomponent(ActivityModule activityModule);
}

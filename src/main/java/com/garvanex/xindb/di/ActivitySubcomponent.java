/*
 * Dagger child component built from an ActivityModule under ActivityScope, offering field
 * injection for DataPreloadActivity and MainFragment.
 */
package com.garvanex.xindb.di;

import com.garvanex.xindb.activity.DataPreloadActivity;
import com.garvanex.xindb.fragment.MainFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ActivityModule.class)
@ActivityScope
public interface ActivitySubcomponent {
    void inject(DataPreloadActivity dataPreloadActivity);
    void inject(MainFragment mainFragment);
}

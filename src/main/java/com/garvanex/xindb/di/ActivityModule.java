package com.garvanex.xindb.di;

import dagger.Module;

/**
 * Module of ActivitySubcomponent. The activity-level objects all come from ApplicationModule, so it
 * provides nothing of its own.
 */
@Module
public class ActivityModule {
}

/*
 * Wraps one private SharedPreferences file with typed getters and setters for the server address,
 * push token and general settings. Each getter passes its own default, so reads work before
 * anything is stored. Each setter writes one key through apply(). The static flags and key strings
 * can be used without an instance; only the accessors need the Context given to the constructor.
 */
package com.garvanex.xindb;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigShared {
    /**
     * These are compile-time constant flags, so their values are inlined wherever they are read
     * and changing one needs a rebuild.
     */
    public static final boolean webInspection = true;
    public static final boolean showLifecycleLog = true;
    public static final boolean showFunctionLog = true;
    public static final boolean showFunctionInnerLog = true;
    public static final boolean showNetworkLog = true;
    public static final boolean showWebViewJSLog = false;
    public static final boolean showUtilLog = false;
    /**
     * This is read once when this class initializes. Because Constants.BASE_URL is not final,
     * reassigning it later does not change this default.
     */
    public static final String DEFAULT_SERVER_URL = Constants.BASE_URL;
    /**
     * This is the file name passed to getSharedPreferences; every instance opens the same file.
     */
    private final String CONFIG_PREFERENCES = "config_pref";

    public static final String ServerUrl = "server_url";
    public static final String ServerHostSelected = "server_host_selected";
    public static final String FCM_TOKEN = "fcm_token";

    //general preferences
    public static final String StoreInExternal = "store_in_external";
    public static final String MainFragmentPageSetting = "main_fragment_page_setting";
    public static final String SyncFrequency = "sync_frequency";
    public static final String NewPhotoManService = "new_photo_man_service";
    public static final String ScheduleSync = "schedule_sync";

    private SharedPreferences sharedPreferences;

    public ConfigShared(Context context) {
        sharedPreferences = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return sharedPreferences.getString(ServerUrl, DEFAULT_SERVER_URL);
    }

    public void setServerUrl(String url) {
        // apply() updates the in-memory values at once, so the next getServerUrl returns the new
        // url even before the background disk write finishes.
        sharedPreferences.edit().putString(ServerUrl, url).apply();
    }

    public boolean isServerHostSelected() {
        return sharedPreferences.getBoolean(ServerHostSelected, false);
    }

    public void setServerHostSelected(boolean selected) {
        sharedPreferences.edit().putBoolean(ServerHostSelected, selected).apply();
    }

    public String getFcmToken() {
        // Returns an empty string, not null, when no token has been stored.
        return sharedPreferences.getString(FCM_TOKEN, "");
    }

    public void setFcmToken(String token) {
        sharedPreferences.edit().putString(FCM_TOKEN, token).apply();
    }

    public boolean isStoreInExternal() {
        return sharedPreferences.getBoolean(StoreInExternal, false);
    }

    public void setStoreInExternal(boolean storeInExternal) {
        sharedPreferences.edit().putBoolean(StoreInExternal, storeInExternal).apply();
    }

    public String getMainFragmentPageSetting() {
        // Stored and returned as a string, defaulting to "1"; this class has no matching setter.
        return sharedPreferences.getString(MainFragmentPageSetting, "1");
    }

    public int getSyncFrequency() {
        return sharedPreferences.getInt(SyncFrequency, 30);
    }

    public void setSyncFrequency(int frequency) {
        sharedPreferences.edit().putInt(SyncFrequency, frequency).apply();
    }

    public boolean isNewPhotoManService() {
        return sharedPreferences.getBoolean(NewPhotoManService, false);
    }

    public void setNewPhotoManService(boolean enabled) {
        sharedPreferences.edit().putBoolean(NewPhotoManService, enabled).apply();
    }

    public boolean isScheduleSync() {
        // Unlike the other boolean settings here, this one defaults to true when unset.
        return sharedPreferences.getBoolean(ScheduleSync, true);
    }

    public void setScheduleSync(boolean enabled) {
        sharedPreferences.edit().putBoolean(ScheduleSync, enabled).apply();
    }
}

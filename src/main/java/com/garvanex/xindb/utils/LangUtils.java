/*
 * Reads and applies the app's UI language: getLanguage returns the stored preference or a
 * fallback, and setLanguage maps a language tag to a locale and a TTS speaker preference, then
 * applies that locale to the app's resources.
 */
package com.garvanex.xindb.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.garvanex.xindb.Shared;

import java.util.Locale;

public class LangUtils {
    public static String getLanguage(Context context) {
        LogUtils.D("LangUtils","getLanguage", false);
        // A null or empty preference falls back to "zh-Hant"; the preference is read up to three
        // times.
        return Shared.getPrefLanguage(context) != null && !"".equals(Shared.getPrefLanguage(context)) ? Shared.getPrefLanguage(context) : "zh-Hant";
    }

    public static void setLanguage(Context context, String lang) {
        try {
            LogUtils.D("LangUtils","setLanguage: "+lang, false);
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            if ("zh-Hant".equals(lang)) {
                configuration.locale = Locale.TAIWAN;
                Shared.setPrefTtsLanguageSpeaker(context, "yue");
            } else if ("zh-Hans".equals(lang)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                Shared.setPrefTtsLanguageSpeaker(context, "cn");
            }

            // Any other tag leaves the locale and speaker as they were, but the copied
            // configuration is still applied.
            resources.updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        } catch (Exception e) {
            LogUtils.E(context,e.getMessage());
        }
    }
}

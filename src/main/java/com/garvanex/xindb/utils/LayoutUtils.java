package com.garvanex.xindb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

public class LayoutUtils {
    /**
     * Provides a clean method to check for large screen sizes
     *
     * @return bool
     */
    public static boolean isLargeScreenSize(Context context)
    {
        // Masks only the size bits out of screenLayout. The >= check also counts xlarge screens as
        // large.
        LogUtils.D("LayoutUtils","isLargeScreenSize", false);
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)  >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Provides a clean method to check for normal screen sizes
     *
     * @return bool
     */
    public static boolean isNormalScreenSize(Context context)
    {
        LogUtils.D("LayoutUtils","isNormalScreenSize", false);
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)  == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /**
     * Provides a clean method to check for small screen sizes
     *
     * @return bool
     */
    public static boolean isSmallScreenSize(Context context)
    {
        // The <= check also matches SCREENLAYOUT_SIZE_UNDEFINED, which is 0.
        LogUtils.D("LayoutUtils","isSmallScreenSize", false);
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)  <= Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Sets the width and the height to the real screen size of the device
     */
    public static LinearLayout.LayoutParams getDeviceLayoutSize(Activity context, LinearLayout.LayoutParams param){
        // The given params object is changed and returned. Width and height take the display
        // pixels, and only leftMargin is reset; other margins keep their values.
        LogUtils.D("LayoutUtils","getDeviceLayoutSize", false);
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        param.width = outMetrics.widthPixels;
        param.height  = outMetrics.heightPixels;
        param.leftMargin = 0;
        return param;
    }
}

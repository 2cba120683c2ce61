package com.garvanex.xindb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * The feed's date format. Bookmark dates use it too, so that they sort as text.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getTodayString() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The date line of a feed row: the feed's date without its seconds, or the text as it came
     * when it is not in the feed's format.
     */
    public static String getDateString(String date) {
        try {
            Date parsed = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}

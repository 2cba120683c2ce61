package com.garvanex.xindb.utils;

import android.text.Html;

public class StringUtils {

    /**
     * Turns entities such as "&amp;" or "&#8211;" in a feed title into their characters.
     */
    public static String decodeHtmlEntities(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString();
    }

    /**
     * The plain text of an HTML fragment: tags dropped, entities decoded, trimmed.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html.replaceAll("<[^>]*>", "")).toString().trim();
    }
}

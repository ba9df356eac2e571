/*
 * Key names in the default preferences for the FPS overlay's running flag, theme colour and theme
 * text size.
 */
package com.zalmenia.cglrbkyrk.prefs;

public class PreferenceKeys {
    public static String statusKey = "FPS_STATUS";
    public static String themeColorKey = "CURRENT_FPS_THEME_COLOR";
    public static String themeTextSizeKey = "CURRENT_FPS_THEME_TEXT_SIZE";
}

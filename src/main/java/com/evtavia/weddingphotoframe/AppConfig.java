package com.evtavia.weddingphotoframe;

import android.graphics.Typeface;

/**
 * Values shared by the screens: the app's font, its links and share text, the images the editor
 * steps through and where saved cards go.
 */
public class AppConfig {
    public static Typeface typeface;
    public static String fontPath = "fonts/DejaVuSerif-Italic.ttf";
    public static String appLink = "https://play.google.com/store/apps/details?id=com.evtavia.weddingphotoframe";
    public static String moreAppsLink = "https://play.google.com/store/apps/developer?id=Evtavia";
    public static String shareText = "Make your wedding frames and wish cards with Wedding Photo Frame: ";
    /** The drawable ids of the list that opened the editor, in list order. */
    public static int[] frameResources = new int[0];
    public static int selectedFrameIndex = 0;
    public static String folderName = "Wedding Photo Frame";
    public static String filePrefix = "WeddingFrame_";
}

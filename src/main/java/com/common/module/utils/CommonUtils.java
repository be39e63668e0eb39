/*
 * Stores the screen width and height in pixels in static fields when setWindowDimensions runs;
 * both stay 0 until it is called.
 */
package com.common.module.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {
    public static int screenWidth;
    public static int screenHeight;

    public static void setWindowDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}

/*
 * Reads device RAM from ActivityManager.MemoryInfo the same way as MemoryBytes, but
 * getAvailableMemory converts its result to whole mebibytes; a null context yields 0 from both
 * methods.
 */
package com.zalmenia.cglrbkyrk.memory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class MemoryMegabytes {

    // Reported in bytes.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailableMemory(Context context) {
        // 1024 × 1024 bytes per mebibyte.
        long MB = 1048576;
        if (context != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Integer division truncates: 3,221,225,472 bytes gives 3072, and 1,572,864 gives 1.
            return mi.availMem / MB;
        }
        return 0;
    }
}

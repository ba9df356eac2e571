/*
 * Reads device RAM figures from ActivityManager.MemoryInfo, both in bytes; each call fills a fresh
 * MemoryInfo, and a null context yields 0 instead of throwing.
 */
package com.zalmenia.cglrbkyrk.memory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class MemoryBytes {

    /**
     * totalMem exists only from API 16, hence the target annotation; it quiets lint but does not
     * guard at run time.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // Fills mi in place; totalMem is read only after this call.
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailableMemory(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Memory currently free to apps, as the system reports it at the moment of the call.
            return mi.availMem;
        }
        return 0;
    }
}

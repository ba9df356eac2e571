/*
 * Sends an event and message to the debug log under the caller's tag; the context is not used.
 */
package com.zalmenia.app.gamead.block.ad.log;

import android.content.Context;
import android.util.Log;

/**
 * Writes the ad block's events to the Android log.
 */
public class AdLogger {

    public static void log(Context context, String event, String message, String tag) {
        Log.d(tag, event + ": " + message);
    }
}

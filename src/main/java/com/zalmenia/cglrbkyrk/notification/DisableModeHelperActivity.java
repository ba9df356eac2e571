/*
 * Acts as the target of the mode notification's stop action. It has NotificationHelper cancel all
 * notifications (id 0 posts none), broadcasts the clear action, and finishes at once without
 * setting a layout.
 */
package com.zalmenia.cglrbkyrk.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DisableModeHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
        notificationHelper.showModeNotification(0);
        Intent intent = new Intent("com.zalmenia.cglrbkyrk.CLEAR_ACTION");
        sendBroadcast(intent);
        finish();
    }
}

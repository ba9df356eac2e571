/*
 * Posts the ongoing, max-priority mode notification. For ids 0, 1 and 2, each call first cancels
 * every notification of the app. Ids 1 and 2 then post a notification with the matching mode text
 * and a stop action. That action opens DisableModeHelperActivity, which calls back here with id 0
 * to clear it.
 */
package com.zalmenia.cglrbkyrk.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalmenia.cglrbkyrk.R;

public class NotificationHelper {

    private Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public void showModeNotification(int id) {
        String modeTitle = context.getString(R.string.notification_title);
        String modeDescription = "";
        // Only ids 0, 1 and 2 cancel first. Any other id skips the cancel and keeps the empty
        // description, yet is still posted below.
        switch (id) {
            case 0:
                notificationManager.cancelAll();
                break;
            case 1:
                notificationManager.cancelAll();
                modeDescription = context.getString(R.string.high_mode);
                break;
            case 2:
                notificationManager.cancelAll();
                modeDescription = context.getString(R.string.ultra_mode);
                break;
        }

        // The mode id doubles as the notification id, so posting the same mode again replaces its
        // notification. The stop intent always uses request code 1 with FLAG_UPDATE_CURRENT, so
        // every post shares one updated PendingIntent.
        if (id != 0) {
            notificationManager.notify(
                    id,
                    new Notification.Builder(context)
                            .setContentTitle(modeTitle)
                            .setContentText(modeDescription)
                            .setSmallIcon(R.drawable.ic_stat_my_logo_1)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setOngoing(true)
                            .addAction(R.drawable.ic_clear_black_24dp, context.getString(R.string.stop), PendingIntent
                                    .getActivity(context, 1, new Intent(context, DisableModeHelperActivity.class),
                                            PendingIntent.FLAG_UPDATE_CURRENT))
                            .build());
        }

    }

}

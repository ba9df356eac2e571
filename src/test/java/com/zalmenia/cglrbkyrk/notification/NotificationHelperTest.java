/*
 * Tests NotificationHelper against Robolectric's shadow NotificationManager.
 * showModeNotification(mode) posts an ongoing notification under the mode as its id, with the
 * mode's text and a stop action. Showing another mode leaves just one notification posted. The
 * stop action's PendingIntent starts DisableModeHelperActivity. On create, that activity cancels
 * the notification, broadcasts the clear action and finishes.
 */
package com.zalmenia.cglrbkyrk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalmenia.cglrbkyrk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void eachModePostsOneOngoingNotificationWithItsTextAndStop() {
        NotificationHelper helper = new NotificationHelper(app);
        helper.showModeNotification(1);
        assertModeNotification(1, R.string.high_mode);
        // Mode 2 posts under id 2, so the count of 1 checked next means the id-1 notification is
        // gone.
        helper.showModeNotification(2);
        assertModeNotification(2, R.string.ultra_mode);
    }

    private void assertModeNotification(int id, int text) {
        // size counts posted notifications across all ids.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(id);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(text), shadowOf(notification).getContentText());
        assertEquals(app.getString(R.string.stop), notification.actions[0].title);
    }

    @Test
    public void stopOpensTheHelperThatClearsBroadcastsAndFinishes() throws Exception {
        new NotificationHelper(app).showModeNotification(2);
        // send fires the first action's PendingIntent. Robolectric only records the activity
        // start, so the test builds the activity itself from that intent.
        notifications.getNotification(2).actions[0].actionIntent.send();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DisableModeHelperActivity.class.getName(), started.getComponent().getClassName());
        // Only create is run; the cancelling, the broadcast and finish are all expected to happen
        // there.
        Activity helper = Robolectric.buildActivity(DisableModeHelperActivity.class, started).create().get();

        assertEquals(0, notifications.size());
        // get(0) takes the clear broadcast to be the first one the app sends in this test.
        assertEquals("com.zalmenia.cglrbkyrk.CLEAR_ACTION", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(helper.isFinishing());
    }
}

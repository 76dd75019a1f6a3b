/*
 * Feeds RemoteMessage bundles straight to MyFirebaseMessagingService.onMessageReceived and reads
 * back what it posted through Robolectric's shadow NotificationManager. A message with a
 * notification payload should post one notification that opens MainActivity. A data-only message,
 * or one received with the notifications preference turned off, should post nothing.
 */
package com.valtarel.gentlereminders.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.valtarel.gentlereminders.MainActivity;
import com.valtarel.gentlereminders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * Returns every notification posted so far in this test, not just those from this call.
     */
    private static List<Notification> receive(boolean withNotification) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            // Only with this entry set does the service post anything. Without it the message is
            // handled as data-only.
            bundle.putString("gcm.n.e", "1");
        }
        bundle.putString("gcm.n.title", "Opening Game");
        bundle.putString("gcm.n.body", "Starts at 14:07");
        // setupService creates the service and runs its onCreate before the message is delivered.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void notificationPayloadIsPosted() {
        List<Notification> posted = receive(true);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Opening Game", shadowOf(notification).getContentTitle());
        assertEquals("Starts at 14:07", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_stat_logo, notification.getSmallIcon().getResId());
        // The content intent targets MainActivity, so tapping the notification opens the start
        // screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageOrNotificationsOffPostNothing() {
        assertTrue(receive(false).isEmpty());

        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the service reads false on the next receive.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_enable_notifications_key), false).commit();
        assertTrue(receive(true).isEmpty());
    }
}

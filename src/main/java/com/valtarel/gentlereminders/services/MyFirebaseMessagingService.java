/*
 * Turns an incoming Firebase message into a system notification that opens MainActivity when
 * tapped. onMessageReceived reads the title and body from the message's notification payload and
 * passes them to sendNotification. Messages with no notification payload produce nothing.
 * sendNotification builds the notification and posts it only if the user's notification preference
 * is on.
 */
package com.valtarel.gentlereminders.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valtarel.gentlereminders.GentleRemindersApp;
import com.valtarel.gentlereminders.MainActivity;
import com.valtarel.gentlereminders.R;
import com.valtarel.gentlereminders.utilities.Utilities;

/**
 * Shows a notification for incoming Firebase messages that carry a notification payload.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static String TAG = "MyFirebaseMessagingService";
    /**
     * Overwritten by each message that has a notification payload; they only carry values from
     * onMessageReceived into sendNotification.
     */
    private String notif_title, notif_body;
    /**
     * Every notification is posted under this same id, so a new one replaces any earlier one still
     * on screen.
     */
    private int NOTIFICATION_ID = 111;
    private final GentleRemindersApp application =
            GentleRemindersApp.getInstance();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "onMessageReceived");

        // Messages without a notification payload are skipped here and show nothing.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, String.valueOf(remoteMessage.getNotification().getTitle()));
            notif_title = remoteMessage.getNotification().getTitle();
            notif_body = remoteMessage.getNotification().getBody();
            sendNotification(notif_title, notif_body);
        }

    }

    private void sendNotification(String title, String body) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and it is
        // brought to the front instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; with request code 0, every
        // notification uses the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(defaultSoundUri);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // When notifications are turned off in the settings the built notification is discarded,
        // and a missing NotificationManager also suppresses it.
        if (notificationManager != null && Utilities.getPreferredNotificationSetting(this)) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}

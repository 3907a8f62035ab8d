/*
 * Receives Firebase Cloud Messaging data messages and turns the matching ones into system
 * notifications. onMessageReceived reads the payload keys and drops any message whose bukrs
 * differs from the stored company code or whose app_id is not NF. For the rest it builds a tap
 * intent for MainActivity, makes sure a channel named after bukrs exists, and posts the
 * notification under an id parsed from bukrs. The Firebase service calls onMessageReceived itself,
 * while onCreate and onDestroy only log.
 */
package com.zenraria.zennewsfeed.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.utils.utils;

public class NotificationFcm extends FirebaseMessagingService {

    private static final String TAG = "NotificationFcm";
    /**
     * Helper used only to read the stored company code, under the key Bukrs, for the filter below.
     */
    utils appUtils = new utils();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "onMessageReceived: ");

        // A key absent from the data payload yields null, so a message without bukrs fails the
        // filter below because equals(null) is false.
        String bukrs = remoteMessage.getData().get("bukrs");
        String appID = remoteMessage.getData().get("app_id");
        String full_msg = remoteMessage.getData().get("full_msg");
        String type = remoteMessage.getData().get("type");
        String newsfeedID = remoteMessage.getData().get("news_feed_id");

        // Only handle news feed messages for the company the user is signed in to
        if (appUtils.getString("Bukrs", "").equals(bukrs) && "NF".equals(appID)) {

        } else {
            Log.d(TAG, "onMessageReceived: returned");
            return;
        }

        Log.d(TAG, "onMessageReceived: continued");

        PendingIntent pendingIntent = null;

        // A missing or empty type opens MainActivity with no extras, and type C adds the feed id
        // and origin; any other type leaves pendingIntent null, so the notification gets no tap
        // action.
        if (type == null || type.equals("")) {
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            // Every intent here uses request code 0 and the same activity, so FLAG_UPDATE_CURRENT
            // puts the newest extras into any earlier pending intent of this kind.
            pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            if (type.equals("C")) {
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                notificationIntent.putExtra("id", newsfeedID);
                notificationIntent.putExtra("from", "C");
                pendingIntent = PendingIntent.getActivity(
                        getApplicationContext(),
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
            }
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // One channel per company code; creating a channel whose id already exists adds no second
        // one, so repeating this for every message still leaves a single channel per code.
        String channelId = String.valueOf(bukrs);
        String channelName = String.valueOf(bukrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(full_msg)
                .setAutoCancel(true)
                .setContentText(full_msg)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.black))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.noti_icon)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        notificationBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;

        // The notification id is bukrs read as an int, for example "1000" gives 1000, so a newer
        // message for the same company replaces the one shown; a bukrs that is not an integer
        // makes parseInt throw NumberFormatException.
        notificationManager.notify(Integer.parseInt(bukrs), notificationBuilder.build());
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy: ");
    }
}

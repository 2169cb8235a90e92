/*
 * Builds and posts a notification from the alarm intent's extras. On Android O and later it first
 * creates the channel with the sound. The notification opens the app's launch activity and clears
 * itself when tapped.
 */
package com.telvoza.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the "reward ready" notification when the alarm that TelvoZa.rewardCollected set goes off.
 * What it shows travels in the alarm's extras, since the app may not be running then.
 */
public class DRReceiver extends BroadcastReceiver {

    /**
     * The extra keys, filled in by TelvoZa.rewardCollected.
     */
    static final String ICON = "icon";
    static final String TITLE = "title";
    static final String MESSAGE = "message";
    static final String MESSAGE2 = "message2";
    static final String SOUND = "sound";

    private static final String CHANNEL = "daily_reward";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = intent.getStringExtra(TITLE);
        // The sound extra is a raw resource id, turned here into an android.resource URI; a
        // missing extra gives 0.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + intent.getIntExtra(SOUND, 0));
        // From Android O the sound belongs to the channel, so it is set there and also on the
        // builder for older releases; creating a channel that already exists keeps its original
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The small icon also comes from the extras; a missing icon extra gives 0.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(intent.getIntExtra(ICON, 0))
                .setContentTitle(title)
                .setContentText(intent.getStringExtra(MESSAGE))
                .setTicker(intent.getStringExtra(MESSAGE2))
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // A fixed id of 1, so a new reward notification replaces the previous one instead of
        // adding another.
        manager.notify(1, notification.build());
    }
}

/*
 * Stand-in for Tencent XG push's manager (com.tencent.android.tpush.XGPushManager). There is no
 * push server here: the service start is only logged, and a local message is posted at once as an
 * Android notification.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final String CHANNEL_ID = "xg_local";

    public static void startPushService(Context context) {
        Log.i(TAG, "startPushService " + context.getPackageName());
    }

    public static void addLocalNotification(Context context, XGLocalMessage msg) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setAutoCancel(true);
        nm.notify((int) msg.getMsgId(), builder.build());
        Log.i(TAG, "addLocalNotification " + msg.getMsgId() + " " + msg.getTitle());
    }
}

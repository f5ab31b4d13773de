// Stand-in for the push service SDK (OneSignal 3.x), which no registry here serves. Started with a payload
// (extras "title" and "message") it calls onNotificationProcessing; displayNotification builds the notification,
// applies the given extender and posts it.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "push";
    private static int nextNotificationId = 1;
    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        currentResult = new OSNotificationReceivedResult(intent.getStringExtra("title"), intent.getStringExtra("message"));
        // The returned flag is ignored here and nothing is posted unless displayNotification is
        // called, whereas OneSignal 3.x shows its own notification when this returns false.
        onNotificationProcessing(currentResult);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(currentResult.title)
                .setContentText(currentResult.message);
        if (overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        manager.notify(nextNotificationId++, builder.build());
    }
}

/*
 * Intercepts each incoming OneSignal push notification, tints it red through a builder extender
 * attached to override settings, and displays it from here.
 */
package beldaria.nforgr.eatlife;

import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class ExtenderCls extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        NotificationCompat.Extender extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder n) {

                n.setColor(Color.RED);

                return n;
            }
        };

        overrideSettings.extender = extender;
        displayNotification(overrideSettings);
        // Returning true tells OneSignal the notification was handled here, so it does not show
        // its own default copy alongside the red one.
        return true;
    }

}

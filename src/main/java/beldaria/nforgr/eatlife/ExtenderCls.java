package beldaria.nforgr.eatlife;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class ExtenderCls extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        NotificationExtenderService.OverrideSettings newExtender = new NotificationExtenderService.OverrideSettings();
        NotificationCompat.Extender mutableNotification = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder n) {

                // ARGB FFFF0000: red accent colour
                n.setColor(new BigInteger("FFFF0000", 16).intValue());

                return n;
            }
        };

        newExtender.extender = mutableNotification;
        displayNotification(newExtender);
        return true;
    }

}

/*
 * Starts the ExtenderCls service with title and message extras and checks that a notification is
 * posted carrying that title, that text and a fixed accent color.
 */
package beldaria.nforgr.eatlife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtenderTest {
    @Test
    public void pushNotificationIsPostedInTheRedAccent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent payload = new Intent(context, ExtenderCls.class).putExtra("title", "New quotes").putExtra("message", "Ten new quotes on Life");

        // create() followed by startCommand(flags 0, startId 1) runs the service's onCreate and
        // onStartCommand in that order.
        Robolectric.buildService(ExtenderCls.class, payload).create().startCommand(0, 1);

        // Takes the first posted notification; the payload above should post one.
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(0xFFFF0000, posted.color);
        assertEquals("New quotes", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten new quotes on Life", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}

// Stand-in for the push service SDK (OneSignal 3.x), which no registry here serves: the payload of one notification.
package com.onesignal;

public class OSNotificationReceivedResult {
    /**
     * Title and message sit directly in this class; the real class carries them in its payload.
     */
    public final String title;
    public final String message;

    public OSNotificationReceivedResult(String title, String message) {
        this.title = title;
        this.message = message;
    }
}

/*
 * Implements OneSignal's notification-opened callback. An instance can be built with or without a
 * MyApplication reference, and notificationOpened ignores the open result it receives.
 */
package obvovia.com.bangkokaging;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * Set only by the one-argument constructor; it stays null when the no-argument constructor is
     * used.
     */
    MyApplication niti24Application;

    public NotificationOpenedHandler(MyApplication niti24Application) {
        this.niti24Application = niti24Application;
    }

    public NotificationOpenedHandler() {

    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

    }
}

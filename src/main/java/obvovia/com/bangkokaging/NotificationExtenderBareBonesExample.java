/*
 * Extends OneSignal's notification extender service. Its only override answers true for every
 * received notification without reading the result it is given.
 */
package obvovia.com.bangkokaging;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderBareBonesExample extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        return true;
    }
}

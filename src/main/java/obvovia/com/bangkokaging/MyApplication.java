/*
 * Sets up OneSignal once per process when the application starts, sending opened notifications to
 * NotificationOpenedHandler and showing notifications that arrive while the app is in front in the
 * notification bar.
 */
package obvovia.com.bangkokaging;

import android.app.Application;

import com.onesignal.OneSignal;

/** Starts OneSignal push notifications for the whole app. */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // startInit begins the builder; nothing takes effect until init() applies the handler and
        // display option.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler(this))
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
    }
}

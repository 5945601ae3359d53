/*
 * Tracks the device position by registering itself with the GPS and network providers as soon as
 * it is built, keeping the last callback fix in location. Reads go through newest(), which
 * compares that fix with each enabled provider's last known location by timestamp, so
 * canGetLocation and getLocation apply the same choice rule. A provider turned on later is
 * registered from onProviderEnabled. showSettingsAlert builds at most one dialog for each tracker,
 * remembered in settingsAlert.
 */
package obvovia.com.bangkokaging;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Keeps the GPS and network location providers updating, and hands out the newest known fix.
 */
public class GPSTracker implements LocationListener {

    /**
     * An update comes at most once a second and only after a move of at least one meter; both
     * values go straight into requestLocationUpdates.
     */
    private static final long MIN_TIME_MS = 1000;
    private static final float MIN_DISTANCE_M = 1;

    private final Context context;
    private LocationManager locationManager;
    /**
     * Last fix delivered to onLocationChanged; null until the first update arrives.
     */
    private Location location;
    /**
     * Set when the dialog is shown and never cleared, which is what stops a second alert from the
     * same tracker.
     */
    private AlertDialog settingsAlert;

    /**
     * A provider that is off at this point is skipped here and is picked up later through
     * onProviderEnabled.
     */
    public GPSTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        requestUpdates(LocationManager.GPS_PROVIDER);
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    private void requestUpdates(String provider) {
        // A missing location permission raises SecurityException and an unknown provider raises
        // IllegalArgumentException; both are logged and the provider stays unregistered.
        try {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the provider is off, has no known fix, or the call throws.
     */
    private Location lastKnown(String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The newest fix from the updates and the providers' last known locations, or null. */
    private Location newest() {
        Location best = location;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location known = lastKnown(provider);
            // The later getTime wins and a tie keeps the earlier candidate, so the callback fix
            // beats GPS and GPS beats network at equal times; e.g. a callback fix at 1000 ms, a
            // GPS fix at 900 and a network fix at 1200 give the network fix.
            if (known != null && (best == null || known.getTime() > best.getTime())) {
                best = known;
            }
        }
        return best;
    }

    /** True when a provider is on and a fix is known. */
    public boolean canGetLocation() {
        return newest() != null;
    }

    /** A new Location object holding the newest fix, or null when there is none. */
    public Location getLocation() {
        Location best = newest();
        // Returns a new object so the caller can change it without altering the tracker's stored
        // fix.
        return best == null ? null : new Location(best);
    }

    /** Asks the user once to turn location on, opening the location settings. */
    public void showSettingsAlert() {
        if (settingsAlert != null) {
            return;
        }
        // A finishing activity is skipped without setting settingsAlert, so a later call can still
        // show the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        settingsAlert = new AlertDialog.Builder(context)
                .setTitle("ตั้งค่า GPS")
                .setMessage("ไม่สามารถระบุตำแหน่งได้ ต้องการเปิดการตั้งค่าตำแหน่งหรือไม่")
                .setPositiveButton("ตั้งค่า", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings from the tracker's context.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the previous fix whatever its provider or accuracy; newest() still compares it
        // with the last known fixes.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // A provider turned on after start-up starts updating too.
        requestUpdates(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

/*
 * Computes the distance in meters between two Location fixes along a spherical earth, using the
 * haversine formula; the only state is the radius constant.
 */
package obvovia.com.bangkokaging;

import android.location.Location;

/** Distance along the earth's surface between two fixes (haversine formula). */
public class DistanceCalculator {

    private static final double EARTH_RADIUS_METERS = 6371000;

    public double greatCircleInMeters(Location a, Location b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        // h is the haversine of the central angle; e.g. two equator points one degree of longitude
        // apart give sqrt(h) ≈ 0.008727 and about 111,195 m.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping sqrt(h) to 1 keeps asin in its domain when rounding lifts h slightly above 1
        // for nearly opposite points; without it the result would be NaN.
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

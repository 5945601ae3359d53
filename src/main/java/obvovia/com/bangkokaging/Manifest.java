/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package obvovia.com.bangkokaging;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "obvovia.com.bangkokaging.permission.C2D_MESSAGE";
    }
}

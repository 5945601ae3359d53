package obvovia.com.bangkokaging.utils;

import android.content.Context;

public class Utils {

    /** Converts dp to pixels for this device's screen density. */
    public static int dp2px(Context context, int dp) {
        // Rounded to nearest: at density 1.5, 1 dp gives 2 px and 2 dp gives 3 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the Android support library's ContextCompat (not served here): hands on to the
 * framework call of the same name.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23, unlike the support library, which also serves older devices.
        return context.checkSelfPermission(permission);
    }
}

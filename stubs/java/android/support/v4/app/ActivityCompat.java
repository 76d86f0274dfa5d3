package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's ActivityCompat (not served here): hands on to the
 * framework call of the same name.
 */
public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23, unlike the support library, which also serves older devices.
        activity.requestPermissions(permissions, requestCode);
    }
}

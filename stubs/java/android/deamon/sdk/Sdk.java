package android.deamon.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the keep-alive service SDK: it only logs that it was started.
 */
public class Sdk {
    public static void init(Context context) {
        Log.d("deamon", "keep-alive started for " + context.getPackageName());
    }
}

package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng game analytics service: keeps the session state and logs it.
 */
public class UMGameAgent {
    private static boolean sInSession;

    public static void init(Context context) {
        Log.d("UMGameAgent", "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        sInSession = true;
        Log.d("UMGameAgent", "session in " + sInSession);
    }

    public static void onPause(Context context) {
        sInSession = false;
        Log.d("UMGameAgent", "session in " + sInSession);
    }
}

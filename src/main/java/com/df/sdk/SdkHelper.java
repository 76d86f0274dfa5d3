package com.df.sdk;

import android.content.Context;

public class SdkHelper {
    private static Context sContext;

    /**
     * Keeps the application context for the game's bridge.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}

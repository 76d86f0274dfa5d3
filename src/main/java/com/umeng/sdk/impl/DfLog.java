package com.umeng.sdk.impl;

import android.util.Log;

public class DfLog {
    private static boolean sEnable;

    private DfLog() {}

    /**
     * Logging is on when enabled at runtime or when the "dfsdk" tag is loggable at the given
     * level.
     */
    private static boolean shouldLog(int type) {
        if (sEnable)
            return true;
        return Log.isLoggable("dfsdk", type);
    }

    public static void debug(String msg) {
        if (shouldLog(Log.DEBUG)) {
            // Index 3 skips getStackTrace, this method and shouldLog's caller frame, so it points
            // at the code that called debug.
            StackTraceElement e = Thread.currentThread().getStackTrace()[3];
            Log.d("dfsdk", msg + " at " + e.toString());
        }
    }

    /**
     * Logs only the frame of the code that called this method, at the same index as debug.
     */
    public static void debugCaller() {
        if (shouldLog(Log.DEBUG)) {
            StackTraceElement e = Thread.currentThread().getStackTrace()[3];
            Log.d("dfsdk", "at " + e.toString());
        }
    }

    public static void error(String msg) {
        if (shouldLog(Log.ERROR)) {
            StackTraceElement e = Thread.currentThread().getStackTrace()[3];
            Log.e("dfsdk", msg + " at " + e.toString());
        }
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }
}

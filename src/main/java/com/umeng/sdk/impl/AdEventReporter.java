package com.umeng.sdk.impl;

import android.content.Context;

/**
 * Ad events go to the log, one line each; the code names no place to send them.
 */
public class AdEventReporter {
    public static void init(Context context) {
        reportEvent("init", context.getPackageName());
    }

    public static void reportEvent(String event, String extras) {
        DfLog.debug("event " + event + ": " + extras);
    }

    public static void reportLoad(AdSlotConfig config, AdItem item) {
        report("load", config, item);
    }

    public static void reportOnLoad(AdSlotConfig config, AdItem item) {
        report("onLoad", config, item);
    }

    public static void reportShow(AdSlotConfig config, AdItem item) {
        report("show", config, item);
    }

    public static void reportOnShow(AdSlotConfig config, AdItem item) {
        report("onShow", config, item);
    }

    public static void reportClick(AdSlotConfig config, AdItem item) {
        report("click", config, item);
    }

    public static void reportLoadFail(AdSlotConfig config, String error) {
        report("loadFail", config, error);
    }

    private static void report(String event, AdSlotConfig config, Object extras) {
        DfLog.debug("event " + event + ": " + config.name + " pid " + config.placementId + " sdk " + config.sdkName + " " + extras);
    }
}

package com.umeng.sdk.impl;

import org.json.JSONObject;

/**
 * How often an ad is brought up: every interval minutes, at most max times a day. A missing
 * section is off.
 */
public class ScheduleConfig {
    public final int interval;
    public final int max;

    public ScheduleConfig(JSONObject json) {
        interval = json == null ? 0 : json.optInt("interval", 0);
        max = json == null ? 0 : json.optInt("max", 0);
    }

    public boolean isOn() {
        return interval > 0 && max > 0;
    }
}

package com.umeng.sdk.impl;

import org.json.JSONObject;

public class SplashConfig extends ScheduleConfig {
    public SplashConfig(JSONObject json) {
        super(json);
    }
}

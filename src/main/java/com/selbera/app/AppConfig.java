/*
 * Builds one static parameter map when the class loads, from BuildConfig fields and then PAY_MAP,
 * whose keys win over any equal ones. getAppParams returns that same mutable map, so any change is
 * seen by every caller.
 */
package com.selbera.app;

import com.selbera.base.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    protected static Map<String, Object> appParams = new HashMap<String, Object>() {{
        put("appName", BuildConfig.APP_NAME);
        put("debuggable", BuildConfig.DEBUG);
        put("isPortrait", BuildConfig.IS_PORTRAIT);
        put("lcClassName", BuildConfig.LC_CLASS_NAME);
        put("flavor", BuildConfig.FLAVOR);
        put("versionCode", BuildConfig.VERSION_CODE);
        put("packageName", BuildConfig.APPLICATION_ID);
        put("useLocalCfg", false);
        putAll(BuildConfig.PAY_MAP);
    }};

    public static Map<String, Object> getAppParams() {
        return appParams;
    }
}

package com.selbera.base;

import java.util.HashMap;
import java.util.Map;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.df.game.gjcs.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
    public static final String APP_NAME = "鬼剑传说";
    public static final boolean IS_PORTRAIT = false;
    public static final String LC_CLASS_NAME = "gjcs";
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final Map<String, Object> PAY_MAP = new HashMap<String, Object>() {{
            put("payAppIdMi", "YOUR_MI_APP_ID");
            put("payAppKeyMi", "YOUR_MI_APP_KEY");
            put("payMapMi", new HashMap<String, Object>() {{
            }});
    }};
}

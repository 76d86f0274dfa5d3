package com.umeng.sdk.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.df.recharge.DeviceInfo;
import com.df.recharge.PayPrefs;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public interface ConfigCallback {
        void onResult(boolean isSuccess);
    }

    private static String updateTime = "";
    private static long updateInterval = 5 * 60 * 1000;
    private static long lastUpdateTime;
    private static Map<String, AdPlace> adPlaces = new LinkedHashMap<>();
    private static JSONObject configJson = new JSONObject();
    private static boolean hasNewConfig;

    private static String cachedDevInfo;
    private static Map<String, Object> commonParams;

    private static Map<String, AdPlace> parsePlaces(JSONObject data) {
        Map<String, AdPlace> ret = new LinkedHashMap<>();
        if(!data.has("ad_place")) {
            return ret;
        }
        JSONObject adKey = data.optJSONObject("ad_key");

        //广告位列表
        JSONArray places = data.optJSONArray("ad_place");
        if (places != null) {
            for (int i = 0; i < places.length(); ++i) {
                JSONObject p = places.optJSONObject(i);
                if (p != null) {
                    AdPlace place = new AdPlace(p, adKey);
                    ret.put(place.getName(), place);
                }
            }
        }
        return ret;
    }

    public static Map<String, AdPlace> loadPlaces(Context ctx) {
        updateTime = (String) PayPrefs.get("sp_last_update_at", "");

        Map<String, AdPlace> ret = new LinkedHashMap<>();
        try {
            String input;
            if ((Boolean) AdManager.getConfig().get("useLocalCfg")) {
                AssetManager assets = ctx.getAssets();
                InputStream stream = assets.open("ad_data.json");
                byte[] buf = new byte[stream.available()];
                stream.read(buf);
                stream.close();
                input = new String(buf, "UTF-8");
            } else {
                String content = (String) PayPrefs.get("sp_rc_data", "");
                String key = (String) PayPrefs.get("sp_rc_pwd", "");
                if (content.length() > 0 && key.length() > 0) {
                    input = AesUtil.decrypt(content, key);
                } else {
                    return ret;
                }
            }
            return parseConfig(input);
        } catch (Exception e) {
            AdEventReporter.reportEvent("ldc", e.toString());
        }
        return ret;
    }

    public static void updateConfig(final ConfigCallback callback) {
        final long now = System.currentTimeMillis();
        if (now - lastUpdateTime < updateInterval) {
            if (callback != null) {
                DfLog.error("freq limit");
                callback.onResult(true);
            }
            return;
        }

        DfLog.debug("update ad config");

        Map<String, Object> params = new HashMap<>();

        boolean aliyunMode = "aliyun".equals(AdManager.getConfig().get("flavor"));
        boolean shouldQueryGeo = !aliyunMode;
        if(aliyunMode) {
            //阿里云：如果是首次安装，第一次启动不获取gps
            boolean firstLaunch = !PayPrefs.contains("sp_aliyun_first");
            PayPrefs.put("sp_aliyun_first", true);
            shouldQueryGeo = !firstLaunch;
        }

        if(shouldQueryGeo) {
            LocationManager locService = (LocationManager) SdkApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locService.getAllProviders(); //获取所有位置提供器
            Location loc = null;
            for (String p : providers) {
                try {
                    Location l = locService.getLastKnownLocation(p);
                    if (l == null) {
                        continue;
                    }
                    if (loc == null || l.getAccuracy() < loc.getAccuracy()) {
                        //设置精度更高的位置信息
                        loc = l;
                    }
                } catch (Throwable e) {
                    DfLog.error(e.toString());
                }
            }

            if (loc != null) {
                Map<String, Object> geo = new HashMap<>();
                geo.put("lat", loc.getLatitude());
                geo.put("lgt", loc.getLongitude());

                PayPrefs.put("sp_geo", loc.getLatitude() + ";" + loc.getLongitude());
                params.put("geo", geo);
            } else {
                if (PayPrefs.contains("sp_geo")) {
                    DfLog.debug("use cached geo info!");
                    String geoStr = (String) PayPrefs.get("sp_geo", "");
                    if (geoStr != null && !geoStr.isEmpty()) {
                        String[] arr = geoStr.split(";");
                        if (arr.length == 2) {
                            Map<String, Object> geo = new HashMap<>();
                            geo.put("lat", Double.parseDouble(arr[0]));
                            geo.put("lgt", Double.parseDouble(arr[1]));
                            params.put("geo", geo);
                        }
                    }
                } else {
                    DfLog.debug("not get geo info!");
                }
            }
        } else {
            DfLog.debug("aliyun not get gps first");
        }

        params.putAll(getCommonParams());

        String jsonData = new JSONObject(params).toString();
        String ts = "" + now;
        String digest = HashUtil.digest(jsonData) + HashUtil.digest(ts);
        final String key = digest.substring(10, 26);

        final String encryptContent = AesUtil.encrypt(jsonData, key);
        String responseEncrypted = "0";
        if (encryptContent.length() > 0) {
            responseEncrypted = "1";
            jsonData = digest + encryptContent;
        } else {
            jsonData = digest + jsonData;
        }

        Map<String, Object> dataParam = new HashMap<>();
        dataParam.put("msg", jsonData);
        dataParam.put("c", Integer.parseInt(responseEncrypted));

        VolleyHelper.post("https://adconfig.example/aids_v4", dataParam, RequestParams.create(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject rawConfig) {
                int state = rawConfig.optInt("res_code", 0);
                if (state != 1) {
                    DfLog.debug("no config");
                    lastUpdateTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                }
                updateInterval = rawConfig.optLong("interval", 5) * 60 * 1000;

                String content = rawConfig.optString("data");
                String decrypted = AesUtil.decrypt(content, key);
                JSONObject data = null;
                try {
                    data = new JSONObject(decrypted);
                } catch (Exception e) {
                    DfLog.error(e.toString());
                }
                if (data == null) {
                    DfLog.error("invalid config");
                    lastUpdateTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                }
                configJson = data;

                String newUpdateTime = data.optString("update_time");
                boolean sameAsCached = updateTime.equals(newUpdateTime);
                if (sameAsCached) {
                    DfLog.debug("no update");
                    lastUpdateTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                }
                updateTime = newUpdateTime;
                PayPrefs.put("sp_last_update_at", updateTime);
                PayPrefs.put("sp_rc_pwd", key);
                PayPrefs.put("sp_rc_data", rawConfig.optString("data"));

                try {
                    ScheduleConfig gtConfig = new ScheduleConfig(data.optJSONObject("gt_config"));
                    GtScheduler.getInstance().setConfig(gtConfig);
                } catch (Exception e) {
                    DfLog.error(e.toString());
                }

                try {
                    SplashConfig stConfig = new SplashConfig(data.optJSONObject("st_config"));
                    SplashAdScheduler.getInstance().setConfig(stConfig);
                } catch (Exception e) {
                    DfLog.error(e.toString());
                }

                try {
                    Map<String, AdPlace> newPlaces = parsePlaces(data.optJSONObject("ad_place"));
                    if (newPlaces.size() > 0) {
                        adPlaces = newPlaces;
                        hasNewConfig = true;
                        DfLog.debug("new update");
                    } else {
                        DfLog.debug("empty config");
                    }

                    lastUpdateTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } catch (Exception e) {
                    DfLog.error(e.toString());
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onResult(false);
                }
                DfLog.error("configUtil: " + volleyError.toString());
                AdEventReporter.reportEvent("configUtil", "exception:" + volleyError.toString());
            }
        });
    }

    private static Map<String, AdPlace> parseConfig(String input) throws JSONException {
        Map<String, AdPlace> ret = new LinkedHashMap<>();
        if(input != null && input.length() != 0) {
            JSONObject data = new JSONObject(input);
            //广告位
            ret = parsePlaces(data.optJSONObject("ad_place"));
            ScheduleConfig gtConfig = new ScheduleConfig(data.optJSONObject("gt_config"));
            GtScheduler.getInstance().setConfig(gtConfig);
            SplashConfig stConfig = new SplashConfig(data.optJSONObject("st_config"));
            SplashAdScheduler.getInstance().setConfig(stConfig);

            configJson = data;
        }
        return ret;
    }

    public static JSONObject getConfigJson() {
        return configJson;
    }

    public static boolean isNewConfig() {
        return hasNewConfig;
    }

    private static Map<String, Object> getCommonParams() {
        if(commonParams == null) {
            Map<String, Object> all = new HashMap<>();

            all.put("app", AdManager.getConfig().get("lcClassName"));
            all.put("packageName", AdManager.getConfig().get("packageName"));
            all.put("sign", DeviceUtils.getAppSignatureSha1());
            all.put("channel", AdManager.getConfig().get("flavor"));
            all.put("vc", AdManager.getConfig().get("versionCode"));
            all.put("powerOnTime", SystemClock.elapsedRealtime());
            all.put("androidId", DeviceInfo.getAndroidId(SdkApplication.getContext()));
            all.put("imei", DeviceInfo.getIMEI(SdkApplication.getContext()));
            all.put("devInfo", getDevInfo());
            all.put("uuid", DeviceUtils.getDeviceUuid());

            all.put("fo", SdkApplication.getLaunchId());

            PackageManager manager = SdkApplication.getContext().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo((String) AdManager.getConfig().get("packageName"), PackageManager.GET_ACTIVITIES);
                all.put("fi", info.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            commonParams = all;
        }

        return commonParams;
    }

    private static String getDevInfo() {
        if(cachedDevInfo == null) {
            cachedDevInfo = DeviceUtils.getDeviceInfo();
        }
        return cachedDevInfo;
    }

    public static Map<String, AdPlace> takePlaces() {
        hasNewConfig = false; //只取一次
        return adPlaces;
    }
}

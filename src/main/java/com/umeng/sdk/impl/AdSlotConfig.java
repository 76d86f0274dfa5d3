/*
 * Builds one ad slot's settings from a JSON entry. The slot's type name becomes an AdTypes
 * constant, and the entry's fields fill the placement settings. An app key can come from an alias
 * map keyed by SDK name, but a key in the entry itself takes priority over it.
 */
package com.umeng.sdk.impl;

import org.json.JSONObject;

public class AdSlotConfig {
    public String name;
    public String adTypeName;
    public int type;
    public String sdkName;
    public String placementId;
    public double rate;
    public int width;
    public int height;
    public String subType;
    public boolean isTest;
    public String appKey;
    public String secret;
    /**
     * typeName must not be null, since equals is called on it.
     */
    public AdSlotConfig(String name, String typeName, JSONObject jsonObject,JSONObject aliasObject) {
        this.name = name;
        this.adTypeName = typeName;
        // Any name other than the four listed, including a difference in case such as "Banner",
        // leaves the type as TYPE_UNKNOWN.
        int t = AdTypes.TYPE_UNKNOWN;
        if(typeName.equals("interstitial")){
            t = AdTypes.TYPE_INTERSTITIAL;
        }else if(typeName.equals("reward")){
            t = AdTypes.TYPE_REWARD_VIDEO;
        }else if(typeName.equals("splash")){
            t = AdTypes.TYPE_SPLASH;
        }else if(typeName.equals("banner")){
            t = AdTypes.TYPE_BANNER;
        }
        type = t;
        sdkName = jsonObject.optString("sdk");
        placementId = jsonObject.optString("pid");
        // optDouble yields NaN when "rate" is absent.
        rate = jsonObject.optDouble("rate");
        subType = jsonObject.optString("type","");

        // Runs first so that an explicit "key" below overrides the alias value.
        if(aliasObject != null&&aliasObject.has(sdkName)){
           appKey = aliasObject.optString(sdkName);
        }
        if(jsonObject.has("key")){
            appKey = jsonObject.optString("key");
        }
        if(jsonObject.has("secret")){
            secret = jsonObject.optString("secret");
        }
        // When "w" or "h" is missing, the size falls back to 500 by 50.
        width = jsonObject.has("w") ? jsonObject.optInt("w") : 500;
        height = jsonObject.has("h") ? jsonObject.optInt("h") :50;
        isTest = jsonObject.optBoolean("test",false);
    }

    @Override
    public String toString() {
        return "[ name: " + name + ", pid: " + placementId + ", sdk: " + sdkName + "]";
    }
}

package com.umeng.sdk.impl;

import org.json.JSONObject;

public class AdItem {
    private long adId;
    private String imgUrl;
    private String refUrl;
    private String fileName;
    private String packageName;
    private boolean test;
    private AdSlotConfig slotConfig;

    public AdItem(AdSlotConfig slotConfig, JSONObject json) {
        this.slotConfig = slotConfig;
        imgUrl = json.optString("img_url", "");
        refUrl = json.optString("ref_url", "");
        fileName = json.optString("file_name", "");
        adId = json.optLong("ad_id", 0);
        packageName = json.optString("package", "");
        test = json.optBoolean("test", false);
    }

    public long getAdId() {
        return adId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public boolean isTest() {
        return test;
    }

    public AdSlotConfig getSlotConfig() {
        return slotConfig;
    }

    @Override
    public String toString() {
        return "[ packageName: " + packageName + ", adId: " + adId + "]";
    }
}

package com.umeng.sdk.impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlace {
    private String name;
    private String type;
    private String policy;
    private List<AdSlotConfig> pids;

    public AdPlace(JSONObject place, JSONObject adKey) {
        parse(place, adKey);
    }

    private void parse(JSONObject place, JSONObject adKey) {
        name = place.optString("name");
        type = place.optString("type");
        policy = place.optString("policy", "");

        pids = new ArrayList<>();
        JSONArray pidsArr = place.optJSONArray("pids");
        if (pidsArr != null && pidsArr.length() > 0) {
            for (int i = 0; i < pidsArr.length(); ++i) {
                JSONObject p = pidsArr.optJSONObject(i);
                if (p != null) {
                    AdSlotConfig cfg = new AdSlotConfig(name, type, p, adKey);
                    pids.add(cfg);
                }
            }
        }
    }

    public List<AdSlotConfig> getPids() {
        return pids;
    }

    public String getName() {
        return name;
    }

    public String getPolicy() {
        return policy;
    }

    public String getType() {
        return type;
    }
}

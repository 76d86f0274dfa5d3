package com.umeng.sdk.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.df.recharge.PayPrefs;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceUtils {
    /**
     * SHA-1 of the app's signing certificate in hex; "" when the package manager gives none.
     */
    public static String getAppSignatureSha1() {
        Context ctx = SdkApplication.getContext();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            return String.format("%040x", new BigInteger(1, sha1));
        } catch (Exception e) {
            DfLog.error(e.toString());
            return "";
        }
    }

    /**
     * A random id made on first use and kept in PayPrefs, so it stays the same across starts.
     */
    public static String getDeviceUuid() {
        String uuid = (String) PayPrefs.get("sp_device_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PayPrefs.put("sp_device_uuid", uuid);
        }
        return uuid;
    }

    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }
}

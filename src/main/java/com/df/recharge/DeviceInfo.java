package com.df.recharge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class DeviceInfo {
    public static String getAndroidId(Context context) {
        Field field;
        try {
            // The reflection check makes this return "" on platforms whose Settings.Secure has no
            // ANDROID_ID.
            field = Settings.Secure.class.getDeclaredField("ANDROID_ID");
        } catch (NoSuchFieldException ex) {
            return "";
        }
        return field == null ? "" : queryAndroidId(context);
    }

    private static String queryAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String message) {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    /**
     * This returns "" when READ_PHONE_STATE is not granted or no device id is reported.
     */
    public static String getIMEI(Context ctx) {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(ctx);
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId == null)
            return "";
        return deviceId;
    }
}

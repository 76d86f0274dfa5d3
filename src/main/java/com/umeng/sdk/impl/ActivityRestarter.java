package com.umeng.sdk.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityRestarter {
    public static void restart(Context ctx, Class<?> cls, String type) {
        DfLog.debugCaller();
        Intent intent = new Intent(ctx, cls);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.BRAND.equals("OPPO")) {
            try {
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pi);
            } catch (Exception e) {
                DfLog.error(e.toString());
            }
        }

        else if (Build.BRAND.equals("vivo")) {
            try {
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pi);
            } catch (Exception e) {
                DfLog.error(e.toString());
            }
        }

        else {
            ctx.startActivity(intent);
        }
    }
}

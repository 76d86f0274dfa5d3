package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

/**
 * This is the subset of calls that callers of Recharge.get() can make without casting.
 */
public interface RechargeApi {
    public void init(Application context, Map<String, Object> config);
    public void handleIntent(Intent intent);
    public void onCreate(Activity context, Map<String, Object> config);
    public void exitConfirm(Activity activity, ExitListener listener);
}

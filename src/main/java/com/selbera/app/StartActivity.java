/*
 * Launch activity: it reuses SplashBaseActivity's permission and splash flow, then opens
 * GameActivity.
 */
package com.selbera.app;

import android.os.Bundle;

import com.df.game.gjcs.GameActivity;
import com.fennevan.app.SplashBaseActivity;

public class StartActivity extends SplashBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<?> getTargetClass() {
        return GameActivity.class;
    }
}

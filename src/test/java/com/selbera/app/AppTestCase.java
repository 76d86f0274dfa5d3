package com.selbera.app;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Application;
import android.os.Looper;

import com.df.recharge.PayPrefs;
import com.df.sdk.DfSdk;
import com.fennevan.sdk.ISdkListener;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.impl.ActivityMonitor;
import com.umeng.sdk.impl.AdConfig;
import com.umeng.sdk.impl.AesUtil;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ShadowGameActivity;
import stubs.host.StubServers;

/**
 * The app as the manifest makes it, with the stand-in servers up and the singletons that outlive
 * one test set back as a fresh start finds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;

    @Before
    public void freshStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServers.start();
        // Static fields outlive one test in Robolectric's sandbox, so each one the SDK keeps is
        // set back by hand here.
        setStaticField(AdConfig.class, "lastUpdateTime", 0L);
        setStaticField(AdConfig.class, "updateTime", "");
        setStaticField(AdConfig.class, "configJson", new JSONObject());
        setStaticField(AdConfig.class, "hasNewConfig", false);
        setStaticField(AdConfig.class, "commonParams", null);
        // ActivityMonitor is a singleton, so its counters are reset by field rather than by a new
        // instance.
        setField(ActivityMonitor.getInstance(), "startedCount", 0);
        setField(ActivityMonitor.getInstance(), "wasInBackground", false);
        ((List<?>) getStaticField(DfSdk.class, "sListeners")).clear();
        ShadowGameActivity.gameCalls.clear();
        // Runs work already queued on the main looper so that it cannot land inside the test.
        idle(0);
    }

    /** The config that the stand-in config server holds for this app. */
    protected static JSONObject serverConfig() throws Exception {
        // Only the "gjcs" section; StubServers answers from the same file, keyed by the app that
        // the request names.
        try (InputStream in = AppTestCase.class.getResourceAsStream("/adconfig.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("gjcs");
        }
    }

    /** Keeps a config as a fetch keeps it, and starts the SDK again, as a later launch does. */
    protected void useConfig(JSONObject config) {
        PayPrefs.put("sp_rc_pwd", "0123456789abcdef");
        PayPrefs.put("sp_rc_data", AesUtil.encrypt(config.toString(), "0123456789abcdef"));
        // A current lastUpdateTime, as a fetch leaves it; a test that needs a new fetch sets it
        // back to 0.
        setStaticField(AdConfig.class, "lastUpdateTime", System.currentTimeMillis());
        Sdk.get().init(app, AppConfig.getAppParams());
    }

    protected static void idle(long millis) {
        // First runs what is due now, then moves the clock on; with 0 ms only the first step does
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until a stand-in server's answer has arrived, for 20 s at most. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 20 ms give the 20 s limit; on timeout it returns quietly, and the
        // caller's asserts then fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    /** A listener that writes down each callback with its arguments. */
    protected static ISdkListener recorder(List<String> calls) {
        // Each call is written as name plus arguments, for example onInterstitialLoaded("oi")
        // gives "onInterstitialLoaded[oi]"; a call without arguments gives the name alone.
        return (ISdkListener) Proxy.newProxyInstance(ISdkListener.class.getClassLoader(), new Class<?>[]{ISdkListener.class},
                (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : Arrays.toString(args))));
    }
}

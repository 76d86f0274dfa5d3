package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.df.game.gjcs.GameActivity;
import com.df.recharge.PayPrefs;
import com.fennevan.sdk.Sdk;
import com.selbera.app.StartActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Android host's part. Robolectric makes GameApplication from the manifest;
 * this starts the stand-in servers and StartActivity, answers the permission request as the
 * system dialog would, runs the main looper until the game screen is up, and prints what
 * happened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServers.start();
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("dfsdk", Log.DEBUG);
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("host: " + app.getClass().getName() + " started in process "
                + am.getRunningAppProcesses().get(0).processName + ", launch " + PayPrefs.get("sp_launch_id", 0));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        System.out.println("host: StartActivity asks for " + Arrays.toString(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Grants every requested permission at once, where on a device the user answers a dialog.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent next = null;
        long deadline = System.currentTimeMillis() + 20000;
        while ((next == null || !PayPrefs.contains("sp_rc_data")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (next == null) {
                next = shadowOf(start).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        System.out.println("host: ad config kept: " + PayPrefs.contains("sp_rc_data") + ", update_time "
                + PayPrefs.get("sp_last_update_at", "") + ", pay channels " + Sdk.get().getConfig().optJSONObject("pc"));
        if (next == null) {
            throw new AssertionError("StartActivity started nothing");
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        System.out.println("host: " + game.getClass().getSimpleName() + " up, resumed " + !game.isFinishing()
                + ", game screen = " + (GameActivity.getinstance() == game));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("host: the game heard " + ShadowGameActivity.gameCalls);
    }
}

package stubs.host;

import com.df.game.gjcs.GameActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game engine (libcocos2dcpp cannot load here): no native library is loaded, and
 * the game's native onVideoReady and onVideoReward are recorded and printed.
 */
@Implements(value = GameActivity.class, isInAndroidSdk = false)
public class ShadowGameActivity extends ShadowNativeActivity {
    public static final List<String> gameCalls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public void onVideoReady() {
        record("onVideoReady");
    }

    @Implementation
    public void onVideoReward() {
        record("onVideoReward");
    }

    private static void record(String call) {
        System.out.println("game: " + call);
        gameCalls.add(call);
    }
}

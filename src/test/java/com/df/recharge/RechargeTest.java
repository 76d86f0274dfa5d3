package com.df.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Intent;

import com.df.game.gjcs.GameActivity;
import com.selbera.app.AppConfig;
import com.selbera.app.AppTestCase;
import com.umeng.sdk.impl.AdConfig;
import com.xiaomi.hy.dj.HyDJ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.host.StubServers;

public class RechargeTest extends AppTestCase {
    private final List<String> results = new ArrayList<>();
    private final OnRechargeListener listener = new OnRechargeListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail(String errCode, String errMsg) {
            results.add(errCode + " " + errMsg);
        }
    };
    private final OnCheckOrderListener checker = (success, desc) -> results.add(success + " " + desc);

    private static Recharge recharge() {
        return (Recharge) Recharge.get();
    }

    private static void payChannels(String pc) throws Exception {
        setStaticField(AdConfig.class, "configJson", new JSONObject("{pc: " + pc + "}"));
    }

    /** Starts the pay screen that recharge asked the game screen to start. */
    private static ActivityController<RechargeActivity> payScreen(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup();
    }

    /** The pay screen's result reaches the game screen, as the system hands it back. */
    private static void returnResult(ActivityController<RechargeActivity> pay, Activity game) {
        shadowOf(game).receiveResult(pay.get().getIntent(), shadowOf(pay.get()).getResultCode(), shadowOf(pay.get()).getResultIntent());
    }

    @Test
    public void miPayIsRefusedUntilInitCompletesAndThenAnswersUnpaidOrPaid() throws Exception {
        assertTrue(Recharge.get() instanceof MiRecharge);
        payChannels("{ef: 1, ew: 0}");
        ((Map<String, Object>) AppConfig.getAppParams().get("payMapMi")).put("60 gems", "mi-60");
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        setStaticField(MiRecharge.class, "sdkInitialized", false);
        Recharge.get().init(app, AppConfig.getAppParams());

        recharge().recharge(game, 600, "60 gems", listener);
        assertTrue(ShadowToast.showedToast("支付正在初始化，请稍候重试"));
        idle(0);
        recharge().recharge(game, 600, "60 gems", listener);
        idle(0);
        HyDJ.setPaysForTest(true);
        recharge().recharge(game, 600, "60 gems", listener);
        idle(0);
        HyDJ.setPaysForTest(false);
        recharge().recharge(game, 600, "no such item", listener);
        idle(0);

        assertEquals("[0 sdk not init finish, -18006 not paid, success, -1 no charge code]", results.toString());
        assertEquals("f", PayPrefs.get("pay_sp_pay_type", ""));
    }

    @Test
    public void miPayNotReadyFallsBackToWeChat() throws Exception {
        payChannels("{ef: 1, ew: 1}");
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        setStaticField(MiRecharge.class, "sdkInitialized", false);
        recharge().recharge(game, 600, "60 gems", listener);
        assertEquals("[0 sdk not init finish]", results.toString());
        assertEquals(999, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertEquals("w", PayPrefs.get("pay_sp_pay_type", ""));
    }

    @Test
    public void weChatPayWithoutWeChatInstalledFailsAndBackReportsUnknown() throws Exception {
        payChannels("{ef: 0, ew: 1}");
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        recharge().recharge(game, 600, "60 gems", listener);
        ActivityController<RechargeActivity> pay = payScreen(game);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付发起失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertFalse(PayPrefs.contains("pay_sp_order_id"));

        pay.get().onBackPressed();
        returnResult(pay, game);
        assertEquals("[-99 unknown]", results.toString());
    }

    @Test
    public void weChatPayReportsARefusedOrderAndAnUnreachableServer() throws Exception {
        payChannels("{ef: 0, ew: 1}");
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        recharge().recharge(game, 0, "60 gems", listener);
        ActivityController<RechargeActivity> pay = payScreen(game);
        waitFor(() -> pay.get().isFinishing());
        returnResult(pay, game);

        String proxyPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            recharge().recharge(game, 600, "60 gems", listener);
            ActivityController<RechargeActivity> unreachable = payScreen(game);
            waitFor(() -> unreachable.get().isFinishing());
            returnResult(unreachable, game);
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
        assertEquals("0 bad amount or description", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("-404 "));
    }

    @Test
    public void noPayChannelOnShowsNotSupported() throws Exception {
        payChannels("{ef: 0, ew: 0}");
        recharge().recharge(Robolectric.setupActivity(GameActivity.class), 600, "60 gems", listener);
        assertEquals("支付暂不支持，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void isSupportFollowsThePayChannelsOrTheAppNameWithoutThem() throws Exception {
        payChannels("{ef: 0, ew: 1}");
        assertTrue(recharge().isSupport());
        payChannels("{ef: 0, ew: 0}");
        assertFalse(recharge().isSupport());
        setStaticField(AdConfig.class, "configJson", new JSONObject());
        assertFalse(recharge().isSupport());
        AppConfig.getAppParams().put("lcClassName", "kom");
        try {
            assertTrue(recharge().isSupport());
        } finally {
            AppConfig.getAppParams().put("lcClassName", "gjcs");
        }
    }

    @Test
    public void checkOrderVerifiesAPendingWeChatOrderWithThePayServer() throws Exception {
        String orderId = StubServers.openOrder("600", "60 gems");
        PayPrefs.put("pay_sp_pay_type", "w");
        PayPrefs.put("pay_sp_order_desc", "60 gems");
        PayPrefs.put("pay_sp_order_id", orderId);
        recharge().checkOrder(checker);
        waitFor(() -> results.size() == 1);
        StubServers.markPaid(orderId);
        recharge().checkOrder(checker);
        waitFor(() -> results.size() == 2);
        PayPrefs.put("pay_sp_order_id", "unknown");
        recharge().checkOrder(checker);
        waitFor(() -> results.size() == 3);
        recharge().consumeLostOrder();
        recharge().checkOrder(checker);

        assertEquals("[false , true 60 gems, false , false ]", results.toString());
        assertNull(PayPrefs.get("pay_sp_order_id", null));
    }

    @Test
    public void exitNeedsASecondPressWithinThreeSeconds() {
        setStaticField(Recharge.class, "mLastTime", 0L);
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        GameActivity.exitGame();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        GameActivity.exitGame();
        assertTrue(game.isFinishing());
    }
}

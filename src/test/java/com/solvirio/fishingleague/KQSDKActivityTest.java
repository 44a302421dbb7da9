package com.solvirio.fishingleague;

import static com.solvirio.dywz.UnityHost.await;
import static com.solvirio.dywz.UnityHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.huawei.HwLoginback;
import com.solvirio.dywz.UnityHost;
import com.solvirio.dywz.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class KQSDKActivityTest {
    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        KQSDKActivity.SetUnityReceiver("SolviRio_SDK_Connector");
        activity = UnityHost.start();
    }

    private static long activations() {
        return SdkServer.requests.stream().filter(r -> r.startsWith("/auth/reg_active.api ")).count();
    }

    @Test
    public void startActivatesTheDeviceOnceAndFetchesThePayChannel() throws Exception {
        assertTrue(UnityHost.unity().contains("SolviRio_SDK_Connector.Log sdk_onCreate"));
        String activeId = activity.getSharedPreferences("sky_sdk", Context.MODE_PRIVATE).getString("active_id", null);
        assertTrue(activeId.startsWith("active-"));
        assertTrue(SdkServer.requests.stream().anyMatch(r -> r.startsWith("/auth/reg_active.api ") && r.contains("game_id=huawei_dywz_4")));

        long before = activations();
        UnityHost.start();
        assertEquals(before, activations());
        assertEquals(activeId, UserManager.getInstance().getActiveId());
    }

    @Test
    public void loginSignsInWithHmsAndReportsTheServersUser() throws Exception {
        HMSAgent.Game.hideFloatWindow(activity);
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        await(() -> sent("OnLoginSDKCallBack") != null && HMSAgent.Game.isFloatWindowShown());

        JSONObject login = new JSONObject(sent("OnLoginSDKCallBack"));
        assertTrue(login.getString("userId").matches("\\d+"));
        assertEquals("huawei", login.getString("type"));
        assertEquals("1", login.getString("isAdult"));
        assertFalse(login.getString("token").isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        assertNull(sent("LogError"));
    }

    @Test
    public void loginReportsAFailedSignIn() {
        HMSAgent.Game.failNextLogin(2001);
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        assertEquals("game login: onResult: retCode=2001", sent("LogError"));
    }

    @Test
    public void loginRefusedByTheServerClosesTheLoadingDialog() throws Exception {
        new HwLoginback().onResult(0, new GameUserData("", "Player", 1, 1, "1", ""));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertNull(sent("OnLoginSDKCallBack"));
    }

    @Test
    public void paidOrderIsReportedWithTheAmountInMoney() throws Exception {
        HMSAgent.Pay.payNext();
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"o1\",\"num\":\"100\",\"ext\":\"e1\"}");
        assertEquals("pay o1 amount 10.00 Gold", ShadowLog.getLogsForTag("HMSAgent").get(1).msg);
        JSONObject pay = new JSONObject(sent("OnPaySDKCallBack"));
        assertEquals("onPaySuccess", pay.getString("payResult"));
        assertEquals("e1", pay.getString("ext"));
    }

    @Test
    public void unpaidOrderIsReportedAsAnError() {
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"o2\",\"num\":\"100\",\"ext\":\"e2\"}");
        assertEquals("o2  onResult: pay fail=30000", sent("LogError"));
        assertNull(sent("OnPaySDKCallBack"));
    }
}

/*
 * Robolectric tests of KQSDKActivity, the static bridge between Unity and the SDK, driven through
 * the HMS agent and the local SDK server. Before each test the receiver is set and the app is
 * booted, so activation and the pay-channel fetch are done. Results are checked through Unity
 * messages read with sent, the HMSAgent log, the loading dialog, UserManager's user and the
 * requests the server recorded.
 */
package com.solvirio.fishingleague;

import static com.solvirio.dywz.UnityHost.await;
import static com.solvirio.dywz.UnityHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.huawei.HwLoginback;
import com.solvirio.dywz.UnityHost;
import com.solvirio.dywz.UnityPlayerActivity;

import org.json.JSONException;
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

    /**
     * Counts the activation requests the server has received so far; each entry starts with the
     * path and a space.
     */
    private static long activations() {
        return SdkServer.requests.stream().filter(r -> r.startsWith("/auth/reg_active.api ")).count();
    }

    /** Logs in as Unity does and waits until the SDK has answered and closed its loading dialog. */
    private static void login(String json) throws InterruptedException {
        KQSDKActivity.sdk_btn_login(json);
        // Both conditions must hold before asserting: the login answer has been sent and the
        // loading dialog no longer shows.
        await(() -> sent("OnLoginSDKCallBack") != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startActivatesTheDeviceOnceAndFetchesThePayChannel() throws Exception {
        // The Unity activity's creation is logged to the receiver.
        assertTrue(UnityHost.unity().contains("SolviRio_SDK_Connector.Log sdk_onCreate"));
        // Read straight from the preferences file, showing the id lives outside memory.
        String activeId = activity.getSharedPreferences("sky_sdk", Context.MODE_PRIVATE).getString("active_id", null);
        assertTrue(activeId.startsWith("active-"));
        // The activation carried the game id that init was given.
        assertTrue(SdkServer.requests.stream().anyMatch(r -> r.startsWith("/auth/reg_active.api ") && r.contains("game_id=huawei_dywz_4")));

        long before = activations();
        // A second start clears the Cache but keeps preferences, so init finds the id and sends no
        // new activation.
        UnityHost.start();
        assertEquals(before, activations());
        assertEquals(activeId, UserManager.getInstance().getActiveId());
    }

    @Test
    public void loginSignsInWithHmsAndReportsTheServersUser() throws Exception {
        // Hidden first, so the later check shows that login itself brings the float window back.
        HMSAgent.Game.hideFloatWindow(activity);
        login("{\"autoLogin\":true}");

        JSONObject login = new JSONObject(sent("OnLoginSDKCallBack"));
        // The server's user id is digits only, and the type names the channel.
        assertTrue(login.getString("userId").matches("\\d+"));
        assertEquals("huawei", login.getString("type"));
        assertEquals("1", login.getString("isAdult"));
        assertFalse(login.getString("token").isEmpty());
        // The loading dialog is closed once login completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        assertNull(sent("LogError"));
    }

    @Test
    public void loginWithoutAutoLoginIsLoggedAndStillCompletes() throws Exception {
        // A missing autoLogin is reported as LogError "sdk_btn_login", yet the login answer still
        // arrives.
        login("{}");
        assertEquals("sdk_btn_login", sent("LogError"));
        assertNotNull(sent("OnLoginSDKCallBack"));
    }

    @Test
    public void loginReportsAFailedSignIn() {
        // Makes the next HMS sign-in fail, and its return code appears in the LogError text.
        HMSAgent.Game.failNextLogin(2001);
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        // Checked without waiting, so the failure is reported before sdk_btn_login returns.
        assertEquals("game login: onResult: retCode=2001", sent("LogError"));
    }

    @Test
    public void loginRefusedByTheServerClosesTheLoadingDialog() throws Exception {
        // Feeds the channel's login callback directly with an empty first field, which the test
        // expects the server to refuse.
        new HwLoginback().onResult(0, new GameUserData("", "Player", 1, 1, "1", ""));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The dialog opened by onResult must close after the refusal, and no login answer is sent.
        await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertNull(sent("OnLoginSDKCallBack"));
    }

    @Test
    public void paidOrderIsReportedWithTheAmountInMoney() throws Exception {
        // Only with payNext does the next HMS payment succeed; the next test shows it otherwise
        // failing with code 30000 in the error.
        HMSAgent.Pay.payNext();
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"o1\",\"num\":\"100\",\"ext\":\"e1\"}");
        // Entry 1 of the HMSAgent log: 100 gold at the pay channel's rate shows as 10.00, and sign
        // 1 is used when no serverId is given.
        assertEquals("pay o1 amount 10.00 Gold sign 1", ShadowLog.getLogsForTag("HMSAgent").get(1).msg);
        JSONObject pay = new JSONObject(sent("OnPaySDKCallBack"));
        assertEquals("onPaySuccess", pay.getString("payResult"));
        assertEquals("o1", pay.getString("orderId"));
        assertEquals("e1", pay.getString("ext"));
    }

    @Test
    public void unpaidOrderIsReportedAsAnError() {
        // A failed payment is reported only through LogError, with the order id first.
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"o2\",\"num\":\"100\",\"ext\":\"e2\"}");
        assertEquals("o2  onResult: pay fail=30000", sent("LogError"));
        assertNull(sent("OnPaySDKCallBack"));
    }

    @Test
    public void payPassesTheGivenServerIdAndNeedsItsKeys() {
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"o3\",\"serverId\":\"7\",\"num\":\"50\",\"ext\":\"e3\"}");
        // 50 gold gives 5.00, and the given serverId 7 becomes sign 7.
        assertEquals("pay o3 amount 5.00 Gold sign 7", ShadowLog.getLogsForTag("HMSAgent").get(1).msg);

        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"o4\",\"ext\":\"e4\"}");
        // Without num the call stops before reaching HMS: LogError is "sdk_onResume" and the
        // HMSAgent log keeps its two entries.
        assertEquals("sdk_onResume", sent("LogError"));
        assertEquals(2, ShadowLog.getLogsForTag("HMSAgent").size());
    }

    @Test
    public void plainCallsAnswerTheReceiverThatUnitySet() throws JSONException {
        // test only logs its own name to the receiver.
        KQSDKActivity.test(activity);
        assertEquals("KQSDKActivity.test", sent("Log"));
        JSONObject version = new JSONObject(KQSDKActivity.sdk_btn_getVersionInfo(activity));
        assertEquals("4", version.getString("versionCode"));
        assertEquals("1.0.4", version.getString("versionName"));

        // From here on messages go to "Other", which sent does not match, so the last raw message
        // is read instead.
        KQSDKActivity.SetUnityReceiver("Other");
        assertTrue(KQSDKActivity.sdk_btn_init(activity, "{}"));
        assertEquals("Other.Log sdk_btn_init:{}", UnityHost.unity().get(UnityHost.unity().size() - 1));
    }

    @Test
    public void accountSwitchInHmsAndLogoutAreReported() throws Exception {
        login("{\"autoLogin\":true}");
        // A switch started inside HMS reaches Unity as a logout with isSwitchAccount true.
        HMSAgent.Game.switchAccount();
        assertEquals("{\"isSwitchAccount\":true}", sent("OnLogoutSDKCallBack"));

        KQSDKActivity.sdk_btn_logout();
        // Logout from the game is checked only through its Log message.
        assertEquals("sdk_btn_logout", sent("Log"));
    }

    @Test
    public void roleInfoNeedsAllItsKeys() {
        String role = "{\"gameBalance\":\"9\",\"gameVipLv\":\"1\",\"gameUserLv\":\"3\",\"gamePartyName\":\"p\","
                + "\"gameUserName\":\"n\",\"gameUserId\":\"u\",\"gameUserService\":\"s\"}";
        KQSDKActivity.createUserPayInfo(activity, role);
        // The role JSON is echoed back in a Log message.
        assertEquals("createUserPayInfo:" + role, sent("Log"));
        assertNull(sent("LogError"));

        // With only one key present, the call logs LogError "sdk_onResume" instead.
        KQSDKActivity.createUserPayInfo(activity, "{\"gameBalance\":\"9\"}");
        assertEquals("sdk_onResume", sent("LogError"));
    }

    @Test
    public void floatWindowFollowsTheGameAndItsLifecycle() {
        KQSDKActivity.sdk_btn_ShowFloating(false);
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        KQSDKActivity.sdk_btn_ShowFloating(true);
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        // Pause hides the float window, and resume shows it again.
        KQSDKActivity.sdk_onPause(activity);
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        KQSDKActivity.sdk_onResume(activity);
        assertTrue(HMSAgent.Game.isFloatWindowShown());
    }

    @Test
    public void destroyEndsHmsAndTheSession() throws Exception {
        login("{\"autoLogin\":true}");
        assertNotNull(UserManager.getInstance().user);
        // Destroy clears UserManager's user, hides the float window and logs sdk_onDestroy.
        KQSDKActivity.sdk_onDestroy(activity);
        assertNull(UserManager.getInstance().user);
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        assertEquals("sdk_onDestroy", sent("Log"));
    }

    @Test
    public void mobileStatusComesFromTheBatteryBroadcast() throws JSONException {
        // Level 3 of scale 4 gives 75 as a percentage, and discharging gives charge 0.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 4)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        JSONObject status = new JSONObject(KQSDKActivity.sdk_GetMobileStatus(""));
        assertEquals(75, status.getInt("level"));
        assertEquals(0, status.getInt("charge"));
    }
}

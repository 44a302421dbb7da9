/*
 * Runs the game's usual sequence through KQSDKActivity's static entry points and prints what
 * happens. The sequence is battery state, startup, version info, login, role info, floating
 * window, a pay and push tags, then the mobile status and every message Unity received. It asserts
 * nothing, and only the login is awaited.
 */
package com.solvirio.dywz;

import static com.solvirio.dywz.UnityHost.await;
import static com.solvirio.dywz.UnityHost.sent;

import android.content.Intent;
import android.os.BatteryManager;

import com.solvirio.fishingleague.KQSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as the host runs it: the device's battery state, the launcher, then what the
 * game's scripts call. Prints each message Unity receives. Run: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // The broadcast is sticky, so this battery state (80 of 100, charging) stays available for
        // sdk_GetMobileStatus to read later.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        UnityPlayerActivity activity = UnityHost.start();

        KQSDKActivity.sdk_btn_getVersionInfo(activity);
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":false}");
        // Login answers asynchronously, so this waits for its callback before the calls that
        // follow.
        await(() -> sent("OnLoginSDKCallBack") != null);
        KQSDKActivity.createUserPayInfo(activity, "{\"gameBalance\":\"100\",\"gameVipLv\":\"1\",\"gameUserLv\":\"12\","
                + "\"gamePartyName\":\"Anglers\",\"gameUserName\":\"Rio\",\"gameUserId\":\"r1\",\"gameUserService\":\"1\"}");
        KQSDKActivity.sdk_btn_ShowFloating(true);
        // num is the amount in game gold; KQSDKActivityTest shows 100 gold sent to HMS as 10.00.
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"order-1\",\"serverId\":\"2\",\"num\":\"60\",\"ext\":\"pack\"}");
        // Tags are joined with &, so this adds two.
        KQSDKActivity.sdk_umAddTags("{\"tags\":\"angler&vip\"}");
        System.out.println("sdk_GetMobileStatus -> " + KQSDKActivity.sdk_GetMobileStatus(""));

        for (String message : UnityHost.unity()) {
            System.out.println("Unity <- " + message);
        }
    }
}

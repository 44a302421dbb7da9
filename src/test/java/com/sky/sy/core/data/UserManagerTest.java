/*
 * Robolectric tests of UserManager against the local server that UnityHost.start launches. Each
 * test boots the app and then swaps in a Callback that records onLogin and onLogout as strings. It
 * then waits with await for background requests to land on the main thread. The tests cover token
 * auth and logout, the pre-login params, and the pay notify request.
 */
package com.sky.sy.core.data;

import static com.solvirio.dywz.UnityHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sky.sy.Callback;
import com.sky.sy.core.data.model.User;
import com.sky.sy.core.sdk.SdkContext;
import com.solvirio.dywz.UnityHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    /** What the SDK reported to the game. */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void start() throws Exception {
        UnityHost.start();
        // Assigned after start, so it replaces the callback that SDK.init stored and catches every
        // later report.
        SdkContext.callback = new Callback() {
            @Override
            public void onLogin(HashMap<String, String> hashMap) {
                reported.add("login " + hashMap.get("userId"));
            }

            @Override
            public void onLogout(boolean isSwitchAccount) {
                reported.add("logout " + isSwitchAccount);
            }

            @Override
            public void onPaySuccess(String orderNo, String thirdOrderNo, String extra) {
            }

            @Override
            public void onPayUnkown(String orderNo, String transNo, String extra) {
            }

            @Override
            public void onError(int code, String error) {
            }
        };
    }

    @Test
    public void authTokenWithActionsCompletesWithTheServersUser() throws Exception {
        List<String> done = new ArrayList<>();
        // The fifth argument comes back as user.paykey. Exactly one of the two actions is expected
        // to run, adding "complete" or the error.
        UserManager.getInstance().authToken("huawei", "Rio", "open-1", "token-1", "key-1",
                () -> done.add("complete"), error -> done.add("error " + error));
        // Returns after at most five seconds even if nothing ran; the assertion that follows then
        // fails.
        await(() -> !done.isEmpty());

        assertEquals("[complete]", done.toString());
        User user = UserManager.getInstance().user;
        assertEquals("key-1", user.paykey);
        // The userId reported to the game is the one the server gave, read back from the stored
        // user.
        assertEquals("[login " + user.userId + "]", reported.toString());

        // Logout clears the user and reports onLogout(false), which becomes the second recorded
        // entry.
        UserManager.getInstance().logout();
        assertNull(UserManager.getInstance().user);
        assertEquals("logout false", reported.get(1));
    }

    @Test
    public void preLoginHandsOnTheServersLoginParams() throws Exception {
        List<Object> params = new ArrayList<>();
        UserManager.getInstance().preLogin(params::add);
        await(() -> !params.isEmpty());
        // One item, the server's params as JSON, here listing a single login type.
        assertEquals("[{\"loginTypes\":[\"huawei\"]}]", params.toString());
    }

    @Test
    public void doNotifyPostsTheOrder() throws Exception {
        UserManager.getInstance().doNotify("order-9");
        // requests holds one string per call: the path, a space, then key=value.
        await(() -> SdkServer.requests.contains("/pay/notify.api order_id=order-9"));
        assertTrue(SdkServer.requests.contains("/pay/notify.api order_id=order-9"));
    }
}

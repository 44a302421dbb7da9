/*
 * Receives the HMS game login result and turns it into an SDK login. For an authenticated player
 * it shows the loading dialog and packs the player data into HwUserInfo JSON. It passes that JSON
 * as the payKey to UserManager.authToken, along with the display name, player id and auth sign.
 * The dialog is dismissed when the request ends, and the float window is shown only on success. An
 * account change reports a logout with true.
 */
package com.sky.sy.huawei;

import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.ui.SdkLoading;

public class HwLoginback implements LoginHandler {
    public String orderId;
    public String ext;
    public String transNo;

    public HwLoginback() {
    }

    public HwLoginback(String orderId, String transNo, String ext) {
        this.orderId = orderId;
        this.ext = ext;
        this.transNo = transNo;
    }

    @Override
    public void onChange() {
        SdkContext.callback.onLogout(true);
    }

    @Override
    public void onResult(int retCode, final GameUserData gameUserData) {
        if (retCode == 0 && gameUserData != null) {
            // A successful result whose isAuth is not 1 produces no callback at all, neither a
            // login nor an error.
            if (gameUserData.getIsAuth() == 1) {
                // Posted to the activity's UI thread because the block shows a dialog, which
                // Android requires on that thread.
                SdkContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkLoading.show(SdkContext.activity);
                        HwUserInfo hwUserInfo = new HwUserInfo();
                        hwUserInfo.setDisplayName(gameUserData.getDisplayName());
                        hwUserInfo.setGameAuthSign(gameUserData.getGameAuthSign());
                        hwUserInfo.setIsAuth(gameUserData.getIsAuth());
                        hwUserInfo.setPlayerId(gameUserData.getPlayerId());
                        hwUserInfo.setPlayerLevel(gameUserData.getPlayerLevel());
                        hwUserInfo.setTs(gameUserData.getTs());
                        // The HwUserInfo JSON becomes payKey, so it is sent inside the request
                        // JSON and also stored as the user's paykey after success.
                        UserManager.getInstance().authToken("huawei", gameUserData.getDisplayName(), gameUserData.getPlayerId(), gameUserData.getGameAuthSign(),
                                new Gson().toJson(hwUserInfo), new UserManager.UserCallback() {
                                    @Override
                                    public void complete() {
                                        SdkLoading.dismiss();
                                        HMSAgent.Game.showFloatWindow(SdkContext.activity);
                                    }

                                    @Override
                                    public void error() {
                                        SdkLoading.dismiss();
                                    }
                                });
                    }
                });
            }
        } else {
            // A non-zero retCode or a null result reports error 101 with the code in the message.
            // Unlike the success path, this call is not posted to the UI thread.
            SdkContext.callback.onError(101, "game login: onResult: retCode=" + retCode);
        }
    }
}

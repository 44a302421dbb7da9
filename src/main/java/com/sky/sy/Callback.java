/*
 * Events the SDK reports back to the game, through the single instance that SDK.init stores in
 * SdkContext.callback. A later assignment to that field replaces it.
 */
package com.sky.sy;

import java.util.HashMap;

/**
 * What the SDK reports to the game: login, logout, pay results and errors.
 */
public interface Callback {
    void onLogin(HashMap<String, String> hashMap);

    void onLogout(boolean isSwitchAccount);

    void onPaySuccess(String orderNo, String thirdOrderNo, String extra);

    void onPayUnkown(String orderNo, String transNo, String extra);

    void onError(int code, String error);
}

/*
 * Contract each channel implements. SDK forwards its lifecycle, login, role-info, payment and
 * floating-window calls here one to one.
 */
package com.sky.sy.core;

import android.app.Application;
import android.content.Intent;

/**
 * One channel's SDK (such as HwSdk), driven by the SDK facade.
 */
public interface ISkySdk {
    void onApplicationCreate(Application application);

    void init();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void handleIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void login();

    void loginQQ();

    void loginWX();

    void createUserPayInfo(String gameBalance, String gameVipLv, String gameUserLv, String gamePartyName,
                           String gameUserName, String gameUserId, String gameUserService);

    /**
     * From SDK.pay, tran and pt always arrive as null, and gold is the amount in game gold.
     */
    void pay(String gn, String sn, String tran, String pt, String gold, byte[] data, String ext);

    void exit();

    void changeAccount();

    void floatingVisible(boolean visible);
}

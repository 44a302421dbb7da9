/*
 * Static facade the game calls, forwarding each call to one channel implementation held in a
 * static field. onApplicationCreate must run first, because it builds HttpClient.api from the
 * manifest's SKY_SDK_URL and init then uses that client. init stores the activity, game id and
 * callback in SdkContext, then starts the channel. It registers a device activation only while no
 * active id is stored, and it fetches the pay channel into Cache. Server answers are unwrapped,
 * requested on an io thread and delivered on the main thread; failures are only logged.
 */
package com.sky.sy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.sky.sy.core.ISkySdk;
import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.data.http.HttpClient;
import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.utils.ZLog;
import com.sky.sy.core.utils.RxSchedulers;
import com.sky.sy.huawei.HwSdk;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The game's entry to the SDK. Every call goes on to the channel, here Huawei's.
 */
public class SDK {
    /**
     * Created when the class is first used, so the channel instance exists before any facade
     * method forwards to it.
     */
    private static final ISkySdk sdk = HwSdk.getInstance();

    public static void onApplicationCreate(Application application) {
        // Must come before init, since init and regActive dereference HttpClient.api, which stays
        // null until this call.
        HttpClient.init(HwSdk.getInstance().getManifestMetaData(application, "SKY_SDK_URL"));
        sdk.onApplicationCreate(application);
    }

    public static void init(Activity activity, String gameId, Callback callback) {
        // Set before sdk.init so the channel and core can find the activity, game id and callback;
        // each init call replaces the previous values.
        SdkContext.activity = activity;
        SdkContext.gameId = gameId;
        SdkContext.callback = callback;
        sdk.init();
        // A null or empty active id means no activation has been saved yet. Once regActive saves
        // one, later starts skip the request, and the tests check that a second start sends no new
        // reg_active call.
        if (TextUtils.isEmpty(UserManager.getInstance().getActiveId())) {
            regActive(activity, gameId);
        }
        // Fetched on every init. A non-zero server code makes unwrap throw, which skips the store
        // and goes to logError, so Cache keeps its previous value.
        HttpClient.api.syPayChannel().map(new Func1<Response<PayChannel>, PayChannel>() {
            @Override
            public PayChannel call(Response<PayChannel> response) {
                return HttpClient.unwrap(response);
            }
        }).compose(RxSchedulers.<PayChannel>ioMain()).subscribe(new Action1<PayChannel>() {
            @Override
            public void call(PayChannel payChannel) {
                Cache.getInstance().store(Cache.Key.PAY_CHANNEL, payChannel);
            }
        }, logError("pay channel"));
    }

    private static void regActive(Activity activity, String gameId) {
        // Both stay null if the package lookup fails; the activation request is still sent, just
        // with null versions.
        String versionCode = null;
        String versionName = null;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ANDROID_ID is sent as the device serial.
        String serial = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpClient.api.syRegActive(versionCode, versionName, Build.BRAND, Build.MODEL, gameId, 1, Build.VERSION.RELEASE, serial).map(new Func1<Response<String>, String>() {
            @Override
            public String call(Response<String> response) {
                return HttpClient.unwrap(response);
            }
        }).compose(RxSchedulers.<String>ioMain()).subscribe(new Action1<String>() {
            @Override
            public void call(String activeId) {
                // Persisted so that later inits see a non-empty active id and skip activation.
                UserManager.getInstance().saveActiveId(activeId);
            }
        }, logError("activation"));
    }

    /**
     * Failures of these background requests are only written to the debug log; the game's Callback
     * hears nothing about them.
     */
    private static Action1<Throwable> logError(final String what) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ZLog.d(what + " failed: " + throwable);
            }
        };
    }

    public static void handleIntent(Intent intent) {
        sdk.handleIntent(intent);
    }

    public static void login() {
        sdk.login();
    }

    public static void exit() {
        sdk.exit();
    }

    public static void changeAccount() {
        sdk.changeAccount();
    }

    public static void floatingVisible(boolean visible) {
        sdk.floatingVisible(visible);
    }

    public static void createUserPayInfo(String gameBalance, String gameVipLv, String gameUserLv, String gamePartyName,
                                         String gameUserName, String gameUserId, String gameUserService) {
        sdk.createUserPayInfo(gameBalance, gameVipLv, gameUserLv, gamePartyName, gameUserName, gameUserId, gameUserService);
    }

    /**
     * gn: the game's order, sn: its server, gold: the amount in game gold.
     */
    public static void pay(String gn, String sn, String gold, byte[] data, String ext) {
        // From this entry, tran and pt always reach the channel as null.
        sdk.pay(gn, sn, null, null, gold, data, ext);
    }

    public static void onResume(Activity activity) {
        sdk.onResume();
    }

    public static void onPause(Activity activity) {
        sdk.onPause();
    }

    public static void onStop(Activity activity) {
        sdk.onStop();
    }

    public static void onRestart(Activity activity) {
        sdk.onRestart();
    }

    public static void onDestroy(Activity activity) {
        sdk.onDestroy();
        // UserManager is torn down only after the channel's own onDestroy has run.
        UserManager.getInstance().onDestory();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
    }
}

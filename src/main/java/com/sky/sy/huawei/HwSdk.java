/*
 * Connects the ISkySdk lifecycle to the HMS agent. onApplicationCreate initializes HMSAgent and
 * reads the merchant id, app id and merchant name from manifest meta-data. createPayReq later
 * copies these into each PayReq, so onApplicationCreate must run before pay. init connects and
 * then starts an update check, login starts HMS game login with HwLoginback, and pay converts the
 * game amount to a money string before starting HMS pay with an HwPayback that carries the order
 * data back.
 */
package com.sky.sy.huawei;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.sky.sy.core.ISkySdk;
import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.sdk.SdkContext;

import java.text.DecimalFormat;

public class HwSdk implements ISkySdk {
    /**
     * Singleton created on the first getInstance call and never cleared by this class.
     */
    private static HwSdk hwSdk;


    private String cpId;
    private String appId;
    private String merchantName;

    public static HwSdk getInstance() {
        if (hwSdk == null) {
            hwSdk = new HwSdk();
        }
        return hwSdk;
    }

    @Override
    public void onApplicationCreate(Application application) {
        HMSAgent.init(application);
        cpId = getManifestMetaData(application, "com.huawei.hms.client.cpid");
        // Drops the first five characters of the cpid value, and six of the appid value below.
        // Both meta-data entries must therefore be present and at least that long.
        cpId = cpId.substring(5, cpId.length());
        appId = getManifestMetaData(application, "com.huawei.hms.client.appid");
        appId = appId.substring(6, appId.length());
        merchantName = getManifestMetaData(application, "HW_MERCHANT_NAME");
    }

    @Override
    public void init() {
        // The update check starts only inside the connect callback; neither the connect code nor
        // the update result is checked.
        HMSAgent.connect(SdkContext.activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                HMSAgent.checkUpdate(SdkContext.activity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {

                    }
                });
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        HMSAgent.destroy();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void login() {
        // Each login uses a new HwLoginback built without order data; the second argument is
        // passed to HMS unchanged.
        HMSAgent.Game.login(new HwLoginback(), 1);
    }

    @Override
    public void loginQQ() {

    }

    @Override
    public void loginWX() {

    }

    @Override
    public void createUserPayInfo(String gameBalance, String gameVipLv, String gameUserLv, String gamePartyName,
                                  String gameUserName, String gameUserId, String gameUserService) {

    }

    @Override
    public void pay(String gn, String sn, String tran, String pt, String gold, byte[] data, String ext) {
        // The PAY_CHANNEL cache entry must already hold a PayChannel, because its game goldRate
        // and goldName are read without a check.
        PayChannel payChannel = (PayChannel) Cache.getInstance().get(Cache.Key.PAY_CHANNEL);
        // 金额
        int goldRate = payChannel.game.goldRate;
        // gold is parsed as an integer amount of game currency and divided by goldRate, then
        // formatted with two decimals and at least one integer digit. For example, gold "1000" at
        // rate 100 gives "10.00", and gold "5" at rate 10 gives "0.50".
        double goldnum = Integer.valueOf(gold) / (double) goldRate;
        DecimalFormat df_2 = new DecimalFormat("######0.00");
        gold = df_2.format(goldnum);
        // 真实金额
        PayReq payReq = createPayReq(gn, gold, payChannel.game.goldName, sn);
        // The order id gn becomes the PayReq requestId and sn becomes its sign. tran and ext only
        // travel through HwPayback to onPaySuccess.
        HMSAgent.Pay.pay(payReq, new HwPayback(gn, tran, ext));
    }

    @Override
    public void exit() {

    }

    @Override
    public void changeAccount() {

    }

    @Override
    public void floatingVisible(boolean visible) {
        if (visible) {
            HMSAgent.Game.showFloatWindow(SdkContext.activity);
        } else {
            HMSAgent.Game.hideFloatWindow(SdkContext.activity);
        }
    }

    /**
     * Returns null when application is null, when the lookup throws, or when the key is absent. A
     * manifest with no meta-data at all also ends in the catch and returns null.
     */
    public String getManifestMetaData(Application application, String name) {
        String value = null;
        if (application != null) {
            try {
                PackageManager packageManager = application.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(application.getPackageName(),
                        PackageManager.GET_META_DATA);
                value = appInfo.metaData.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;

    }

    /**
     * trade_no becomes requestId, total_fee the amount, title the product name and sign the sign.
     * The merchant id, app id and merchant name come from onApplicationCreate, and the
     * description, channel, URL version and catalog are fixed values.
     */
    private PayReq createPayReq(String trade_no, String total_fee, String title, String sign) {
        PayReq payReq = new PayReq();
        // 商品标题
        payReq.productName = title;
        // 商品描述
        payReq.productDesc = "充值金额";

        // 商户号
        payReq.merchantId = cpId;

        // 应用ID
        payReq.applicationID = appId;

        payReq.amount = total_fee;
        payReq.requestId = trade_no;

        payReq.sdkChannel = 3;

        payReq.urlVer = "2";
        payReq.merchantName = merchantName;

        // 商品类别
        payReq.serviceCatalog = "X6";
        payReq.sign = sign;
        return payReq;
    }
}

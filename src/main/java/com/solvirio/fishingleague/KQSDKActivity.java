/*
 * Connects a Unity game to a login, payment and push SDK: Unity calls the static methods here,
 * which parse JSON arguments and forward them to the SDK class or to lda_umeng_push. Results and
 * log text go back through UnityPlayer.UnitySendMessage to the GameObject named in UnityReceiver.
 * sdk_onCreate must run before the methods that use CurrentActivity, because it stores that
 * activity and registers the shared callback object. That callback turns SDK login, logout,
 * payment and error events into messages for Unity. Lifecycle hooks pass the activity on to the
 * matching SDK methods, and the version and battery helpers return JSON strings directly.
 */
package com.solvirio.fishingleague;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.util.Log;

import com.solvirio.dywz.push.lda_umeng_push;
import com.sky.sy.Callback;
import com.sky.sy.SDK;
import com.sky.sy.core.utils.ZLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KQSDKActivity extends Activity {
    /**
     * Null until sdk_onCreate stores Unity's current activity; login, logout, floating and battery
     * calls dereference it, so calling them earlier throws NullPointerException.
     */
    public static Activity CurrentActivity;
    /**
     * GameObject name that every UnitySendMessage targets, including callback events and the
     * lda_umeng_push wrappers; SetUnityReceiver changes it for all later messages.
     */
    private static String UnityReceiver = "SolviRio_SDK_Connector";//Unity接收器
    private static String SDK_GameId = "huawei_dywz_4";



    /**
     * 测试函数
     * @param act_this unity当前Activity
     */
    public static void test(Activity act_this) {
        // Only sends a fixed string to the receiver's Log method; the activity argument is not
        // read.
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log","KQSDKActivity.test");
    }





    /**
     * Reads versionCode and versionName for this package, e.g. code 12 and name 1.2.0 give
     * {"versionCode":"12","versionName":"1.2.0"}, sends that text to Log and returns it.
     */
    public static String sdk_btn_getVersionInfo(Activity act_this){
        String[] version = new String[2];
        //获取包管理器
        PackageManager pm = act_this.getPackageManager();
        //获取包信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(act_this.getPackageName(), 0);
            //获取版本号
            version[0] = String.valueOf(packageInfo.versionCode);
            //获取版本名
            version[1] = packageInfo.versionName;
            // Reached only when the lookup succeeds; on NameNotFoundException both array slots
            // stay null.
            Log.d("TAG", version[0]);
            Log.d("TAG", version[1]);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // org.json put with a null value removes the key, so a failed lookup yields "{}" rather
        // than null fields.
        JSONObject myJson =new JSONObject();
        try {
            myJson.put("versionCode",version[0]);
            myJson.put("versionName",version[1]);
        } catch (JSONException e) {
            e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
        }
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log",myJson.toString());
        return myJson.toString();
    }

    /**
     * 设置Unity接收器GameObject名称
     * @param receiverName Unity接收器
     */
    public static void SetUnityReceiver(String receiverName) {
        // Takes effect for every later message, including SDK callbacks already registered.
        UnityReceiver = receiverName;
    }

    /**
     * 游戏生命周期：onCreate
     */
    public static void sdk_onCreate(Activity act_this){
        // Uses Unity's activity, not act_this, for later UI-thread posting and the launch intent.
        CurrentActivity = UnityPlayer.currentActivity;
        // Registers the shared callback, so every login, logout, payment and error event from the
        // SDK arrives there.
        SDK.init(act_this, SDK_GameId, callback);
        SDK.handleIntent(CurrentActivity.getIntent());


        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onCreate");
    }

    /**
     * SDK初始化
     */
    public static boolean sdk_btn_init(Activity act_this, String json){
        // Only logs the arguments and reports success; SDK setup happens in sdk_onCreate.
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_btn_init:"+json);
        return true;
    }
    /**
     * 登录
     * */
    public static void sdk_btn_login(String json){
        /**
         * Param
         *  boolean autoLogin 是否是自动登录
         * */
        Log.d("555", "sdk_btn_login: ");
        // The parse only checks that autoLogin is present and boolean; a failure sends LogError
        // but the login below still runs.
        try {
            JSONObject myJson = new JSONObject(json);
            boolean autoLogin = myJson.getBoolean("autoLogin");

        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver,"LogError","sdk_btn_login");
        }
        // SDK.login runs on the activity's UI thread rather than the calling thread; the outcome
        // arrives later in callback.onLogin.
        CurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.login();
            }
        });

        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_btn_login");
    }

    /**
     * 退出
     * */
    public static void sdk_btn_exit(String json){
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_btn_exit"+json);
        // After the SDK exit call the process is ended, so nothing in this class runs afterwards.
        SDK.exit();
        killProcess();
    }
    public static void killProcess()
    {

        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    
    
    /*
    * 开始游戏,玩家角色信息
    *
    * */

    public  static void  createUserPayInfo(Activity act_this, String jsonStr){
        Log.d("createUserPayInfo ",jsonStr);
        String gameBalance;
        String gameVipLv;
        String gameUserLv;
        String gamePartyName;
        String gameUserName;
        String gameUserId;
        String gameUserService;
        // All seven keys are required; getString turns numbers into text, e.g. gameVipLv 3 becomes
        // "3", while any missing key skips SDK.createUserPayInfo and sends LogError.
        try {
            JSONObject myJson = new JSONObject(jsonStr);
            gameBalance = myJson.getString("gameBalance");
            gameVipLv = myJson.getString("gameVipLv");
            gameUserLv = myJson.getString("gameUserLv");
            gamePartyName = myJson.getString("gamePartyName");
            gameUserName = myJson.getString("gameUserName");
            gameUserId = myJson.getString("gameUserId");
            gameUserService = myJson.getString("gameUserService");

            SDK.createUserPayInfo(gameBalance, gameVipLv, gameUserLv, gamePartyName, gameUserName, gameUserId,gameUserService);

        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver,"LogError","sdk_onResume");
        }

        // Sent whether or not parsing succeeded.
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","createUserPayInfo:"+jsonStr);

    }

    /**
     * 登出
     * */
    public static void sdk_btn_logout(){
        // Logging out is done through SDK.changeAccount; its result comes back through
        // callback.onLogout.
        CurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.changeAccount();
            }
        });
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_btn_logout");
    }

    /**
     * 显式浮标
     * @param bShow 是否显示
     * */
    public static void sdk_btn_ShowFloating(boolean bShow){
        // The SDK floating call runs on the UI thread; the Log message is sent at once, before
        // that runnable may have run.
        CurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bShow){
                    SDK.floatingVisible(true);
                }else{
                    SDK.floatingVisible(false);
                }
            }
        });
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_btn_ShowFloating:"+bShow);

    }
    public static void sdk_btn_ShowChangeAccount(boolean value){
    }
    public static void sdk_btn_pay(Activity act_this, String json){
        String orderID;
        String serverId;
        String num;
        String ext;

        // orderID, num and ext are required because getString throws when a key is absent, which
        // skips the pay call and sends LogError.
        try {
            JSONObject myJson = new JSONObject(json);


            orderID = myJson.getString("orderID");
            // Defaults to "1" unless the JSON has serverId, e.g.
            // {"orderID":"A1","num":"6","ext":"x"} leads to pay("A1","1","6",null,"x").
            serverId = "1";
            num = myJson.getString("num");
            ext = myJson.getString("ext");
            if(myJson.has("serverId")){
                serverId = myJson.getString("serverId");
            }
            if(myJson.has("ext")){
                ext = myJson.getString("ext");
            }
            // The fourth argument is always null; the payment outcome arrives in
            // callback.onPaySuccess or onPayUnkown.
            SDK.pay(orderID, serverId, num, null,ext);
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver,"LogError","sdk_onResume");
        }

    }
    public static void sdk_onResume(Activity act_this){
        // Resume shows the floating element and sdk_onPause hides it, so visibility follows the
        // foreground state.
        SDK.onResume(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onResume");
        SDK.floatingVisible(true);
    }
    public static void sdk_onStart(Activity act_this){
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onStart");
    }
    public static void sdk_onRestart(Activity act_this){
        SDK.onRestart(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onBackPressed");
    }
    public static void sdk_onPause(Activity act_this){
        SDK.onPause(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onPause");
        SDK.floatingVisible(false);
    }
    public static void sdk_onStop(Activity act_this){
        SDK.onStop(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onStop");
    }
    public static void sdk_onDestroy(Activity act_this){
        SDK.onDestroy(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onDestroy");
    }
    public static void sdk_onBackPressed(Activity act_this){
        UnityPlayer.UnitySendMessage(UnityReceiver,"Log","sdk_onBackPressed");
    }

    public static void sdk_onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are dropped and never reach the SDK.
        if (data !=null ){
            SDK.onActivityResult(requestCode,resultCode,data);

        }
    }






































    //------------SDK回调-------------
//***************处理逻辑绑定***************
    private static Callback callback = new Callback(){
        // Shared callback registered by sdk_onCreate; each handler converts its event to JSON and
        // sends it to a fixed method name on the Unity receiver.
        @Override
        public void onLogin(HashMap<String, String> hashMap) {
            // Only the userId goes to the Log channel, keeping the token out of log text.
            final String userId = "userId ：" + hashMap.get("userId");
            // token 不写入日志
            UnityPlayer.UnitySendMessage(UnityReceiver,"Log","onLogin|"+ userId);
            // The JSON is built from the whole map, so every entry the SDK supplies, the token
            // included, reaches OnLoginSDKCallBack.
            JSONObject myJson = new JSONObject(hashMap);
            UnityPlayer.UnitySendMessage(UnityReceiver, "OnLoginSDKCallBack",myJson.toString());
        }

        @Override
        public void onLogout(boolean isSwitchAccount) {
            UnityPlayer.UnitySendMessage(UnityReceiver,"Log","onLogout|666");
            JSONObject myJson =new JSONObject();
            try {
                myJson.put("isSwitchAccount",isSwitchAccount);
            } catch (JSONException e) {
                e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
            }
            // Unity is sent the flag before the process may end below.
            UnityPlayer.UnitySendMessage(UnityReceiver, "OnLogoutSDKCallBack",myJson.toString());
            // A plain logout ends the process; an account switch keeps the game running.
            if (!isSwitchAccount){
                killProcess();
            }
        }

        @Override
        public void onPaySuccess(String orderNo, String thirdOrderNo, String extra) {
            UnityPlayer.UnitySendMessage(UnityReceiver,"Log","订单支付成功|orderId="+orderNo+"|transNo="+thirdOrderNo+"|ext="+extra);
            JSONObject myJson =new JSONObject();
            try {
                // payResult lets the single OnPaySDKCallBack handler tell a success from an
                // unknown outcome.
                myJson.put("payResult","onPaySuccess");
                myJson.put("orderId",orderNo);
                myJson.put("transNo",thirdOrderNo);
                myJson.put("ext",extra);
            } catch (JSONException e) {
                e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
            }
            UnityPlayer.UnitySendMessage(UnityReceiver, "OnPaySDKCallBack",myJson.toString());

        }

        @Override
        public void onPayUnkown(String orderNo, String transNo, String extra) {

            UnityPlayer.UnitySendMessage(UnityReceiver,"Log","订单Unkown|orderId="+orderNo+"|transNo="+transNo+"|ext="+extra);
            JSONObject myJson =new JSONObject();
            try {
                // Same shape as the success message, differing only in payResult.
                myJson.put("payResult","onPayUnkown");
                myJson.put("orderId",orderNo);
                myJson.put("transNo",transNo);
                myJson.put("ext",extra);
            } catch (JSONException e) {
                e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
            }
            UnityPlayer.UnitySendMessage(UnityReceiver, "OnPaySDKCallBack",myJson.toString());
        }

        @Override
        public void onError(int code, String error) {
            ZLog.d("onError" + error);
            JSONObject myJson =new JSONObject();
            try {
                myJson.put("code",code);
                myJson.put("message",error);
            } catch (JSONException e) {
                e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
            }
            // Unity receives the message text on LogError; the code is not part of what is sent.
            UnityPlayer.UnitySendMessage(UnityReceiver,"LogError", "" + error);
        }
    };

    public static void sdk_umShowCardMessage(String value) {
        // Each push wrapper passes the receiver name so lda_umeng_push can send its results to the
        // same GameObject.
        lda_umeng_push.showCardMessage(UnityReceiver,value);
    }

    public static void sdk_umSetPlainTextSize(String value) {
        lda_umeng_push.setPlainTextSize(UnityReceiver,value);
    }

    public static void sdk_umAddTags(String value) {
        lda_umeng_push.addTags(UnityReceiver,value);
    }

    public static void sdk_umDeleteTags(String value) {
        lda_umeng_push.deleteTags(UnityReceiver,value);
    }

    public static void sdk_umGetTags(String value) {
        // The argument is ignored; only the receiver name is passed on.
        lda_umeng_push.getTags(UnityReceiver);
    }
    /**
     * Returns fixed configuration strings plus the device token currently held in
     * lda_umeng_push.UMENG_DEVICE_TOKEN; the argument is ignored.
     */
    public static String sdk_umGetPushInfo(String value) {
        JSONObject myJson =new JSONObject();
        try {
            myJson.put("UMENG_APPKEY","YOUR_UMENG_APPKEY");
            myJson.put("UMENG_MESSAGE_SECRET","YOUR_UMENG_MESSAGE_SECRET");
            myJson.put("UMENG_CHANNEL","HUA_WEI");
            myJson.put("UMENG_DEVICE_TOKEN",lda_umeng_push.UMENG_DEVICE_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
        }
        return myJson.toString();
    }
    public static void sdk_umAddAlias(String value) {
        lda_umeng_push.addAlias(UnityReceiver,value);
    }

    public static void sdk_umSetAlias(String value) {
        lda_umeng_push.setAlias(UnityReceiver,value);
    }

    public static void sdk_umDeleteAlias(String value) {
        lda_umeng_push.deleteAlias(UnityReceiver,value);
    }

    public static String sdk_GetMobileStatus(String value) {
        String ststus = "";
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky battery Intent
        // without subscribing to updates.
        Intent intent = KQSDKActivity.CurrentActivity.registerReceiver(null, iFilter);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,0);
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_STATUS,0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
        // Android reports temperature in tenths of a degree Celsius, so 312 becomes 31.2.
        double Temp = temperature / 10d;
        // Stays -1 when level or scale is zero or missing, so Unity can tell an unknown level from
        // a real one.
        int fLevel = -1;
        if(level>0 && scale >0)
        {
            // Scales the raw level to a percentage with integer division, e.g. level 150 of scale
            // 200 gives 75.
            fLevel= level*100/scale;
            ststus = fLevel +"|"+ scale +"|"+chargePlug;

        }
        // 放电中记为 0，其余状态记为 1
        int charge = 1;
        if(chargePlug ==  BatteryManager.BATTERY_STATUS_DISCHARGING)
        {
            charge = 0;
        }
        JSONObject myJson =new JSONObject();
        try {
            myJson.put("level",fLevel);
            myJson.put("charge",charge);
            // signal is always 88, whatever the device state.
            myJson.put("signal",88);
        } catch (JSONException e) {
            e.printStackTrace(); UnityPlayer.UnitySendMessage(UnityReceiver,"LogError",e.toString());
        }

        return myJson.toString();
    }


}

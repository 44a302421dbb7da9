/*
 * Connects the Umeng push SDK to a Unity Android app and exposes static bridge methods that the
 * Unity side can call. InitUMengPush runs from the application's onCreate and stores the context,
 * configures UMConfigure, and calls initUpush. initUpush creates the shared PushAgent and a
 * main-thread Handler, installs the message and click handlers, and starts registration. Each
 * bridge method (in-app card, text size, tags, aliases) reads those static fields, so it must run
 * only after InitUMengPush. The bridge methods take the name of a Unity receiver object plus a
 * JSON string, and send results or JSONException details back through
 * UnityPlayer.UnitySendMessage.
 */
package com.solvirio.dywz.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvirio.dywz.DemoApplication;
import com.solvirio.dywz.huawei.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.json.JSONException;
import org.json.JSONObject;

public class lda_umeng_push {
	/**
	 * Broadcast action sent when push registration finishes, on success and on failure alike, so
	 * any receiver can refresh its view of the registration state.
	 */
	public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    /**
     * Holds the device token from the last successful registration; it keeps its initial value
     * until onSuccess fires and is not touched on failure.
     */
    public static String UMENG_DEVICE_TOKEN = "";

	/**
	 * The key, channel and secret below are passed to UMConfigure.init together with the phone
	 * device type.
	 */
	public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
	public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
	public static final String UMENG_CHANNEL = "HUA_WEI";

	public static final String MEIZU_APPID = "";// 您的魅族AppId，开发者后台可以获取
	public static final String MEIZU_APPKEY = "";// 您的魅族AppKey，开发者后台可以获取
	public static final String XIAOMI_ID = "";// 您的小米AppId，开发者后台可以获取
	public static final String XIAOMI_KEY = "";// 您的小米AppKey，开发者后台可以获取

	/**
	 * Handler on the main looper, created in initUpush; custom messages are posted through it so
	 * their Toast runs on the UI thread.
	 */
	private static Handler handler;
    /**
     * Shared agent created in initUpush; the tag and alias methods dereference it directly, so
     * calling them before InitUMengPush throws NullPointerException.
     */
    private static PushAgent mPushAgent;

    /**
     * Context stored by InitUMengPush (the Application when called from DemoApplication);
     * getContext returns null until then.
     */
    private static Context sInstance;
    private static final String TAG = DemoApplication.class.getName();
    public static Context getContext() {
        return sInstance;
    }
    /**
     * Returns the activity Unity currently tracks, used as the host for in-app card messages.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
    /**
     * sInstance is set first because initUpush reads it through getContext. The method then
     * enables SDK logging, logs UMConfigure's declared fields by reflection, initializes the SDK,
     * builds the push agent and registers with the Huawei channel.
     */
    public static void InitUMengPush(Context context) {
        sInstance = context;
        UMConfigure.setLogEnabled(true);
        try {
            Class<?> aClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fs = aClass.getDeclaredFields();
            for (Field f : fs) {
                Log.e("xxxxxx", "ff=" + f.getName() + "   " + f.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // UMConfigure.init runs before initUpush, so the agent is obtained only after the SDK
        // holds the key, channel and secret.
        UMConfigure.init(context, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        initUpush();
        //华为推送
        HuaWeiRegister.register(context);
    }

    /**
     * Builds the push pipeline in a fixed order: agent, handler, sound setting, message handler,
     * click handler, then registration. Both handlers are installed before register is called.
     */
    private static void initUpush(){
        mPushAgent = PushAgent.getInstance(getContext());
        handler = new Handler(getContext().getMainLooper());
        //sdk开启通知声音
        mPushAgent.setNotificationPlaySound(1);

        // The overrides decide how incoming messages appear: notifications pass on to the default
        // display, custom messages are tracked and shown as a Toast, and builder_id chooses the
        // notification layout.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //调用super，会展示通知，不调用super，则不展示通知。
                Log.d(TAG, "dealWithNotificationMessage: msg.title="+msg.title+",msg.text="+msg.text);

                super.dealWithNotificationMessage(context, msg);
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Log.d(TAG, "dealWithCustomMessage: msg.title="+msg.title+",msg.text="+msg.text);
                // Posted to the main-looper handler because the Toast below needs a thread that
                // has a Looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag chooses between click and dismiss tracking for the custom
                        // message; while it is true, the click statistic is the one recorded.
                        boolean isClickOrDismissed = true;
                        if(isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(context.getApplicationContext()).trackMsgDismissed(msg);
                        }
                        // Shows the raw custom payload string to the user for a long duration.
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id 1 selects the custom RemoteViews layout. Any other value, for example
                // 0 or an id with no case here, falls back to the SDK's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Log.d(TAG, "Notification getNotification: msg.title="+msg.title+",msg.text="+msg.text);
                        Notification.Builder builder = new Notification.Builder(context);
                        // Inflates notification_view from this module's R and fills in the title,
                        // text and both icons from the message and the SDK's icon helpers.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        // The same small icon id goes into the layout and the builder, because the
                        // status bar needs its own small icon. setAutoCancel removes the
                        // notification once it is tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // launchApp, openUrl and openActivity keep the SDK's default behavior; only custom actions
        // are overridden, and they show msg.custom as a Toast.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
				super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
				super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        //使用自定义的NotificationHandler
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // Registration is asynchronous: the token arrives in onSuccess, and either outcome sends
        // UPDATE_STATUS_ACTION so a receiver can reread UMENG_DEVICE_TOKEN.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "device token: " + deviceToken);
                UMENG_DEVICE_TOKEN=deviceToken;
                getContext().sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "register failed: " + s + " " + s1);
                getContext().sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });

        HuaWeiRegister.register(getContext());
    }



    /**
     * Reads the "label" field, e.g. {"label":"home"}, and shows the in-app card for that label
     * over the current Unity activity. When the card closes, OnUMShowCardMessageCallBack is sent
     * to the receiver. A missing label or malformed JSON raises JSONException, which is reported
     * to the receiver's LogError.
     */
    public static void showCardMessage(String UnityReceiver,String json) {
        Log.d("umeng showCardMessage ",json);
        try {
            JSONObject myJson = new JSONObject(json);
            String label  = myJson.getString("label");
            InAppMessageManager.getInstance(getContext()).showCardMessage(getActivity(), label, new IUmengInAppMsgCloseCallback() {
                @Override
                public void onColse() {
                    Log.i(TAG, "card message close");
                    //卡片消息已关闭
                    UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMShowCardMessageCallBack", "card message close");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "showCardMessage"+e.getStackTrace());
        }
    }


    /**
     * Expects the three sizes as JSON values that parse as integers, e.g.
     * {"titleTextSize":"18","contentTextSize":"14","buttonTextSize":"16"}. getString also accepts
     * plain numbers and returns their text. A non-numeric value throws NumberFormatException out
     * of this method, since only JSONException is caught.
     */
    public static void setPlainTextSize(String UnityReceiver,String json) {
        Log.d("umeng setPlainTextSize ",json);
        try {
            JSONObject myJson = new JSONObject(json);
            int titleTextSize  = Integer.valueOf(myJson.getString("titleTextSize"));
            int contentTextSize  = Integer.valueOf(myJson.getString("contentTextSize"));
            int buttonTextSize  = Integer.valueOf(myJson.getString("buttonTextSize"));
            InAppMessageManager.getInstance(getContext()).setPlainTextSize(titleTextSize,contentTextSize,buttonTextSize);
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "showCardMessage"+e.getStackTrace());
        }
    }


    /**
     * The tags field is a single string with '&' between tags, e.g. "vip&level10" becomes
     * ["vip","level10"]. The SDK's result object reaches OnUMAddTagsCallBack as its toString text,
     * and isSuccess is only logged.
     */
    public static void addTags(String UnityReceiver,String json)
    {
        try {
            JSONObject myJson = new JSONObject(json);
            String tags = myJson.getString("tags");
            // String.split keeps inner empty pieces and drops trailing ones: "a&&b" gives
            // ["a","","b"], while "a&b&" gives ["a","b"].
            String[] array_tags =  tags.split("&");
            mPushAgent.getTagManager().addTags(new TagManager.TCallBack(){
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    Log.d("addTags:",isSuccess+"");
                    UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMAddTagsCallBack", result.toString());
                }
            }, array_tags);
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "showCardMessage"+e.getStackTrace());
        }
    }

    /**
     * Uses the same '&'-separated tags format as addTags and sends the SDK result to
     * OnUMDeleteTagsCallBack.
     */
    public static void deleteTags(String UnityReceiver,String json){
        try {
            JSONObject myJson = new JSONObject(json);
            String tags = myJson.getString("tags");
            String[] array_tags =  tags.split("&");
            mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack(){
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    Log.d("deleteTags:",isSuccess+"");
                    UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMDeleteTagsCallBack", result.toString());

                }
            }, array_tags);
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "deleteTags:"+e.getStackTrace());
        }


    }
    /**
     * Fetches the tags bound to this device and sends {"tags":"a,b"} to OnUMGetTagsCallBack, with
     * the list comma-joined by listToString.
     */
    public static void getTags(String UnityReceiver ){
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack(){
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                Log.d("getTags:",isSuccess+"");
                String array_tags[] = result.toArray(new String[0]);
                JSONObject myJson = new JSONObject();
                try {
                    // If result is null, listToString returns null and JSONObject.put then removes
                    // the key, so {} is sent. If put throws, LogError is sent first and the object
                    // is still sent afterwards.
                    myJson.put("tags",listToString(result,","));
                } catch (JSONException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
                }

                UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMGetTagsCallBack", myJson.toString());

            }
        });
    }

    /**
     * 对于字符类型
     * 将List<String> 数组转换为用split隔开的字符串
     *
     **/
    public static String listToString(List<String> list, String split) {
        // Appends the separator only between items: ["a","b","c"] with "," gives "a,b,c". A single
        // item gets no separator, an empty list gives an empty string, and a null list gives null.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // first suppresses the separator before the first item.
        boolean first = true;
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(split);
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * 将用split隔开的字符串转为List<String> 数组
     *
     **/
    public static List<String> stringToList(String strs) {
        // Inverse of listToString for commas: "a,b" gives ["a","b"]. Arrays.asList returns a
        // fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException. A null input throws NullPointerException.
        String str[] = strs.split(",");
        return Arrays.asList(str);
    }

    /**
     * Reads USER_ID and DEVICE_TOKEN from the JSON and passes them, in that order, as the two
     * string arguments of PushAgent.addAlias. Only the SDK's message reaches OnUMAddAliasCallBack;
     * isSuccess is logged but not sent to Unity.
     */
    public static void addAlias(String UnityReceiver,String json)
    {
        try {
            JSONObject myJson = new JSONObject(json);
            String USER_ID = myJson.getString("USER_ID");
            String DEVICE_TOKEN = myJson.getString("DEVICE_TOKEN");

            mPushAgent.addAlias(USER_ID, DEVICE_TOKEN, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d("addAlias: isSuccess=",isSuccess+" ,message="+message);
                    UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMAddAliasCallBack",message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "showCardMessage"+e.getStackTrace());
        }
    }

    /**
     * Uses the same JSON keys and reporting as addAlias, but calls setAlias and replies on
     * OnUMSetAliasCallBack.
     */
    public static void setAlias(String UnityReceiver,String json){
        try {
            JSONObject myJson = new JSONObject(json);
            String USER_ID = myJson.getString("USER_ID");
            String DEVICE_TOKEN = myJson.getString("DEVICE_TOKEN");

            mPushAgent.setAlias(USER_ID, DEVICE_TOKEN, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d("setAlias: isSuccess=",isSuccess+" ,message="+message);
                    UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMSetAliasCallBack",message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "setAlias"+e.getStackTrace());
        }
    }

    /**
     * Uses the same JSON keys as addAlias, calls deleteAlias and replies on
     * OnUMDeleteAliasCallBack. A missing key raises JSONException, which is reported to LogError.
     */
    public static void deleteAlias(String UnityReceiver,String json){
        try {
            JSONObject myJson = new JSONObject(json);
            String USER_ID = myJson.getString("USER_ID");
            String DEVICE_TOKEN = myJson.getString("DEVICE_TOKEN");

            mPushAgent.deleteAlias(USER_ID, DEVICE_TOKEN, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d("setAlias: isSuccess=",isSuccess+" ,message="+message);
                    UnityPlayer.UnitySendMessage(UnityReceiver, "OnUMDeleteAliasCallBack",message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "deleteAlias"+e.getStackTrace());
        }
    }




}

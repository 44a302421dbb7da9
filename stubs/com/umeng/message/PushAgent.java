// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
// The device token, tags and aliases are kept on the device; the handlers are kept for the push
// service (here a test) to deliver messages and clicks to.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.TreeSet;
import java.util.UUID;

public class PushAgent {
    private static PushAgent inst;
    private final Context context;
    private final SharedPreferences prefs;
    private int notificationPlaySound;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (inst == null || inst.context != context.getApplicationContext()) {
            inst = new PushAgent(context.getApplicationContext());
        }
        return inst;
    }

    /**
     * Only stored; no sound setting reaches a notification here.
     */
    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Answers the device's token on the main thread, as the push service does once registered. */
    public void register(final IUmengRegisterCallback callback) {
        // The token is a random UUID made on the device, not one issued by Umeng's servers.
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public TagManager getTagManager() {
        return new TagManager(prefs);
    }

    private TreeSet<String> aliases(String type) {
        return new TreeSet<>(prefs.getStringSet("alias." + type, new TreeSet<String>()));
    }

    private void keepAliases(String type, TreeSet<String> aliases, UTrack.ICallBack callBack) {
        prefs.edit().putStringSet("alias." + type, aliases).apply();
        // Reports success at once and unconditionally, whereas Umeng's callback waits for its
        // server's answer.
        callBack.onMessage(true, type + ":" + String.join(",", aliases));
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        TreeSet<String> aliases = aliases(type);
        aliases.add(alias);
        keepAliases(type, aliases, callBack);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        TreeSet<String> aliases = new TreeSet<>();
        aliases.add(alias);
        keepAliases(type, aliases, callBack);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        TreeSet<String> aliases = aliases(type);
        aliases.remove(alias);
        keepAliases(type, aliases, callBack);
    }
}

/*
 * Test helper that boots the app as Android would and observes what reaches Unity. start launches
 * the local SDK server and clears the in-memory Cache to mimic a fresh process, while preferences
 * persist. It then runs the launcher activity, follows its started intent into the Unity activity,
 * and waits for the pay channel and active id. await steps the main looper so results posted by
 * RxSchedulers get to run. unity and sent read the messages logged under the "Unity" tag.
 */
package com.solvirio.dywz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.UserManager;
import com.solvirio.dywz.push.SplashTestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * The host's part, for the tests and the example: the SDK server stand-in, the app's start as
 * Android runs it, and what Unity receives.
 */
public class UnityHost {
    /** Launches the launcher activity, which leads to Unity's activity and so to SDK.init. */
    public static UnityPlayerActivity start() throws Exception {
        SdkServer.start(RuntimeEnvironment.getApplication());
        // A new process holds nothing in memory; what the device keeps stays.
        Cache.getInstance().store(Cache.Key.REG_ACTIVE, null);
        // With both entries cleared, the await below passes only once this start's own init has
        // fetched the pay channel again.
        Cache.getInstance().store(Cache.Key.PAY_CHANNEL, null);
        SplashTestActivity splash = Robolectric.buildActivity(SplashTestActivity.class).setup().get();
        // The intent the launcher started, expected to target the Unity activity; setup then
        // drives that activity through its lifecycle into SDK.init.
        Intent main = shadowOf(splash).getNextStartedActivity();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, main).setup().get();
        // The active id may come from preferences kept by an earlier start, so this can hold
        // without a new activation request.
        await(() -> Cache.getInstance().get(Cache.Key.PAY_CHANNEL) != null
                && !TextUtils.isEmpty(UserManager.getInstance().getActiveId()));
        return activity;
    }

    /** Runs the main thread's work until done holds, for five seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms come to about five seconds. The loop ends silently on timeout,
        // leaving the caller's asserts to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // Sleeping first gives io-thread requests time to finish before idling runs what they
            // posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each message Unity received, as "receiver.method text". */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The text of the last message to this receiver's method, or null. */
    public static String sent(String method) {
        String text = null;
        for (String message : unity()) {
            // Only the receiver prefix the tests set is matched; messages to any other receiver
            // are never returned here.
            if (message.startsWith("SolviRio_SDK_Connector." + method + " ")) {
                // Takes the text after the first space, so "X.Log sdk_onCreate" gives
                // "sdk_onCreate". Later matches overwrite earlier ones, leaving the last.
                text = message.substring(message.indexOf(' ') + 1);
            }
        }
        return text;
    }
}

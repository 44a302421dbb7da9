/*
 * Stand-in for Unity's player (the host engine, not rebuilt here). UnitySendMessage writes each
 * message to the log under the tag "Unity", where the example and the tests read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String receiver, String method, String text) {
        Log.i("Unity", receiver + "." + method + " " + text);
    }
}

/*
 * Global holders written by SDK.init; they are null until it runs and are overwritten by each
 * later init.
 */
package com.sky.sy.core.sdk;

import android.app.Activity;

import com.sky.sy.Callback;

/**
 * What SDK.init was given, shared by the core and the channel.
 */
public class SdkContext {
    public static String gameId;
    public static Callback callback;
    public static Activity activity;
}

/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.sky.sy.core.utils;

import android.util.Log;

public class ZLog {
    private static final String TAG = "SkySdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

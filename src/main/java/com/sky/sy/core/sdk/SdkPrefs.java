/*
 * Stores the active id in the private "sky_sdk" preferences file, which outlives the process.
 */
package com.sky.sy.core.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps on the device between runs.
 */
public class SdkPrefs {
    private static final String ACTIVE_ID = "active_id";

    /**
     * SdkContext.activity must already be set by SDK.init before any call here.
     */
    private static SharedPreferences prefs() {
        return SdkContext.activity.getSharedPreferences("sky_sdk", Context.MODE_PRIVATE);
    }

    public static void saveActiveId(String activeId) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putString(ACTIVE_ID, activeId).apply();
    }

    public static String getActiveId() {
        // Returns null when nothing was ever saved.
        return prefs().getString(ACTIVE_ID, null);
    }
}

// Stand-in for Umeng's Huawei push channel, whose work is done by Huawei's and Umeng's clouds,
// which can't be had here.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        // Only logs; registers nothing.
        Log.i("HuaWeiRegister", "register " + context.getPackageName());
    }
}

// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
// Tracking is written to the log under the tag "UTrack".
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static UTrack getInstance(Context context) {
        return new UTrack();
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "click " + msg.title);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "dismissed " + msg.title);
    }
}

// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
package com.umeng.message.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InAppMessageManager {
    private static InAppMessageManager inst;
    private String mainActivityPath;
    private int[] plainTextSize;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (inst == null) {
            inst = new InAppMessageManager();
        }
        return inst;
    }

    public void setMainActivityPath(String path) {
        mainActivityPath = path;
    }

    String getMainActivityPath() {
        return mainActivityPath;
    }

    /** Shows the card message with this label; the callback hears when it is closed. */
    public void showCardMessage(Activity activity, String label, final IUmengInAppMsgCloseCallback callback) {
        // Shows the label itself as plain text; Umeng shows the card set up for that label on its
        // server.
        new AlertDialog.Builder(activity)
                .setMessage(label)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onColse();
                    }
                })
                .show();
    }

    /** Title, content and button text sizes of plain-text in-app messages. */
    public void setPlainTextSize(int titleTextSize, int contentTextSize, int buttonTextSize) {
        // Only stored; nothing here applies these sizes.
        plainTextSize = new int[]{titleTextSize, contentTextSize, buttonTextSize};
    }

    public int[] getPlainTextSize() {
        return plainTextSize;
    }
}

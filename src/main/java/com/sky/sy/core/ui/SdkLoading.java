/*
 * Shows at most one modal loading dialog at a time and keeps it in a static field. Each show first
 * dismisses the previous dialog, then builds a new one either with a message or with its text view
 * hidden. Exceptions while building or showing the dialog are printed and swallowed.
 */
package com.sky.sy.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sky.sy.R;

public class SdkLoading {
    /**
     * Holds the dialog on screen, or null. Because the field is static, the dialog and its context
     * stay referenced until dismiss clears it.
     */
    private static Dialog dialog;

    public static void show(Context context, String msg) {

        // Dismissing first means a second show never leaves an older dialog on screen with no
        // reference left to close it.
        dismiss();
        if (context != null) {
            try {
                dialog = new Dialog(context, R.style.hd_dialog_loading);
                dialog.setContentView(R.layout.hd_loading);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                TextView textView = dialog.findViewById(R.id.hd_loading_text);
                textView.setText(msg);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show(Context context) {

        dismiss();
        if (context != null) {
            try {
                dialog = new Dialog(context, R.style.hd_dialog_loading);
                dialog.setContentView(R.layout.hd_loading);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                View view = dialog.findViewById(R.id.hd_loading_text);
                view.setVisibility(View.GONE);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no effect when no dialog is showing, so repeated calls, as in both HwLoginback
     * callbacks, are harmless.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

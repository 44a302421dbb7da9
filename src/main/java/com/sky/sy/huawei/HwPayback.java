/*
 * Maps the HMS pay result onto the SDK callback on the UI thread. Success reports the stored order
 * id, transaction number and ext through onPaySuccess, and most failures report error 202 with the
 * order id and code.
 */
package com.sky.sy.huawei;

import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sky.sy.core.sdk.SdkContext;

public class HwPayback implements PayHandler {
    public String orderId;
    public String ext;
    public String transNo;

    public HwPayback(String orderId, String transNo, String ext) {
        this.orderId = orderId;
        this.ext = ext;
        this.transNo = transNo;
    }

    @Override
    public void onResult(final int retCode, PayResultInfo payInfo) {
        // A zero code with a null payInfo is not treated as success. It falls through, and since 0
        // is not among the skipped codes, it reports error 202.
        if (retCode == 0 && payInfo != null) {
            SdkContext.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkContext.callback.onPaySuccess(orderId, transNo, ext);
                }
            });
        } else if (retCode != -1005
                && retCode != 30002
                && retCode != 30005) {
            // Only codes other than -1005, 30002 and 30005 reach here; those three codes produce
            // no callback at all.
            SdkContext.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkContext.callback.onError(202, orderId + "  onResult: pay fail=" + retCode);
                }
            });
        }
    }
}

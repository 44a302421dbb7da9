// Stand-in for the HMS agent's handler type (Huawei Mobile Services can't be had here).
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}

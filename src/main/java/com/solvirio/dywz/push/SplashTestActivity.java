/*
 * Splash activity from the Umeng in-app message SDK that, before running its default pretreatment,
 * names the Unity player activity as the page opened after the splash.
 */
package com.solvirio.dywz.push;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashTestActivity extends UmengSplashMessageActivity {
    @Override
    public boolean onCustomPretreatment() {
        /**
         * 在此处设置应用首页的入口的路径地址
         */
        InAppMessageManager.getInstance(this).setMainActivityPath("com.solvirio.dywz.UnityPlayerActivity");
        return super.onCustomPretreatment();
    }
}

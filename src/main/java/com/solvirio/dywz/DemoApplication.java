/*
 * Initializes Umeng push through lda_umeng_push when the app process starts, then calls
 * SDK.onApplicationCreate with the same Application.
 */
package com.solvirio.dywz;

import android.app.Application;

import com.solvirio.dywz.push.lda_umeng_push;
import com.sky.sy.SDK;

public class DemoApplication extends Application {
    @Override
	public void onCreate() {
		super.onCreate();
		lda_umeng_push.InitUMengPush(this);
		SDK.onApplicationCreate(this);
	}
}

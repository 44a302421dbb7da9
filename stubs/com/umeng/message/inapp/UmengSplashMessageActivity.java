// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
// The splash screen: it starts the main activity path and finishes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCustomPretreatment();
        startActivity(new Intent().setClassName(this, InAppMessageManager.getInstance(this).getMainActivityPath()));
        finish();
    }

    public boolean onCustomPretreatment() {
        return false;
    }
}

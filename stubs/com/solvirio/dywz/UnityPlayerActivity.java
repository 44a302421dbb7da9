/*
 * Stand-in for the activity that Unity generates (the host engine, not rebuilt here). Like the
 * game's scripts, it hands each lifecycle step to KQSDKActivity.
 */
package com.solvirio.dywz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvirio.fishingleague.KQSDKActivity;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's generated activity, no UnityPlayer view is made or shown; currentActivity
        // is set by hand here.
        UnityPlayer.currentActivity = this;
        KQSDKActivity.sdk_onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KQSDKActivity.sdk_onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KQSDKActivity.sdk_onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KQSDKActivity.sdk_onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KQSDKActivity.sdk_onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KQSDKActivity.sdk_onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KQSDKActivity.sdk_onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KQSDKActivity.sdk_onBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KQSDKActivity.sdk_onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Stand-in for Huawei's HMS agent (sign-in and billing), which can't be had here. Connect and the
 * update check succeed; sign-in gives one local player; billing answers unpaid (HMS's cancel code)
 * unless a test's own call sets the next answer to paid.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Every handler here is called at once on the caller's thread, before the method returns, whereas
 * the HMS agent answers later, once HMS has replied.
 */
public class HMSAgent {
    private static final String TAG = "HMSAgent";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(0);
    }

    public static void destroy() {
        Game.loginHandler = null;
        Game.floatWindowShown = false;
    }

    public static class Game {
        private static final String PLAYER_ID = "local-player";
        private static final int PLAYER_LEVEL = 1;
        private static LoginHandler loginHandler;
        private static int nextLoginError;
        private static boolean floatWindowShown;

        /**
         * forceLogin is ignored, and no sign-in screen is shown.
         */
        public static void login(LoginHandler handler, int forceLogin) {
            loginHandler = handler;
            if (nextLoginError != 0) {
                int error = nextLoginError;
                nextLoginError = 0;
                handler.onResult(error, null);
                return;
            }
            String ts = String.valueOf(System.currentTimeMillis());
            handler.onResult(0, new GameUserData(PLAYER_ID, "Player", 1, PLAYER_LEVEL, ts,
                    sign(PLAYER_ID + PLAYER_LEVEL + ts)));
        }

        /** For a test: the next sign-in fails with this HMS code. */
        public static void failNextLogin(int retCode) {
            nextLoginError = retCode;
        }

        /** For a test: the player switches account in HMS. */
        public static void switchAccount() {
            loginHandler.onChange();
        }

        /**
         * Only sets the flag; no floating window is shown.
         */
        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static boolean isFloatWindowShown() {
            return floatWindowShown;
        }

        /**
         * A keyless SHA-256 digest of the text, unlike HMS, whose gameAuthSign is a signature made
         * with Huawei's key.
         */
        private static String sign(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(digest);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Pay {
        /** HMS's answer when the player cancels the payment. */
        private static final int PAY_CANCELED = 30000;
        private static boolean nextPaid;

        public static void pay(PayReq payReq, PayHandler handler) {
            Log.i(TAG, "pay " + payReq.requestId + " amount " + payReq.amount + " " + payReq.productName + " sign " + payReq.sign);
            if (nextPaid) {
                nextPaid = false;
                handler.onResult(0, new PayResultInfo());
            } else {
                handler.onResult(PAY_CANCELED, null);
            }
        }

        /** For a test only: the next payment is paid. */
        public static void payNext() {
            nextPaid = true;
        }
    }
}

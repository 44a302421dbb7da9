/*
 * Keeps the logged-in user for the SDK and runs its account network calls. authToken builds a User
 * from the platform login and turns it into JSON. It signs that JSON and posts it through
 * HttpClient.api, then passes the response to HttpClient.unwrap. On success it stores the returned
 * user and reports it to SdkContext.callback.onLogin. Every request subscription goes into one
 * CompositeSubscription, so httpCancel can stop all pending calls at once, and the active id used
 * in the sign is read from Cache first and SdkPrefs second.
 */
package com.sky.sy.core.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sky.sy.core.data.http.HttpClient;
import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.User;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.sdk.SdkPrefs;
import com.sky.sy.core.utils.ZLog;
import com.sky.sy.core.utils.Md5Util;
import com.sky.sy.core.utils.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide singleton reached through getInstance. onDestory clears the static instance, so the
 * next getInstance builds a new one with empty state.
 */
public class UserManager {
    private static UserManager inst;
    public User user;
    public List<User> localPhoneUsers;
    public List<User> localAccountUsers;

    /**
     * Collects the subscriptions made by authToken, preLogin and doNotify so that httpCancel can
     * unsubscribe them all together.
     */
    private CompositeSubscription compositeSubscription;

    private UserManager() {
        compositeSubscription = new CompositeSubscription();
    }

    public void onDestory() {
        user = null;
        localPhoneUsers = null;
        localAccountUsers = null;
        compositeSubscription = null;
        inst = null;
    }

    public static UserManager getInstance() {
        if (inst == null) {
            inst = new UserManager();
        }
        return inst;
    }

    /**
     * Returns the same fixed string on every call; no field or argument affects it.
     */
    public String getLocId() {
        return "yyb";
    }

    /**
     * Writes to both the in-memory Cache and SdkPrefs, so getActiveId can still find the value
     * when the Cache entry is empty.
     */
    public void saveActiveId(String activeId) {
        Cache.getInstance().store(Cache.Key.REG_ACTIVE, activeId);
        SdkPrefs.saveActiveId(activeId);
    }

    /**
     * Looks in Cache first, then SdkPrefs, and copies a non-empty prefs value back into Cache so
     * later calls skip the prefs read. When neither store has a value the result is null or empty,
     * and a null is concatenated into the authToken sign as the text null.
     */
    public String getActiveId() {
        String activiId = (String) Cache.getInstance().get(Cache.Key.REG_ACTIVE);
        if (TextUtils.isEmpty(activiId)) {
            activiId = SdkPrefs.getActiveId();
        }
        if (!TextUtils.isEmpty(activiId)) {
            Cache.getInstance().store(Cache.Key.REG_ACTIVE, activiId);
        }

        return activiId;
    }

    /**
     * Variant that hands errors and completion straight to the caller's RxJava actions. Unlike the
     * UserCallback variant, it never puts payKey into the request JSON; payKey goes only onto the
     * stored user after success.
     */
    public void authToken(final String type, String nickName, String openId, String accessToken, final String payKey, final Action0 complete, Action1<Throwable> error) {
        User user = new User();
        user.openId = openId;
        user.accessToken = accessToken;
        user.type = type;
        user.nickName = nickName;
        ZLog.d(user.toString());
        final Gson gson = new Gson();
        String json = gson.toJson(user);
        // The sign is the MD5 of gameId, active id, request JSON and a fixed key, concatenated in
        // that order, so any change to the fields set on user or to their serialization changes
        // the sign.
        String sign = Md5Util.md5(SdkContext.gameId + getActiveId() + json + "YOUR_SIGN_KEY");
        compositeSubscription.add(HttpClient.api.syAuthToken(json, sign).map(new Func1<Response<User>, User>() {
            @Override
            public User call(Response<User> response) {
                return HttpClient.unwrap(response);
            }
        }).compose(RxSchedulers.<User>ioMain()).subscribe(new Action1<User>() {
            @Override
            public void call(User u) {
                // The caller's type and payKey overwrite whatever the response carried before
                // setUser publishes the user and fires onLogin.
                UserManager.this.user = u;
                ZLog.d(UserManager.this.user.toString());
                UserManager.this.user.type = type;
                UserManager.this.user.paykey = payKey;
                UserManager.this.setUser(UserManager.this.user);
            }
        }, error, complete));
    }

    public interface UserCallback {
        void complete();

        void error();
    }

    /**
     * Sends the same request as the Action variant, but also puts payKey into the JSON when it is
     * non-empty and reports through UserCallback. In RxJava 1 the error and completion actions are
     * exclusive, so the callback gets exactly one of complete or error. complete comes after the
     * user has been stored and onLogin has fired.
     */
    public void authToken(final String type, String nickName, String openId, String accessToken, final String payKey, final UserCallback callback) {
        User user = new User();
        user.openId = openId;
        user.accessToken = accessToken;
        user.type = type;
        user.nickName = nickName;
        if (!TextUtils.isEmpty(payKey)) {
            user.paykey = payKey;
        }
        ZLog.d(user.toString());
        final Gson gson = new Gson();
        String json = gson.toJson(user);
        String sign = Md5Util.md5(SdkContext.gameId + getActiveId() + json + "YOUR_SIGN_KEY");
        compositeSubscription.add(HttpClient.api.syAuthToken(json, sign).map(new Func1<Response<User>, User>() {
            @Override
            public User call(Response<User> response) {
                return HttpClient.unwrap(response);
            }
        }).compose(RxSchedulers.<User>ioMain()).subscribe(new Action1<User>() {
            @Override
            public void call(User u) {
                UserManager.this.user = u;
                ZLog.d(UserManager.this.user.toString());
                UserManager.this.user.type = type;
                UserManager.this.user.paykey = payKey;
                UserManager.this.setUser(UserManager.this.user);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.error();
            }
        }, new Action0() {
            @Override
            public void call() {
                callback.complete();
            }
        }));
    }

    /**
     * Fetches the login configuration and passes the unwrapped string to callback. Errors and
     * completion are ignored, so callback is never called when the request fails.
     */
    public void preLogin(final Action1<Object> callback) {
        compositeSubscription.add(HttpClient.api.syPreLogin().map(new Func1<Response<String>, String>() {
            @Override
            public String call(Response<String> res) {
                return HttpClient.unwrap(res);
            }
        }).compose(RxSchedulers.<String>ioMain()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                callback.call(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }, new Action0() {
            @Override
            public void call() {
            }
        }));

    }


    private void setUser(User user) {
        this.user = user;
        notifyLogin(user);

    }

    // 回调
    private void notifyLogin(User user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.userId);
        params.put("token", user.accessToken);
        params.put("type", user.type);
        params.put("isAdult", String.valueOf(user.isAdult));
        params.put("ext", user.ext);
        SdkContext.callback.onLogin(params);
    }

    /**
     * Only clears the user and reports onLogout with false, while HwLoginback.onChange reports
     * true. Pending requests keep running unless httpCancel is called.
     */
    public void logout() {
        user = null;
        SdkContext.callback.onLogout(false);
    }

    /**
     * An unsubscribed CompositeSubscription immediately cancels anything added to it later, so a
     * fresh one is created to keep later requests working.
     */
    public void httpCancel() {
        compositeSubscription.unsubscribe();
        compositeSubscription = new CompositeSubscription();
    }

    public void userTokenError() {

    }

    /**
     * Sends the order id to the pay notify endpoint; its result and any error are discarded.
     */
    public void doNotify(String order) {
        compositeSubscription.add(HttpClient.api.syPayNotify(order).map(new Func1<Response<Void>, Void>() {
            @Override
            public Void call(Response<Void> res) {
                return HttpClient.unwrap(res);
            }
        }).compose(RxSchedulers.<Void>ioMain()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
            }
        }));
    }
}

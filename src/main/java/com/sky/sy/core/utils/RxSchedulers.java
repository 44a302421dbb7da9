/*
 * Transformer that subscribes the source on Rx's io scheduler and delivers every event through a
 * Handler on Android's main looper, so subscribers may touch the UI.
 */
package com.sky.sy.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Runs a request on an io thread and hands its result to Android's main thread.
 */
public class RxSchedulers {
    public static <T> Observable.Transformer<T, T> ioMain() {
        // Each call makes a new Handler and Scheduler, and all of them post onto the same main
        // looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Scheduler main = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Events are queued rather than run inline, so they run only when the main looper
                // processes its queue; the tests idle the looper for this.
                handler.post(command);
            }
        });
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(main);
            }
        };
    }
}

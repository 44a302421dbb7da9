/*
 * Builds the Retrofit HttpApi and unwraps server answers inside Rx chains. api stays null until
 * init has run. unwrap turns a non-zero code into an exception, which Rx routes to the
 * subscriber's error action.
 */
package com.sky.sy.core.data.http;

import com.sky.sy.core.data.http.response.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK server's client, and the unwrapping of its answers.
 */
public class HttpClient {
    public static HttpApi api;

    /**
     * Retrofit rejects a base URL that does not end in a slash, so the manifest value must end
     * with one.
     */
    public static void init(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }

    /**
     * The answer's data, or an error carrying the server's message.
     */
    public static <T> T unwrap(Response<T> response) {
        // Code 0 returns data, even when data is null. Any other code, for example code 1 with msg
        // x, throws IllegalStateException(x).
        if (response.code != 0) {
            throw new IllegalStateException(response.msg);
        }
        return response.data;
    }
}

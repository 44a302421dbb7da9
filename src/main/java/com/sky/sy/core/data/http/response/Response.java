/*
 * Gson-mapped envelope for HttpClient.unwrap; missing fields stay 0 or null.
 */
package com.sky.sy.core.data.http.response;

/**
 * The server's answer: code 0 with data, or another code with the reason in msg.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;
}

/*
 * Declares the SDK's backend endpoints as a Retrofit interface whose calls return RxJava 1
 * Observables of Response. Callers such as UserManager subscribe and pass each Response to
 * HttpClient.unwrap to get the payload. The form-encoded POSTs send each @Field argument as a form
 * field under its annotated name, not under the Java parameter name. The GET methods send no body,
 * and syPayOrderStatus adds its order as a query parameter.
 */
package com.sky.sy.core.data.http;

import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.data.model.ReSftPayInfo;
import com.sky.sy.core.data.model.User;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with a slash, which in Retrofit resolves from the root of the base URL's host
 * and drops any path the base URL has. In the pay methods the Java names do not match the fields:
 * sn goes to target_server, gn to target_order, channelId to money, gold to target_ext and ext to
 * remark. money is an int in syPrePay and a String in the two web variants, and syRefActive
 * returns the raw Response type with an untyped payload.
 */
public interface HttpApi {
    /**
     * 上报异常
     */
    @FormUrlEncoded
    @POST("/log/app_exception.api")
    Observable<Response<Void>> syReport(@Field("info") String info);

    /**
     * 动态获取登录配置
     */
    @GET("/user/get_login_params.api")
    Observable<Response<String>> syPreLogin();

    /**
     * 注册激活
     */
    @FormUrlEncoded
    @POST("/auth/reg_active.api")
    Observable<Response<String>> syRegActive(@Field("phone_vercode") String versionCode,
                                             @Field("phone_version") String versionName,
                                             @Field("phone_brand") String phone_brand,
                                             @Field("phone_device") String phone_device,
                                             @Field("game_id") String game_id,
                                             @Field("phone_os") int phone_os,
                                             @Field("phone_osver") String phone_osver,
                                             @Field("phone_serial") String phone_serial);

    /**
     * 激活
     */
    @FormUrlEncoded
    @POST("/auth/ref_active.api")
    Observable<Response> syRefActive(@Field("id") String active_id, @Field("phone_vercode") String versionCode,
                                     @Field("phone_version") String versionName,
                                     @Field("phone_brand") String phone_brand,
                                     @Field("phone_device") String phone_device,
                                     @Field("game_id") String game_id,
                                     @Field("phone_os") int phone_os,
                                     @Field("phone_osver") String phone_osver,
                                     @Field("phone_serial") String phone_serial);

    /**
     * 用户token登录
     */
    @FormUrlEncoded
    @POST("/user/token.api")
    Observable<Response<User>> syAuthToken(@Field("extension") String extension, @Field("sign") String sign);

    /**
     * 用户在线接口
     */
    @GET("/user/online.api")
    Observable<Response<Void>> syUserOnline();

    /**
     * 获取所有支付渠道
     */
    @GET("/pay/list.api")
    Observable<Response<PayChannel>> syPayChannel();

    /**
     * 支付后通知
     */
    @FormUrlEncoded
    @POST("/pay/notify.api")
    Observable<Response<Void>> syPayNotify(@Field("order_id") String order);

    /**
     * 支付SDK支付
     */
    @FormUrlEncoded
    @POST("/pay/sdk.api")
    Observable<Response<ReSftPayInfo>> syPrePay(@Field("target_server") String sn,
                                                @Field("target_order") String gn,
                                                @Field("money") int channelId,
                                                @Field("target_ext") String gold,
                                                @Field("remark") String ext);

    /**
     * 请求支付宝网页支付
     */
    @FormUrlEncoded
    @POST("/pay/ali_qrcode.api")
    Observable<Response<ReSftPayInfo>> syPayAliWeb(@Field("target_server") String sn,
                                                   @Field("target_order") String gn,
                                                   @Field("money") String channelId,
                                                   @Field("target_ext") String gold,
                                                   @Field("remark") String ext);

    /**
     * 微信html5 网页支付
     */
    @FormUrlEncoded
    @POST("/pay/wx_h5.api")
    Observable<Response<ReSftPayInfo>> syPayWxWeb(@Field("target_server") String sn,
                                                  @Field("target_order") String gn,
                                                  @Field("money") String channelId,
                                                  @Field("target_ext") String gold,
                                                  @Field("remark") String ext);

    /**
     * Sends the order as the order query parameter. The payload type is Void, so a caller learns
     * only whether the call succeeded or failed.
     */
    @GET("/pay/order_status.api")
    Observable<Response<Void>> syPayOrderStatus(@Query("order") String gn);
}

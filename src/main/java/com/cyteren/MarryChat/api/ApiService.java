/*
 * Maps each server endpoint to a Retrofit method that returns an unsent Call. Retrofit builds one
 * proxy for the interface, held in Holder and reached through getInstance(). A caller fills a map
 * with the request's fields, passes it to a method, and then executes or enqueues the returned
 * Call. Some paths are bound to two method names that take the same map and return the same answer
 * type.
 */
package com.cyteren.MarryChat.api;

import com.cyteren.MarryChat.bean.AboutUsResponse;
import com.cyteren.MarryChat.bean.BeckOningResponse;
import com.cyteren.MarryChat.bean.CheckForUpdateResponse;
import com.cyteren.MarryChat.bean.CommentMomentResponse;
import com.cyteren.MarryChat.bean.ConfigResponse;
import com.cyteren.MarryChat.bean.DelAlbumsResponse;
import com.cyteren.MarryChat.bean.DestroyUserResponse;
import com.cyteren.MarryChat.bean.EditUserInfoResponse;
import com.cyteren.MarryChat.bean.ExchangeShareResponse;
import com.cyteren.MarryChat.bean.ExchangeWeChatListResponse;
import com.cyteren.MarryChat.bean.FeedbackResponse;
import com.cyteren.MarryChat.bean.GetOrderResponse;
import com.cyteren.MarryChat.bean.GetSeeRecordResponse;
import com.cyteren.MarryChat.bean.GetShareResponse;
import com.cyteren.MarryChat.bean.GetShieldListResponse;
import com.cyteren.MarryChat.bean.GetUserSigResponse;
import com.cyteren.MarryChat.bean.HeartRecordResponse;
import com.cyteren.MarryChat.bean.HomeResponse;
import com.cyteren.MarryChat.bean.LoginResponse;
import com.cyteren.MarryChat.bean.MomentDetailResponse;
import com.cyteren.MarryChat.bean.MomentsResponse;
import com.cyteren.MarryChat.bean.OrderVipPriceResponse;
import com.cyteren.MarryChat.bean.SeeUserMomentsResponse;
import com.cyteren.MarryChat.bean.SendCodeResponse;
import com.cyteren.MarryChat.bean.SendMomentResponse;
import com.cyteren.MarryChat.bean.SetAlbumsResponse;
import com.cyteren.MarryChat.bean.SetUserInfoResponse;
import com.cyteren.MarryChat.bean.ShieldResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.bean.UserVerifyResponse;
import com.cyteren.MarryChat.bean.VerSendMomentResponse;
import com.cyteren.MarryChat.bean.ZoneResponse;
import com.cyteren.MarryChat.core.http.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server API: every call is a form-encoded POST to <base url><path>, answered with the
 * envelope {error, desc, timestamp, data} decoded whole into the bean.
 */
public interface ApiService {

    /**
     * Returns the same proxy on every call; the first call loads Holder, and loading Holder builds
     * the proxy.
     */
    static ApiService getInstance() {
        return Holder.SERVICE;
    }

    /** Built on first use from the shared Retrofit instance. */
    final class Holder {
        /**
         * The JVM runs class initialisation once, even when threads race, so only one proxy is
         * made; if building it throws, the error surfaces as ExceptionInInitializerError and later
         * uses of Holder fail as well.
         */
        static final ApiService SERVICE = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
    }

    /**
     * Each map entry becomes one URL-encoded name=value form field, and an empty map sends an
     * empty body; Retrofit throws IllegalArgumentException for a null map, a null key or a null
     * value. The path has no leading slash, so Retrofit resolves it after the last '/' of the base
     * URL.
     */
    @FormUrlEncoded
    @POST("getAboutUs")
    Call<AboutUsResponse> getAboutUs(@FieldMap Map<String, String> params);

    /**
     * Each returned Call runs only once, through execute() or enqueue(); call clone() on it to
     * send the same request again.
     */
    @FormUrlEncoded
    @POST("setAlbums")
    Call<SetAlbumsResponse> setAlbums(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("setUserInfo")
    Call<SetUserInfoResponse> setUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sendFeedback")
    Call<FeedbackResponse> sendFeedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getUserInfo")
    Call<UserInfoResponse> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getUserSig")
    Call<GetUserSigResponse> getUserSig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkForUpdate")
    Call<CheckForUpdateResponse> checkForUpdate(@FieldMap Map<String, String> params);

    /**
     * beckOn and beckOning below post to the same path and decode the same type, so either name
     * sends an identical request.
     */
    @FormUrlEncoded
    @POST("beckOn")
    Call<BeckOningResponse> beckOn(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("beckOn")
    Call<BeckOningResponse> beckOning(@FieldMap Map<String, String> params);

    /**
     * createOrder and getOrder both send the createOrder request and decode a GetOrderResponse;
     * only the method name differs.
     */
    @FormUrlEncoded
    @POST("createOrder")
    Call<GetOrderResponse> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("createOrder")
    Call<GetOrderResponse> getOrder(@FieldMap Map<String, String> params);

    /**
     * getVipPrices and getVipPrice are one request under two names; the DataBean list in the
     * answer is the type that VipAdapter displays.
     */
    @FormUrlEncoded
    @POST("getVipPrices")
    Call<OrderVipPriceResponse> getVipPrices(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getVipPrices")
    Call<OrderVipPriceResponse> getVipPrice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSeeRecord")
    Call<GetSeeRecordResponse> getSeeRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("deleteAlbums")
    Call<DelAlbumsResponse> deleteAlbums(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("editUserInfo")
    Call<EditUserInfoResponse> editUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sendCode")
    Call<SendCodeResponse> sendCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("userVerify")
    Call<UserVerifyResponse> userVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getConfig")
    Call<ConfigResponse> getConfig(@FieldMap Map<String, String> params);

    /**
     * getTouristHomeList and getHomeList decode into the same HomeResponse; only the path differs.
     */
    @FormUrlEncoded
    @POST("getTouristHomeList")
    Call<HomeResponse> getTouristHomeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getHomeList")
    Call<HomeResponse> getHomeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getShieldList")
    Call<GetShieldListResponse> getShieldList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sendShield")
    Call<ShieldResponse> sendShield(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getHeartRecord")
    Call<HeartRecordResponse> getHeartRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getZoneList")
    Call<ZoneResponse> getZoneList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("destroyUser")
    Call<DestroyUserResponse> destroyUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("exchangeShare")
    Call<ExchangeShareResponse> exchangeShare(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getShare")
    Call<GetShareResponse> getShare(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getExchangeWeChatList")
    Call<ExchangeWeChatListResponse> getExchangeWeChatList(@FieldMap Map<String, String> params);

    /**
     * SeeUserMomentsResponse extends MomentsResponse without adding fields, so this answer is read
     * through the same getters as getMoments.
     */
    @FormUrlEncoded
    @POST("getUserMoments")
    Call<SeeUserMomentsResponse> getUserMoments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMoments")
    Call<MomentsResponse> getMoments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("verifySendMoment")
    Call<VerSendMomentResponse> verifySendMoment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sendMoment")
    Call<SendMomentResponse> sendMoment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("commentMoment")
    Call<CommentMomentResponse> commentMoment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMomentDetail")
    Call<MomentDetailResponse> getMomentDetail(@FieldMap Map<String, String> params);
}

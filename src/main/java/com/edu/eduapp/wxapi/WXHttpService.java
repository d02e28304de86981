package com.edu.eduapp.wxapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit API used by WXHttpHelper.
 */
public interface WXHttpService {

    /**
     * url is the send address with its access_token query, absolute or relative to
     * WXHttpHelper.URL.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<SendIndoBean> sendWeChatInfo(@Url String url, @Body SendWCInfoBody infoBody);

    /**
     * Relative to WXHttpHelper.URL.
     */
    @GET("cgi-bin/token")
    Call<SubMessageBean> getWeChatToken(@Query("grant_type") String grantType, @Query("appid") String appId, @Query("secret") String secretId);

}

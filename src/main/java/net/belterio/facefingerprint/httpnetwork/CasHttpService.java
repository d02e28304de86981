/*
 * Declares the CAS mobile SDK endpoints as a Retrofit interface. The endpoints cover SDK
 * registration, account login and token handling, binding and unbinding face and fingerprint, SMS
 * codes, usage logs, image upload, bind-info lookup and live-face checks. Each method builds a
 * POST Call that the caller runs with execute or enqueue, and CasNetHttp creates the
 * implementation against its base URL. Request beans become JSON bodies. The converter factory
 * registered on that Retrofit instance turns each response into the declared Result or bean type.
 */
package net.belterio.facefingerprint.httpnetwork;

import net.belterio.facefingerprint.httpnetwork.bean.BiopsyUserBean;
import net.belterio.facefingerprint.httpnetwork.bean.BiopsyUserBody;
import net.belterio.facefingerprint.httpnetwork.bean.CheckBean;
import net.belterio.facefingerprint.httpnetwork.bean.Checkbody;
import net.belterio.facefingerprint.httpnetwork.bean.FaceWithUserBody;
import net.belterio.facefingerprint.httpnetwork.bean.Result;
import net.belterio.facefingerprint.httpnetwork.bean.STInfoBean;
import net.belterio.facefingerprint.httpnetwork.bean.bindFaceInfoBody;
import net.belterio.facefingerprint.httpnetwork.bean.loginBean;
import net.belterio.facefingerprint.httpnetwork.bean.loginBody;
import net.belterio.facefingerprint.httpnetwork.bean.messageAnthBody;
import net.belterio.facefingerprint.httpnetwork.bean.registerSdkBody;
import net.belterio.facefingerprint.httpnetwork.bean.registerSdkbean;
import net.belterio.facefingerprint.httpnetwork.bean.sdkUseLogBody;
import net.belterio.facefingerprint.httpnetwork.bean.upLoadFaceBean;
import net.belterio.facefingerprint.httpnetwork.bean.userTokenBody;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL and keeps
 * any path segment that URL ends with. Every method fixes the JSON content type except
 * upLoadImage, whose RequestBody supplies its own media type, for example multipart.
 */
public interface CasHttpService {

    /**
     * Result<registerSdkbean> lets the response payload bind to registerSdkbean. Methods declared
     * with the raw Result type, such as deleteToken, the bind and unbind calls and sdkUseLog, give
     * the caller no typed payload.
     */
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/registerSdk")
    Call<Result<registerSdkbean>> registerSdk(@Body registerSdkBody sdkBody);

    //单点登录
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/loginUserAccount")
    Call<Result<loginBean>> login(@Body loginBody loginBody);

    //删除token
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/deleteUserAccessTokenStatus")
    Call<Result> deleteToken(@Body userTokenBody userToken);

    //    获取token状态
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/getUserAccessTokenStatus")
    Call<Result<loginBean>> getTokenStatus(@Body userTokenBody userToken);

    //绑定人脸
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/bindAccountFaceInfo")
    Call<Result> bindFaceInfo(@Body bindFaceInfoBody bindFaceInfoBody);

    //解绑绑定人脸
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/unbindAccountFaceInfo")
    Call<Result> unbindFaceInfo(@Body userTokenBody userToken);

    //绑定指纹
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/bindAccountFingerPrintInfo")
    Call<Result> bindFingerprint(@Body userTokenBody userToken);

    //解绑绑定指纹
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/unbindAccountFingerPrintInfo")
    Call<Result> unBindFingerprint(@Body userTokenBody userToken);

    //获取CAS用户信息
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/getAccountST")
    Call<Result<STInfoBean>> getAccountST(@Body userTokenBody userToken);

    //发送验证码
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/getSmsCodeByAccount")
    Call<Result> getMessageAnthgin(@Body messageAnthBody messageAnthBody);

    /**
     * Sends one SDK usage log record. upLoadImage below is the only method whose response type is
     * a bean rather than a Result wrapper, so upLoadFaceBean must describe the whole response.
     */
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/sdkUseLog")
    Call<Result> sdkUseLog(@Body sdkUseLogBody sdkUseLog);

    //上传图片到cas服务器
    @POST("cas/webApi/file/upload")
    Call<upLoadFaceBean> upLoadImage(@Body RequestBody body);

    //   根据用户名和密码查询绑定人脸 指纹信息
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/getUserBindInfo")
    Call<Result<CheckBean>> getUserBindInfo(@Body  Checkbody body);


    //   使用绑定的人脸和指纹信息登录
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/loginWithUserInfo")
    Call<Result<loginBean>> loginWithUserInfo(@Body  Checkbody body);

//    生物活体检测
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/biopsyUser")
    Call<Result<BiopsyUserBean>> biopsyUser(@Body  BiopsyUserBody body);

    // 比对活体人脸与用户人脸信息
    @Headers("Content-Type: application/json")
    @POST("cas/webApi/mobileSdk/compareFaceWithUser")
    Call<Result> compareFaceWithUser(@Body  FaceWithUserBody body);

}

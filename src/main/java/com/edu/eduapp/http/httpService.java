/*
 * Declares the app's HTTP API as a Retrofit interface: Retrofit generates an implementation in
 * which each method builds a request and returns a Call that the caller runs synchronously or
 * asynchronously. Almost every endpoint inserts the caller's languageType integer as the last path
 * segment, sends a typed bean or a Map as a JSON body, and expects a Result wrapper around the
 * payload. The paths starting with "nobody/" repeat several "app/" endpoints, and most of their
 * GET variants take no request body. The two multipart methods take a full URL from the caller, so
 * they bypass the relative paths used elsewhere.
 */
package com.edu.eduapp.http;

import com.edu.eduapp.adapter.HotContent;
import com.edu.eduapp.http.bean.AddCarBody;
import com.edu.eduapp.http.bean.AddRoomBody;
import com.edu.eduapp.http.bean.AddressBean;
import com.edu.eduapp.http.bean.AllServiceBean;
import com.edu.eduapp.http.bean.AlumniBean;
import com.edu.eduapp.http.bean.AlumniBody;
import com.edu.eduapp.http.bean.AlumniLabelBean;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.AlumniStatusBean;
import com.edu.eduapp.http.bean.AlumniUserBean;
import com.edu.eduapp.http.bean.AlumniUserBody;
import com.edu.eduapp.http.bean.AppDetailsBean;
import com.edu.eduapp.http.bean.CasBean;
import com.edu.eduapp.http.bean.ChangeEGBody;
import com.edu.eduapp.http.bean.CheckBody;
import com.edu.eduapp.http.bean.CheckLoginBean;
import com.edu.eduapp.http.bean.CheckLoginBody;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.CollectionBody;
import com.edu.eduapp.http.bean.CommentBean;
import com.edu.eduapp.http.bean.CommentBody;
import com.edu.eduapp.http.bean.ContractBean;
import com.edu.eduapp.http.bean.CreateGroupBean;
import com.edu.eduapp.http.bean.DeleteBody;
import com.edu.eduapp.http.bean.DeleteDyBody;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.DetailsBean;
import com.edu.eduapp.http.bean.DetailsBody;
import com.edu.eduapp.http.bean.DetailsForward;
import com.edu.eduapp.http.bean.DetailsPraise;
import com.edu.eduapp.http.bean.DynamicId;
import com.edu.eduapp.http.bean.ForContentBean;
import com.edu.eduapp.http.bean.ForPrasieBody;
import com.edu.eduapp.http.bean.ForwardBody;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.InviteListInfo;
import com.edu.eduapp.http.bean.InvoiceBean;
import com.edu.eduapp.http.bean.InvoiceBody;
import com.edu.eduapp.http.bean.MsgListBody;
import com.edu.eduapp.http.bean.MsgListNewBean;
import com.edu.eduapp.http.bean.MyCarBdoy;
import com.edu.eduapp.http.bean.MyCarBean;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.NoticeBody;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.PraiseBody;
import com.edu.eduapp.http.bean.Province;
import com.edu.eduapp.http.bean.PushSetBean;
import com.edu.eduapp.http.bean.PushSetBody;
import com.edu.eduapp.http.bean.RefreshDyBean;
import com.edu.eduapp.http.bean.RefreshDyBody;
import com.edu.eduapp.http.bean.RelationshipBean;
import com.edu.eduapp.http.bean.ReportBean;
import com.edu.eduapp.http.bean.ReportBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.RoomMemberBean;
import com.edu.eduapp.http.bean.SaveAlumniBody;
import com.edu.eduapp.http.bean.SaveDynamic;
import com.edu.eduapp.http.bean.SaveQrBody;
import com.edu.eduapp.http.bean.SaveServiceBody;
import com.edu.eduapp.http.bean.SendCodeBody;
import com.edu.eduapp.http.bean.SerchServiceBody;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.http.bean.SubMsgListBean;
import com.edu.eduapp.http.bean.SubMsgListBody;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.http.bean.UpdatePushBody;
import com.edu.eduapp.http.bean.UserFaceBody;
import com.edu.eduapp.http.bean.UserId;
import com.edu.eduapp.http.bean.UserInfoBean;
import com.edu.eduapp.http.bean.bannerBean;
import com.edu.eduapp.http.bean.emergencyBean;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.loginBody;
import com.edu.eduapp.http.bean.phoneBody;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.http.bean.tokenBean;
import com.edu.eduapp.http.bean.tokenBody;
import com.edu.eduapp.http.bean.updateAddressBody;
import com.edu.eduapp.http.bean.updateBean;
import com.edu.eduapp.http.bean.updateBody;
import com.edu.eduapp.http.bean.updatePicBean;
import com.edu.eduapp.http.bean.updatePicBody;
import com.edu.eduapp.utils.picture.UplodePicture;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Relative paths here resolve against the base URL of the Retrofit instance that creates this
 * interface. Parameter order is free because each argument binds by its annotation, so the
 * Map-taking methods can list the body before languageType. A method whose return type is the raw
 * Result leaves the payload type unspecified, so callers should rely only on the wrapper's own
 * fields. refreshToken is the only endpoint without a language segment. uploadPic parses its reply
 * as UplodePicture.uploadBean rather than as a Result. Both uploadPic and uploadInfo send every
 * PartMap entry as a named form field and every list element as a file part.
 */
public interface httpService {
    //账号密码登录
    @Headers("Content-Type: application/json")
    @POST("app/user/login/{languageType}")
    Call<Result<loginBean>> userLogin(@Path("languageType")int languageType, @Body loginBody body);
    //短信登录
    @Headers("Content-Type: application/json")
    @POST("app/user/smsLogin/{languageType}")
    Call<Result<loginBean>> smsLogin(@Path("languageType")int languageType,@Body loginBody body);
    //cas登录
    @Headers("Content-Type: application/json")
    @POST("app/user/casLogin/{languageType}")
    Call<Result<loginBean>> casLogin(@Path("languageType")int languageType,@Body loginBody body);
    //自动登录
    @Headers("Content-Type: application/json")
    @POST("app/user/autoLogin/{languageType}")
    Call<Result<loginBean>> autoLogin(@Path("languageType")int languageType,@Body loginBody body);
    //获取cas信息
    @GET("app/config/getCasConfigInfo/{languageType}")
    Call<Result<CasBean>> getCas(@Path("languageType")int languageType);
    //校验账号
    @Headers("Content-Type: application/json")
    @POST("app/config/checkUserByAccount/{languageType}")
    Call<Result<CheckLoginBean>> checkAccount(@Path("languageType")int languageType,@Body CheckLoginBody body);
    //发送手机验证码
    @Headers("Content-Type: application/json")
    @POST("app/config/sendCode/{languageType}")
    Call<Result<Boolean>> sendCode(@Path("languageType")int languageType,@Body SendCodeBody body);
    /**第二部分**/
    //获取banner图
    @GET("app/service/carouselImgList/{languageType}")
    Call<Result<List<bannerBean>>> getBanner(@Path("languageType")int languageType);
    //获取推荐通知
    @Headers("Content-Type: application/json")
    @POST("app/service/importmentMsg/{languageType}")
    Call<Result<List<NoticeBean>>> importmentMsg(@Path("languageType")int languageType,@Body NoticeBody body);
    //获取热点咨询
    @Headers("Content-Type: application/json")
    @POST("app/service/hotPointMsg/{languageType}")
    Call<Result<List<HotContent>>> hotPointMsg(@Path("languageType")int languageType,@Body NoticeBody body);
    //获取我的服务
    @Headers("Content-Type: application/json")
    @POST("app/service/myServiceList/{languageType}")
    Call<Result<List<MyServiceBean>>> getMyService(@Path("languageType")int languageType,@Body MyCarBdoy body);
    //获取全部服务
    @Headers("Content-Type: application/json")
    @POST("app/service/serviceListByType/{languageType}")
    Call<Result<List<AllServiceBean>>> getAllService(@Path("languageType")int languageType,@Body MyCarBdoy body);
    //保存我的服务
    @Headers("Content-Type: application/json")
    @POST("app/service/saveUserService/{languageType}")
    Call<Result<Boolean>> saveUserService(@Path("languageType")int languageType,@Body SaveServiceBody body);
    //搜索服务
    @Headers("Content-Type: application/json")
    @POST("app/service/serchService/{languageType}")
    Call<Result<List<ServiceInfoBean>>> searchService(@Path("languageType")int languageType,@Body SerchServiceBody body);
    //检测是否有服务
    @Headers("Content-Type: application/json")
    @POST("app/service/checkService/{languageType}")
    Call<Result<Boolean>> checkService(@Path("languageType")int languageType,@Body CheckBody body);
    //获取消息列表
    @Headers("Content-Type: application/json")
    @POST("app/msg/imFrentsList/{languageType}")
    Call<Result<FriendListBean>> getFriendList(@Body Map<String, Object> map,@Path("languageType")int languageType);
    //搜索联系人
    @Headers("Content-Type: application/json")
    @POST("app/msg/searchUser/{languageType}")
    Call<Result<List<ImUserInfoBean>>> searchFriend(@Body Map<String, Object> map,@Path("languageType")int languageType);
    //搜索通讯录好友
    @Headers("Content-Type: application/json")
    @POST("app/userList/queryFrents/{languageType}")
    Call<Result<List<ImUserInfoBean>>> searchContact(@Body Map<String, Object> map,@Path("languageType")int languageType);
    //获取im用户Info
    @Headers("Content-Type: application/json")
    @POST("app/msg/getUserInfo/{languageType}")
    Call<Result<ImUserInfoBean>> getImUserInfo(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //获取组织类型
    @Headers("Content-Type: application/json")
    @POST("app/userList/organizationItem/{languageType}")
    Call<Result<List<OrganizationTypeBean>>> getOrganizationType(@Body Map<String, Object> map,@Path("languageType")int languageType);


    //获取部门列表
    @Headers("Content-Type: application/json")
    @POST("app/userList/deptList/{languageType}")
    Call<Result<DepartmentBean>> getDepartmentList(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //获取部门同事列表
    @Headers("Content-Type: application/json")
    @POST("app/userList/deptColleague/{languageType}")
    Call<Result<List<ColleagueBean>>> getColleagueList(@Body Map<String, Object> map,@Path("languageType")int languageType);


    //获取学生同学列表
    @Headers("Content-Type: application/json")
    @POST("app/userList/classMate/{languageType}")
    Call<Result<List<ClassmateBean>>> getClassmateList(@Body Map<String, Object> map,@Path("languageType")int languageType);


    //获取教师班级
    @Headers("Content-Type: application/json")
    @POST("app/userList/classListByTeacher/{languageType}")
    Call<Result<List<ClassTakeBean>>> getClassTakeList(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //获取我的老师
    @Headers("Content-Type: application/json")
    @POST("app/userList/myTeachers/{languageType}")
    Call<Result<List<TeacherBean>>> getTeacherList(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //创建聊天
    @Headers("Content-Type: application/json")
    @POST("app/msg/addRoomUser/{languageType}")
    Call<Result<CreateGroupBean>> inviteMember(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //获取可选会议成员
    @Headers("Content-Type: application/json")
    @POST("app/msg/meetingChooseUser/{languageType}")
    Call<Result<RoomMemberBean>> getNotInMeetMember(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //拉入群聊界面数据
    @Headers("Content-Type: application/json")
    @POST("app/msg/userBaseInfo/{languageType}")
    Call<Result<List<InviteListInfo>>> inviteUserInfo(@Body Map<String, Object> map,@Path("languageType")int languageType);
    //获取群聊成员
    @Headers("Content-Type: application/json")
    @POST("app/msg/roomMembersList/{languageType}")
    Call<Result<RoomMemberBean>> getRoomMembers(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //获取黑名单列表
    @Headers("Content-Type: application/json")
    @POST("app/userList/blacklist/{languageType}")
    Call<Result<FriendListBean>> getBlackList(@Body Map<String, Object> map,@Path("languageType")int languageType);

    //获取校友筛选条件
    @GET("app/alumni/carouselImgList/{languageType}")
    Call<Result<List<AlumniLabelBean>>> getAllLabel(@Path("languageType")int languageType);
    //获取校友列表
    @Headers("Content-Type: application/json")
    @POST("app/alumni/dynamicListForApp/{languageType}")
    Call<Result<List<AlumniListBean>>> getAlumniList(@Path("languageType")int languageType,@Body AlumniBody body);
    //获取校友通讯录条件
    @Headers("Content-Type: application/json")
    @POST("app/alumni/getAluminUserInfo/{languageType}")
    Call<Result<AlumniUserBean>> getAluminUserInfo(@Path("languageType")int languageType,@Body AlumniUserBody body);
    //保存校友录条件
    @Headers("Content-Type: application/json")
    @POST("app/alumni/saveAlumniUser/{languageType}")
    Call<Result<AlumniBean>> saveAlumniUser(@Path("languageType")int languageType,@Body SaveAlumniBody body);
    //获举报原因
    @GET("app/alumni/getReportReason/{languageType}")
    Call<Result<List<ReportBean>>> getReportReason(@Path("languageType")int languageType);
    //获取校友协议
    @GET("app/alumni/getAlumniContract/{languageType}")
    Call<Result<ContractBean>> getAlumniContract(@Path("languageType")int languageType);

    //校友发布
    @Headers("Content-Type: application/json")
    @POST("app/alumni/saveDynamic/{languageType}")
    Call<Result> saveDynamic(@Path("languageType")int languageType,@Body SaveDynamic body);
    //校友评论动态
    @Headers("Content-Type: application/json")
    @POST("app/alumni/commentDynamic/{languageType}")
    Call<Result<CommentBean>> commentDynamic(@Path("languageType")int languageType,@Body CommentBody body);
    //校友删除动态
    @Headers("Content-Type: application/json")
    @POST("app/alumni/deleteDynamic/{languageType}")
    Call<Result<Integer>> deleteDynamic(@Path("languageType")int languageType,@Body DeleteDyBody body);

    //校友动态详情
    @Headers("Content-Type: application/json")
    @POST("app/alumni/dynamicDetail/{languageType}")
    Call<Result<DetailsBean>> dynamicDetail(@Path("languageType")int languageType,@Body DetailsBody body);

    //点赞
    @Headers("Content-Type: application/json")
    @POST("app/alumni/addFabulous/{languageType}")
    Call<Result<Integer>> prasie(@Path("languageType")int languageType,@Body PraiseBody body);

    //校友个人点赞
    @Headers("Content-Type: application/json")
    @POST("app/alumni/fabulousList/{languageType}")
    Call<Result<List<DetailsPraise>>> fabulousList(@Path("languageType")int languageType,@Body ForPrasieBody body);

    //校友转发列表
    @Headers("Content-Type: application/json")
    @POST("app/alumni/forwardList/{languageType}")
    Call<Result<List<DetailsForward>>> forwardList(@Path("languageType")int languageType,@Body ForPrasieBody body);

    //转发动态
    @Headers("Content-Type: application/json")
    @POST("app/alumni/forwardDynamic/{languageType}")
    Call<Result<Boolean>> forwardDynamic(@Path("languageType")int languageType,@Body ForwardBody body);

    //获取转发人
    @Headers("Content-Type: application/json")
    @POST("app/alumni/getDynamicForwardUser/{languageType}")
    Call<Result<List<ForContentBean>>> getDynamicForwardUser(@Path("languageType")int languageType,@Body DynamicId body);

    //获取校友消息列表
    @Headers("Content-Type: application/json")
    @POST("app/alumni/getMsgListNew/{languageType}")
    Call<Result<List<MsgListNewBean>>> getMsgListNew(@Path("languageType")int languageType,@Body MsgListBody body);

    //举报校友信息
    @Headers("Content-Type: application/json")
    @POST("app/alumni/reportDynamic/{languageType}")
    Call<Result> report(@Path("languageType")int languageType,@Body ReportBody body);
    //更新发布动态
    @Headers("Content-Type: application/json")
    @POST("app/alumni/refreshDynamic/{languageType}")
    Call<Result<RefreshDyBean>> refreshDynamic(@Path("languageType")int languageType,@Body RefreshDyBody body);
    //校友功能是否开启
    @GET("nobody/app/alumni/alumniIsOpne/{languageType}")
    Call<Result<AlumniStatusBean>> alumniIsOpen(@Path("languageType")int languageType);

    //获取模拟banner图
    @GET("nobody/app/service/carouselImgList/{languageType}")
    Call<Result<List<bannerBean>>> getModelBanner(@Path("languageType")int languageType);
    //获取模拟正式activi获取默认服务
    @GET("nobody/app/service/myServiceList/{languageType}")
    @Headers("Content-Type: application/json")
    Call<Result<List<MyServiceBean>>> getModelService(@Path("languageType")int languageType);
    //获取模拟正式activity获取全部服务
    @GET("nobody/app/service/serviceListByType/{languageType}")
    @Headers("Content-Type: application/json")
    Call<Result<List<AllServiceBean>>> getModelAllService(@Path("languageType")int languageType);
    //没有活动获取默认校友页
    @GET("nobody/app/alumni/dynamicListForApp/{languageType}")
    @Headers("Content-Type: application/json")
    Call<Result<List<AlumniListBean>>> getModelAlumniList(@Path("languageType")int languageType);
    //获取模拟通知
    @Headers("Content-Type: application/json")
    @POST("nobody/app/service/importmentMsg/{languageType}")
    Call<Result<List<NoticeBean>>> modelImportmentMsg(@Path("languageType")int languageType,@Body NoticeBody body);
    //获取模拟热点咨询
    @Headers("Content-Type: application/json")
    @POST("nobody/app/service/hotPointMsg/{languageType}")
    Call<Result<List<HotContent>>> modelHotPointMsg(@Path("languageType")int languageType,@Body NoticeBody body);

    //模拟检测是否有服务
    @Headers("Content-Type: application/json")
    @POST("nobody/app/service/checkService/{languageType}")
    Call<Result<Boolean>> modelCheckService(@Path("languageType")int languageType,@Body CheckBody body);

    //刷新token
    @Headers("Content-Type: application/json")
    @POST("app/user/refreshToken")
    Call<Result<tokenBean>> refreshToken(@Body tokenBody body);

    //检测未读数
    @Headers("Content-Type: application/json")
    @POST("app/alumni/unReadMsgNum/{languageType}")
    Call<Result<Integer>> unReadMsgNum(@Path("languageType")int languageType,@Body UserId body);

    //用户是否初始化校友主页
    @Headers("Content-Type: application/json")
    @POST("app/alumni/userIsInit/{languageType}")
    Call<Result<InitAlumniBean>> userIsInit(@Path("languageType")int languageType,@Body UserId body);


    //添加校友群组
    @Headers("Content-Type: application/json")
    @POST("app/alumni/addAlumniRooms/{languageType}")
    Call<Result<Boolean>> addAlumniRooms(@Path("languageType")int languageType,@Body AddRoomBody body);

    //获取用户资料
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getPersonalInformation/{languageType}")
    Call<Result<UserInfoBean>> getUserInfo(@Path("languageType")int languageType,@Body MyCarBdoy body);

    //获取收件地址
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getAddressConfig/{languageType}")
    Call<Result<AddressBean>> getAddressConfig(@Path("languageType")int languageType);

    //获取车主信息
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getCarByUserId/{languageType}")
    Call<Result<List<MyCarBean>>> getCarByUserId(@Path("languageType")int languageType,@Body MyCarBdoy body);

    //新增车牌
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/insertCar/{languageType}")
    Call<Result> addCar(@Path("languageType")int languageType,@Body AddCarBody body);

    //删除车
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/deleteCarByUserId/{languageType}")
    Call<Result> deleteCar(@Path("languageType")int languageType,@Body DeleteBody body);

    //获取车牌地区
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getCarToProvince/{languageType}")
    Call<Result<List<Province>>> getProvince(@Path("languageType")int languageType);

    //获取个人应用详情
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getAppDetails/{languageType}")
    Call<Result<AppDetailsBean>> getAppDetails(@Path("languageType")int languageType);
    //获取我的收藏
    @Headers("Content-Type: application/json")
    @POST("app/service/mpMsgListByUser/{languageType}")
    Call<Result<List<SubMsgListBean>>> mpMsgListByUser(@Path("languageType")int languageType,@Body SubMsgListBody body);

    //更新个人资料
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/updateAddress/{languageType}")
    Call<Result> updateAddress(@Path("languageType")int languageType,@Body updateAddressBody body);

    //添加收藏
    @Headers("Content-Type: application/json")
    @POST("app/service/changeServiceStore/{languageType}")
    Call<Result<Integer>> changeServiceStore(@Path("languageType")int languageType,@Body CollectionBody body);

    //服务是否以收藏
    @Headers("Content-Type: application/json")
    @POST("app/service/serviceIsStore/{languageType}")
    Call<Result<Integer>> serviceIsStore(@Path("languageType")int languageType,@Body CollectionBody body);

    //修改隐私
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/updatePushSet/{languageType}")
    Call<Result> updatePushSet(@Path("languageType")int languageType,@Body UpdatePushBody body);

    //获取隐私
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getPushSet/{languageType}")
    Call<Result<PushSetBean>> getPushSet(@Path("languageType")int languageType,@Body PushSetBody body);

    //校验二维码
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/checkQrcodeInfo/{languageType}")
    Call<Result<Integer>> checkQrcodeInfo(@Path("languageType")int languageType,@Body SaveQrBody body);

    //保存二维码
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/saveQrcodeInfo/{languageType}")
    Call<Result<Boolean>> saveQrCodeInfo(@Path("languageType")int languageType,@Body SaveQrBody body);

    //获取开票信息
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getInvoice/{languageType}")
    Call<Result<List<InvoiceBean>>> getInvoice(@Path("languageType")int languageType,@Body InvoiceBody body);

    //获取注册置顶消息
    @GET("app/config/getAcountReminder/{languageType}")
    Call<Result<reminderBean>> getAcountReminder(@Path("languageType")int languageType);
    //修改手机号
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/updatePhone/{languageType}")
    Call<Result> updatePhone(@Path("languageType")int languageType,@Body phoneBody body);

    //alumni校友图片上传
    @Multipart
    @POST()
    Call<UplodePicture.uploadBean> uploadPic(@Url String url,@PartMap Map<String, RequestBody > params,@Part List<MultipartBody.Part> file);
    //upload
    @Multipart
    @POST()
    Call<Result> uploadInfo(@Url String url, @PartMap Map<String, RequestBody > params,@Part List<MultipartBody.Part> file);

    //检测当前的启动页
    @Headers("Content-Type: application/json")
    @POST("app/config/checkStartImg/{languageType}")
    Call<Result<updatePicBean>> checkStartImg(@Path("languageType")int languageType,@Body updatePicBody body);

    //检测当前的版本号
    @Headers("Content-Type: application/json")
    @POST("app/config/checkUpdate/{languageType}")
    Call<Result<updateBean>> checkUpdate(@Path("languageType")int languageType,@Body updateBody body);

    //保存人像信息
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/saveUserFaceStatus/{languageType}")
    Call<Result<Boolean>> saveUserFaceStatus(@Path("languageType")int languageType,@Body UserFaceBody body);

    //获取紧急联系人关系列表
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/getEmergencyList/{languageType}")
    Call<Result<List<RelationshipBean>>> getEmergencyList(@Path("languageType")int languageType);

    //获取紧急联系人
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/emergencyList/{languageType}")
    Call<Result<List<emergencyBean>>> emergencyList(@Path("languageType")int languageType,@Body MyCarBdoy body);

    //删除紧急联系人
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/deleteEmergency/{languageType}")
    Call<Result> deleteEmergency(@Path("languageType")int languageType,@Body DeleteBody body);

    //添加或编辑紧急联系人
    @Headers("Content-Type: application/json")
    @POST("app/personalInfo/operationEmergency/{languageType}")
    Call<Result> changeEmergency(@Path("languageType")int languageType,@Body ChangeEGBody body);
}

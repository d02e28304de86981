/*
 * Static helpers that send requests to the WeChat app through its open SDK. One opens a mini
 * program, with an optional path and type; the other asks the user for a subscribe message. Each
 * call creates a fresh IWXAPI and shows a toast when sendReq returns false.
 */
package com.edu.eduapp.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.edu.eduapp.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @description 微信相关工具
 */
public class WXUtil {

    /**
     * 启动小程序进入指定页面
     */
    public static void launchApplet(Context context, String userName, String path, String type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // An empty path leaves req.path unset, so the mini program opens at its default page.
        if (!TextUtils.isEmpty(path)) req.path = path;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (!TextUtils.isEmpty(type))
            req.miniprogramType = Integer.valueOf(type);// 可选打开 开发版，体验版和正式版
        if (!api.sendReq(req)) {
            ToastUtil.show("打开小程序失败");
        }
    }

    public static void sendMsg(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // The request is sent only when the installed WeChat reports a supported API level at or
        // above this fixed threshold; otherwise the user is asked to update.
        boolean isSupportWx = wxapi.getWXAppSupportAPI() >= 620756998;
        if (isSupportWx) {
            SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.scene = 1000;
            req.templateID = "rUooiv5wt0EeDhJLhpI2cF-pCwA9c-sz5Ol4aylLr8s";
            req.reserved = "abcAbc";
            // The SDK delivers the reply to WXEntryActivity.onResp, which posts a WXCallBackEvent
            // on success.
            if (!wxapi.sendReq(req)) {
                ToastUtil.show("操作失败");
            }
        } else {
            ToastUtil.show("请安装最新版微信！");
        }
    }
}

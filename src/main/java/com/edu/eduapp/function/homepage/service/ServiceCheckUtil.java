/*
 * Decides whether a tapped service may be opened and then launches it. checkService asks the
 * server for permission, using a device-only request when no user is logged in and a user-specific
 * request otherwise. If permission is granted, accessWay picks the target: a WebView page
 * (possibly after fetching a CAS ticket or appending combStr), a subscription page, a mini-program
 * via WXUtil, or another installed app via startApp. All launches use the Context given to the
 * constructor, and the two dialog methods share the dialog field, so dismissPromptDialog only acts
 * after showPromptDialog has created one.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.edu.eduapp.R;
import com.edu.eduapp.dialog.LoadingDialog;
import com.edu.eduapp.function.LoginTipsActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CheckBody;
import com.edu.eduapp.http.bean.ExtInfo;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.wxapi.WXUtil;

import java.util.Iterator;

import net.belterio.facefingerprint.httpnetwork.InterfaceData;
import net.belterio.facefingerprint.httpnetwork.bean.STInfoBean;

import org.json.JSONObject;

public class ServiceCheckUtil {
    /**
     * Used for every startActivity call, for reading saved user values and for resolving packages,
     * so it must be able to start activities.
     */
    private Context context;
    /**
     * Host for the loading dialog; only showPromptDialog uses it.
     */
    private FragmentManager manager;
    /**
     * Holds the most recently shown loading dialog so that dismissPromptDialog can close it; it is
     * null until showPromptDialog succeeds.
     */
    private LoadingDialog dialog;

    /**
     * Neither argument is checked here; a null context fails later, inside the network callbacks.
     */
    public ServiceCheckUtil(Context context, FragmentManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * 检测应用服务是否可以使用
     */
    public void checkService(final ServiceInfoBean infoBean) {
        // All values are copied before the asynchronous request so that the callbacks can use
        // them. extInfo is only read for accessWay 23, 24 and 25, and those branches dereference
        // it without a null check.
        final int accessWay = infoBean.accessWay;
        final String serviceId = infoBean.getId();
        final String serviceName = infoBean.getServiceName();
        final String url = infoBean.getServiceUrl();
        final String icon = infoBean.getServiceIcon();
        final ExtInfo extInfo = infoBean.getExtInfo();
        // 未登录
        if (UserSPUtil.notLogin(context)) {
            // The not-logged-in request carries only the service id and the device model, with no
            // user id.
            CheckBody body = new CheckBody();
            body.setServiceId(serviceId);
            body.setDeviceType(Build.MODEL);
            httpHelper.getInstance().modelCheckService(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<Boolean>>() {
                @Override
                public void onSuccess(Result<Boolean> result) {
                    if (result.getStatus() == 1000) { // 检测通过
                        // Status 1000 with a false result means the service is refused, so only a
                        // toast is shown.
                        if (!result.getResult()) {
                            ToastUtil.show(R.string.edu_app_no_useed);
                            return;
                        }
                        // These access ways match those of the logged-in path below, so changes to
                        // one should be mirrored in the other.
                        if (accessWay == 23) { // 公众号
                            Intent wxPublic = new Intent(context, WXSubscribeActivity.class);
                            wxPublic.putExtra("title", infoBean.getServiceName());
                            wxPublic.putExtra("topTip", extInfo.getWXMPTop());// 顶部提示语
                            wxPublic.putExtra("bottomTip", extInfo.getWXMPBottom());// 底部提示语；
                            wxPublic.putExtra("url", extInfo.getWXMPImg());// 二维码地址；
                            context.startActivity(wxPublic);

                        } else if (accessWay == 24) {
                            WXUtil.launchApplet(context, extInfo.getWXAPPId(), extInfo.getWXAPPURL(), extInfo.getWXAPPType());
                        } else if (accessWay == 25) {
                            startApp(extInfo);
                        } else {
                            // When no user is logged in, any other accessWay, including 4 and 5,
                            // falls back to opening the raw url with no ticket or combStr added.
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("name", serviceName);
                            intent.putExtra("url", url);
                            intent.putExtra("serviceId", serviceId);
                            intent.putExtra("icon", icon);
                            context.startActivity(intent);
                        }

                    } else if (result.getStatus() == 5002) {
                        // The server returned 5002, so the user is sent to the login prompt screen
                        // instead of the service.
                        Intent intent = new Intent(context, LoginTipsActivity.class);                        context.startActivity(intent);
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
            return;
        }
        CheckBody body = new CheckBody();
        // The logged-in request adds the saved userId to the same fields that the not-logged-in
        // request sends.
        body.setUserId(UserSPUtil.getString(context, "userId"));
        body.setServiceId(serviceId);
        body.setDeviceType(Build.MODEL);
        httpHelper.getInstance().checkService(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<Boolean>>() {
            @Override
            public void onSuccess(final Result<Boolean> result) {
                // 用户检测通过，可以访问App
                if (result.getStatus() == 1000 && !result.getResult()) {
                    // This only rejects when status is 1000 and the result is false; any other
                    // status is handled by the else branch further down.
                    ToastUtil.show(R.string.edu_app_no_useed);
                    return;
                }
                // The WebView intent is built before the status check but is used only inside the
                // status-1000 branch; each sub-branch adds its own "url" extra.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", serviceName);
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("icon", icon);
                if (result.getStatus() == 1000) {
                    // Keeps the first 22 characters of the literal as the prefix that marks
                    // in-house CAS hosts.
                    String casPrefix = "http://app.uni.example/".substring(0, 22);
                    if (accessWay == 4) { // cas的凭据
                        // 获取CAS 的ST凭据请求
                        if (url.contains(casPrefix)) { // 自己公司的
                            // Ticket lookup for in-house hosts uses the shared prefix, not the
                            // full service url, and the listener receives the result object in
                            // objs.
                            InterfaceData.getInstance().getSTinfo(casPrefix, (responseType, status, statusMsg, objs) -> {
                                if (status == 1000) {
                                    STInfoBean bean = (STInfoBean) objs;
                                    bean.getSt();
                                    // The original service url is appended after the ticket href
                                    // as the modelName value, so the page can land on the
                                    // requested service once authenticated.
                                    String finalUrl = bean.getHref() + "&modelName=SERVICE_CENTER-" + url;
                                    Log.d("retrofitCallBack", "自己公司的cas onSuccess: 4:" + url);
                                    intent.putExtra("url", finalUrl);
                                    context.startActivity(intent);
                                } else {
                                    // If the ticket lookup fails, the user sees the error screen
                                    // with the service name and original url instead of a WebView.
                                    Intent errorIntent = new Intent(context, ErrorUrlActivity.class);
                                    errorIntent.putExtra("name", serviceName);
                                    errorIntent.putExtra("url", url);
                                    context.startActivity(errorIntent);
                                }
                            });
                        } else { // 其他公司的cas凭据
                            // For other hosts, the full service url is sent for the ticket lookup,
                            // and the returned href is opened without any change.
                            InterfaceData.getInstance().getSTinfo(url, (responseType, status, statusMsg, objs) -> {
                                if (status == 1000) {
                                    STInfoBean bean = (STInfoBean) objs;
                                    Log.d("retrofitCallBack", "其他公司的cas onSuccess: 4:" + url);
                                    intent.putExtra("url", bean.getHref());
                                    context.startActivity(intent);
                                } else {
                                    Intent errorIntent = new Intent(context, ErrorUrlActivity.class);
                                    errorIntent.putExtra("name", serviceName);
                                    errorIntent.putExtra("url", url);
                                    context.startActivity(errorIntent);
                                }
                            });
                        }
                    } else if (accessWay == 5) { // 拼接 combStr 参数
                        String superUrl;
                        if (url.contains("?") || url.contains("&")) { // 已有参数，用 & 拼接
                            superUrl = url + "&combStr=" + UserSPUtil.getString(context, "combStr");
                        } else { // 无参数，用 ? 拼接
                            superUrl = url + "?combStr=" + UserSPUtil.getString(context, "combStr");
                        }
                        Log.d("retrofitCallBack", "onSuccess: 5:" + url);
                        intent.putExtra("url", superUrl);
                        context.startActivity(intent);
                    } else if (accessWay == 6) { // 直接打开链接
                        // The url is opened as it is, with no ticket and no extra parameters.
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else if (accessWay == 23) { // 公众号
                        Intent wxPublic = new Intent(context, WXSubscribeActivity.class);
                        wxPublic.putExtra("title", infoBean.getServiceName());
                        wxPublic.putExtra("topTip", extInfo.getWXMPTop());
                        wxPublic.putExtra("bottomTip", extInfo.getWXMPBottom());
                        wxPublic.putExtra("url", extInfo.getWXMPImg());
                        context.startActivity(wxPublic);

                    } else if (accessWay == 24) {
                        WXUtil.launchApplet(context, extInfo.getWXAPPId(), extInfo.getWXAPPURL(), extInfo.getWXAPPType());
                    } else if (accessWay == 25) {
                        startApp(extInfo);
                    } else {
                        // Unlike the not-logged-in path, a logged-in user with an unknown
                        // accessWay gets the "not usable" toast rather than a WebView.
                        ToastUtil.show(R.string.edu_app_no_useed);
                    }
                } else {
                    // Any status other than 1000 shows the server message, with no navigation.
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 从App跳转到App
     * <p>
     * APPAndroidPackageName 包名
     * <p>
     * APPAndroidPageUrl  需要跳转到的应用中页面的全限定类名，为空时打开应用首页
     * <p>
     * APPAndroidPageParams: 需要传递的参数，json 格式的
     */
    private void startApp(ExtInfo info) {
        // Resolution order: a missing package name stops with a toast; if the app is not
        // installed, its download url opens; if the app is installed, either its launch screen or
        // the named activity opens.
        String packageName = info.getAPPAndroidPackageName();
        String targetPage = info.getAPPAndroidPageUrl();
        if (TextUtils.isEmpty(packageName)) {
            ToastUtil.show("未配置包名！");
            return;
        }
        //先检查是否安装该应用
        boolean isInstall = checkPackInfo(packageName);
        // The download url is opened with a generic ACTION_VIEW intent, so whatever handles the
        // url (normally a browser or store) takes over.
        if (!isInstall) { //跳转下载地址
            if (TextUtils.isEmpty(info.getAPPAndroidAppUrl())) {
                ToastUtil.show("未配置下载地址！");
                return;
            }
            Uri uri = Uri.parse(info.getAPPAndroidAppUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(targetPage)) { //打开首页
            //根据包名打开首页
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package has no launcher activity; in
            // that case nothing happens and no message is shown.
            if (intent != null) {
                // The new-task flag lets the other app start in its own task, even from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            //启动Android 应用的二级页面
            try {
                // targetPage must be a fully qualified activity class name inside packageName,
                // because it is used directly as the component class.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                //包名  页面
                ComponentName componentName = new ComponentName(packageName, targetPage);
                intent.setComponent(componentName);//显式跳转
                //需要传递的参数
                try {
                    // The params string must be a JSON object. If it is empty or invalid, this
                    // inner catch logs the error and the activity still opens without extras.
                    JSONObject jsonObject = new JSONObject(info.getAPPAndroidPageParams());
                    Iterator<String> it = jsonObject.keys();//获取所有的键
                    while (it.hasNext()) {
                        String key = it.next();
                        // Every value is passed as a String through optString, so numbers and
                        // booleans in the JSON arrive as text, for example {"id":5} gives extra
                        // "id" = "5".
                        intent.putExtra(key, jsonObject.optString(key));
                    }
                } catch (Exception e) {
                    Log.e("数据错误", "startApp: " + e.getMessage());
                }
                // startActivity throws if no such activity exists or if it cannot be started; the
                // outer catch logs that instead of crashing.
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("service", "onClick: " + e.getMessage());
            }
        }
    }

    //检查是否安装该应用
    private boolean checkPackInfo(String packName) {
        // getPackageInfo throws NameNotFoundException for an unknown package; the catch leaves
        // packageInfo null, so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (Exception e) {
            Log.e("service", "checkPackInfo: " + e.getMessage());
        }
        return packageInfo != null;
    }

    /**
     * Each call creates a new LoadingDialog and replaces the reference held in dialog.
     */
    public void showPromptDialog() {
        try {
            dialog = new LoadingDialog();
            Bundle bundle = new Bundle();
            // Passes an "OnTouch" flag of true to the dialog through its arguments; how the dialog
            // uses it is decided inside LoadingDialog.
            bundle.putBoolean("OnTouch", true);
            dialog.setArguments(bundle);
            // The tag is this class's simple name. Exceptions from showing, such as an
            // IllegalStateException after the host state is saved, are logged rather than thrown.
            dialog.show(manager, this.getClass().getSimpleName());
        } catch (Exception e) {
            Log.e("C", "showPromptDialog: " + e.getMessage());
        }
    }

    public void dismissPromptDialog() {
        try {
            // Does nothing if showPromptDialog was never called or failed before assigning dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("C", "dismissPromptDialog: " + e.getMessage());
        }
    }

}

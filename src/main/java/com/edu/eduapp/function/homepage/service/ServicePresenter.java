/*
 * Loads the home page content in sequence and passes each result to a serviceLisenter, caching
 * successful results as JSON in shared preferences. There are two parallel chains: getBanner,
 * getMyService, getNotice and getHotMsg send the saved userId, while the Model variants send no
 * user id. When isGetAll is true, each step starts the next one after both success and failure, so
 * one failed request does not stop later sections from loading. Only the hot-message step calls
 * finishRefresh, which ends a refresh cycle, and its page argument decides whether results replace
 * or extend the list.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.edu.eduapp.adapter.HotContent;
import com.edu.eduapp.dialog.LoadingDialog;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.MyCarBdoy;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.NoticeBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.bannerBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * All network replies arrive through CallBack, and the class passes them on to the listener,
 * caches them or shows toasts, but it stores no list state of its own.
 */
public class ServicePresenter {
    private Context context;
    /**
     * Serializes each successful result into the cache strings stored under "banner", "myService",
     * "notice" and "HotContent".
     */
    private Gson gson;
    private FragmentManager manager;
    /**
     * Receives every result; the presenter never checks it for null, so it must be set before any
     * request is made.
     */
    private serviceLisenter lisenter;
    /**
     * Latest loading dialog, shared by showPromptDialog and dismissPromptDialog.
     */
    private LoadingDialog dialog;

    public ServicePresenter(Context context, FragmentManager manager, Gson gson, serviceLisenter serviceLisenter) {
        this.context = context;
        this.manager = manager;
        this.gson = gson;
        this.lisenter = serviceLisenter;
    }

    /**
     * A null list in banner, myService or updateNotice means there is nothing to show;
     * implementations must handle null as well as real lists.
     */
    public interface serviceLisenter {
        void banner(List<bannerBean> banners);

        void myService(List<MyServiceBean> services);

        void updateNotice(List<NoticeBean> notices);

        void initHotMsg(List<HotContent> stringList);

        void addHotMsg(List<HotContent> stringList);

        /**
         * Called once each hot-message request ends, whether it succeeds or fails.
         */
        void finishRefresh();

        /**
         * Called when page 1 of hot messages returns status 1002.
         */
        void emptyDate(String msg);

        /**
         * Called when a page after the first returns status 1002, which is how the end of paging
         * is signalled.
         */
        void noMoreDate(String msg);
    }

    /**
     * Banners are cached in ConfigUtil, while the other sections are cached in UserSPUtil.
     */
    public void getBanner(final boolean isGetAll) {
        // 轮换图
        httpHelper.getInstance().getBanner(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<bannerBean>>>() {
            @Override
            public void onSuccess(Result<List<bannerBean>> result) {

                // Status 1000 caches and delivers the list, 1002 delivers null, and any other
                // status only shows a toast, leaving the listener's banner unchanged.
                if (result.getStatus() == 1000) {
                    ConfigUtil.putString(context, "banner", gson.toJson(result.getResult()));
                    lisenter.banner(result.getResult());
                } else if (result.getStatus() == 1002) {
                    lisenter.banner(null);
                } else {
                    ToastUtil.show(result.getMsg());
                }
                // Continues the chain with the user's own services.
                if (isGetAll) {
                    // 加载我的服务
                    getMyService(isGetAll);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                if (isGetAll) {
                    // 加载我的服务
                    getMyService(isGetAll);
                }
            }
        });
    }


    /**
     * Same handling as getBanner, but it uses the model banner endpoint and continues with
     * getModelService instead.
     */
    public void getModelBanner(final boolean isGetAll) {
        // 轮换图
        httpHelper.getInstance().getModelBanner(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<bannerBean>>>() {
            @Override
            public void onSuccess(Result<List<bannerBean>> result) {
                if (result.getStatus() == 1000) {
                    ConfigUtil.putString(context, "banner", gson.toJson(result.getResult()));
                    lisenter.banner(result.getResult());
                } else if (result.getStatus() == 1002) {
                    lisenter.banner(null);
                } else {
                    ToastUtil.show(result.getMsg());
                }
                if (isGetAll) {
                    // 加载我的服务
                    getModelService(isGetAll);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                if (isGetAll) {
                    // 加载我的服务
                    getModelService(isGetAll);
                }
            }
        });
    }

    /**
     * The request body is built from the saved userId.
     */
    public void getMyService(final boolean isGetAll) {
        // 我的服务
        httpHelper.getInstance().getMyService(LanguageUtil.getLanguage(context), new MyCarBdoy(UserSPUtil.getString(context, "userId"))).enqueue(new CallBack<Result<List<MyServiceBean>>>() {
            @Override
            public void onSuccess(Result<List<MyServiceBean>> result) {
                if (result.getStatus() == 1000) {
                    // This list is edited in place before it is cached and delivered, so the cache
                    // and the listener both receive the trimmed list.
                    List<MyServiceBean> services = result.getResult();
                    // 最多保留前 29 个服务
                    if (services.size() > AppHallActivity.MAX) {
                        // Removes items from the end down to index MAX. For example, with a limit
                        // of 29 and 31 items, indices 30 and 29 are removed, leaving indices 0 to
                        // 28.
                        for (int i = services.size() - 1; i >= 0; i--) {
                            // Exits as soon as the index falls below the limit, so items before it
                            // are never touched.
                            if (i < AppHallActivity.MAX) {
                                break;
                            }
                            services.remove(i);
                        }
                    }
                    UserSPUtil.putString(context, "myService", gson.toJson(services));
                    lisenter.myService(services);
                } else if (result.getStatus() == 1002) {
                    lisenter.myService(null);
                } else {
                    ToastUtil.show(result.getMsg());
                }
                if (isGetAll) {
                    // 加载公告
                    getNotice(isGetAll);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                if (isGetAll) {
                    // 加载公告
                    getNotice(isGetAll);
                }
            }
        });
    }

    /**
     * Unlike getMyService, the list is cached and delivered without being trimmed to
     * AppHallActivity.MAX.
     */
    public void getModelService(final boolean isGetAll) {
        // 我的服务
        httpHelper.getInstance().getModelService(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<MyServiceBean>>>() {
            @Override
            public void onSuccess(Result<List<MyServiceBean>> result) {
                if (result.getStatus() == 1000) {
                    UserSPUtil.putString(context, "myService", gson.toJson(result.getResult()));
                    lisenter.myService(result.getResult());
                } else if (result.getStatus() == 1002) {
                    lisenter.myService(null);
                } else {
                    ToastUtil.show(result.getMsg());
                }
                if (isGetAll) {
                    // 加载公告
                    getModelNotice(isGetAll);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                if (isGetAll) {
                    // 加载公告
                    getModelNotice(isGetAll);
                }
            }
        });
    }

    //  获取公告
    private void getNotice(final boolean isGetAll) {
        // Always asks for the first page of ten notices; notices have no paging beyond that.
        NoticeBody noticeBody = new NoticeBody();
        noticeBody.setUserId(UserSPUtil.getString(context, "userId"));
        noticeBody.setPageIndex(1);
        noticeBody.setPageSize(10);
        httpHelper.getInstance().importmentMsg(LanguageUtil.getLanguage(context), noticeBody).enqueue(new CallBack<Result<List<NoticeBean>>>() {

            @Override
            public void onSuccess(Result<List<NoticeBean>> result) {
                if (result.getStatus() == 1000) {
                    UserSPUtil.putString(context, "notice", gson.toJson(result.getResult()));
                    lisenter.updateNotice(result.getResult());
                } else if (result.getStatus() == 1002) {
                    lisenter.updateNotice(null);
                } else {
                    // Unlike the banner and service steps, an unexpected status still sends null
                    // to the listener, so the notice area is cleared as well as a toast being
                    // shown.
                    lisenter.updateNotice(null);
                    ToastUtil.show(result.getMsg());
                }
                // The chain always ends by loading the first page of hot messages, which replaces
                // that list.
                if (isGetAll) {
                    //加载热点信息
                    getHotMsg(1);
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.updateNotice(null);
                ToastUtil.show(msg);
                if (isGetAll) {
                    //加载热点信息
                    getHotMsg(1);
                }
            }
        });
    }

    //  获取公告
    private void getModelNotice(final boolean isGetAll) {
        // Builds the same request as getNotice but without setting a user id.
        NoticeBody noticeBody = new NoticeBody();
        noticeBody.setPageIndex(1);
        noticeBody.setPageSize(10);
        httpHelper.getInstance().modelImportmentMsg(LanguageUtil.getLanguage(context), noticeBody).enqueue(new CallBack<Result<List<NoticeBean>>>() {
            @Override
            public void onSuccess(Result<List<NoticeBean>> result) {
                if (result.getStatus() == 1000) {
                    UserSPUtil.putString(context, "notice", gson.toJson(result.getResult()));
                    lisenter.updateNotice(result.getResult());
                } else if (result.getStatus() == 1002) {
                    lisenter.updateNotice(null);
                } else {
                    lisenter.updateNotice(null);
                    ToastUtil.show(result.getMsg());
                }
                // The model chain ends on the model hot-message endpoint, so a full refresh stays
                // on one chain.
                if (isGetAll) {
                    //加载热点信息
                    getModelHotMsg(1);
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.updateNotice(null);
                ToastUtil.show(msg);
                if (isGetAll) {
                    //加载热点信息
                    getModelHotMsg(1);
                }
            }
        });
    }

    /**
     * page starts at 1; callers pass higher pages to load more, and each page holds ten items.
     */
    public void getHotMsg(final int page) {
        NoticeBody noticeBody = new NoticeBody();
        noticeBody.setUserId(UserSPUtil.getString(context, "userId"));
        noticeBody.setPageIndex(page);
        noticeBody.setPageSize(10);
        httpHelper.getInstance().hotPointMsg(LanguageUtil.getLanguage(context), noticeBody).enqueue(new CallBack<Result<List<HotContent>>>() {
            @Override
            public void onSuccess(Result<List<HotContent>> result) {
                // finishRefresh runs before the status is checked, so the refresh indicator stops
                // even when an error toast is shown.
                lisenter.finishRefresh();
                if (result.getStatus() == 1000) {
                    // Page 1 replaces the list and refreshes the cache; later pages are appended
                    // and are not cached.
                    if (page == 1) {
                        UserSPUtil.putString(context, "HotContent", gson.toJson(result.getResult()));
                        lisenter.initHotMsg(result.getResult());
                    } else {
                        lisenter.addHotMsg(result.getResult());
                    }
                } else if (result.getStatus() == 1002) {
                    // Status 1002 means empty on page 1 and no more data on later pages; the
                    // server message is passed on in both cases.
                    if (page == 1) {
                        lisenter.emptyDate(result.getMsg());
                    } else {
                        lisenter.noMoreDate(result.getMsg());
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                // On transport failure only the toast and finishRefresh happen, so the current
                // list and paging state are left as they were.
                lisenter.finishRefresh();
            }
        });
    }

    /**
     * Mirrors getHotMsg, including the page-1 cache rule, but sends no user id and calls the model
     * hot-message endpoint.
     */
    public void getModelHotMsg(final int page) {
        NoticeBody noticeBody = new NoticeBody();
        noticeBody.setPageIndex(page);
        noticeBody.setPageSize(10);
        httpHelper.getInstance().modelHotPointMsg(LanguageUtil.getLanguage(context), noticeBody).enqueue(new CallBack<Result<List<HotContent>>>() {
            @Override
            public void onSuccess(Result<List<HotContent>> result) {
                lisenter.finishRefresh();
                if (result.getStatus() == 1000) {
                    if (page == 1) {
                        UserSPUtil.putString(context, "HotContent", gson.toJson(result.getResult()));
                        lisenter.initHotMsg(result.getResult());
                    } else {
                        lisenter.addHotMsg(result.getResult());
                    }
                } else if (result.getStatus() == 1002) {
                    if (page == 1) {
                        lisenter.emptyDate(result.getMsg());
                    } else {
                        lisenter.noMoreDate(result.getMsg());
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                lisenter.finishRefresh();
            }
        });
    }


    /**
     * Works the same way as the helper in ServiceCheckUtil; each presenter keeps its own dialog
     * reference, so dismiss must be called on the same presenter that showed the dialog.
     */
    public void showPromptDialog() {
        try {
            dialog = new LoadingDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("OnTouch", true);
            dialog.setArguments(bundle);
            dialog.show(manager, this.getClass().getSimpleName());
        } catch (Exception e) {
            Log.d("cc", "showPromptDialog: " + e.getMessage());
        }
    }

    /**
     * A no-op until showPromptDialog has assigned a dialog; exceptions are logged at debug level.
     */
    public void dismissPromptDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("cc", "dismissPromptDialog: " + e.getMessage());
        }
    }
}

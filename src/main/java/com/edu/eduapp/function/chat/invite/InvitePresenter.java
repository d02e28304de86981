/*
 * Fetches invite-related directory data from the server and passes each answer to a view callback.
 * Each request method builds a parameter map, sends it through httpHelper with the language from
 * LanguageUtil, and enqueues the call, so the method returns before any result arrives. In each
 * callback, status 1000 delivers the payload, any other status delivers result.getMsg() to
 * onError, and a CallBack failure delivers its message to the same onError. The first five
 * requests report to DeptView and searchContact reports to SearchView, so a presenter built with
 * one view may only be used for that view's requests, since the other field stays null.
 */
package com.edu.eduapp.function.chat.invite;

import android.content.Context;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InvitePresenter {
    private Context context;
    /**
     * Only one of deptView and searchView is set, depending on which constructor ran; the other is
     * null for the presenter's whole life.
     */
    private DeptView deptView;
    private SearchView searchView;

    /**
     * Binds to a DeptView for the department, colleague, class, classmate and teacher requests;
     * searchView stays null.
     */
    InvitePresenter(Context context, DeptView deptView) {
        this.context = context;
        this.deptView = deptView;
    }

    /**
     * Binds to a SearchView, as InviteSearchActivity does, so only searchContact may be called on
     * such a presenter.
     */
    InvitePresenter(Context context, SearchView searchView) {
        this.context = context;
        this.searchView = searchView;
    }


    /**
     * 获取分组树
     *
     * @param code
     */
    void getDepartmentList(String code) {
        Map<String, Object> params = new HashMap<>();
        // The code is written to the debug log before the request is built.
        LogUtil.d(getClass(), code);
        params.put("code", code);
        // The context is kept only to look up the request language for each call.
        httpHelper.getInstance().getDepartmentList(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<DepartmentBean>>() {
            @Override
            public void onSuccess(Result<DepartmentBean> result) {
                // 1000 is the success status checked by every request in this class; any other
                // status is reported as an error carrying the server's message.
                if (result.getStatus() == 1000) {
                    deptView.onDepartmentResponse(result.getResult());
                } else {
                    deptView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                // The failure text from CallBack goes to the same onError as server-side errors,
                // so the view cannot tell the two apart.
                deptView.onError(apiMessage);
            }
        });
    }

    /**
     * 获取同事列表
     *
     * @param userId 用户Id
     */
    void getColleagueList(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        httpHelper.getInstance().getColleagueList(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ColleagueBean>>>() {
            @Override
            public void onSuccess(Result<List<ColleagueBean>> result) {
                if (result.getStatus() == 1000) {
                    deptView.onColleagueResponse(result.getResult());
                } else {
                    deptView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                deptView.onError(apiMessage);
            }
        });
    }


    /**
     * 获取授课班级
     *
     * @param keyId 用户Id
     */
    void getClassTakeList(String keyId) {
        Map<String, Object> params = new HashMap<>();
        // The user id is sent under the key keyId here, unlike the userId key used by the other
        // requests.
        params.put("keyId", keyId);
        httpHelper.getInstance().getClassTakeList(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ClassTakeBean>>>() {
            @Override
            public void onSuccess(Result<List<ClassTakeBean>> result) {
                if (result.getStatus() == 1000) {
                    deptView.onClassTakeResponse(result.getResult());
                } else {
                    deptView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                deptView.onError(apiMessage);
            }
        });
    }

    /***
     * 获取同学圈列表
     * @param userId 用户Id
     * @param type   搜索类型
     * @param classCode  搜索类型code
     */
    void getClassmateList(String userId, int type, String classCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // type goes in as an int and classCode as given; the view passes both straight through to
        // the server.
        params.put("type", type);
        params.put("classCode", classCode);
        httpHelper.getInstance().getClassmateList(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ClassmateBean>>>() {
            @Override
            public void onSuccess(Result<List<ClassmateBean>> result) {
                if (result.getStatus() == 1000) {
                    deptView.onClassmateResponse(result.getResult());
                } else {
                    deptView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                deptView.onError(apiMessage);
            }
        });
    }

    /***
     * 获取授课班级老师
     * @param userId 用户Id
     */
    void getTeacher(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        httpHelper.getInstance().getTeacherList(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<TeacherBean>>>() {
            @Override
            public void onSuccess(Result<List<TeacherBean>> result) {
                if (result.getStatus() == 1000) {
                    deptView.onTeacher(result.getResult());
                } else {
                    deptView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                deptView.onError(apiMessage);
            }
        });
    }
    /**
     * 搜索获取成员
     *
     * @param userId
     */
    void searchContact(final String userId, final String searchStr, int page, int rows) {
        // page and rows are sent as pageIndex and pageSize; InviteSearchActivity starts page at 1
        // and uses 20 rows.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", searchStr);
        params.put("pageSize", rows);
        params.put("pageIndex", page);
        httpHelper.getInstance().searchContact(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ImUserInfoBean>>>() {
            @Override
            public void onSuccess(Result<List<ImUserInfoBean>> result) {
                if (result.getStatus() == 1000) {
                    // searchStr is passed back with the data so the view can tell which query this
                    // answer belongs to.
                    searchView.onResponse(result.getResult(), searchStr);
                } else if (result.getStatus() == 1002) {
                    searchView.onResponse(null, searchStr);
                } else {
                    searchView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                searchView.onError(apiMessage);
            }
        });
    }

    /**
     * Receiver for the five directory requests: each success method gets the payload of a
     * status-1000 answer, and onError gets either the server message or the failure message.
     */
    public interface DeptView {
        /**
         * 获取部门列表
         *
         * @param departmentBean
         */
        void onDepartmentResponse(DepartmentBean departmentBean);

        /**
         * 同事列表回调
         *
         * @param result
         */
        void onColleagueResponse(List<ColleagueBean> result);


        /**
         * 授课班级回调
         *
         * @param result
         */
        void onClassTakeResponse(List<ClassTakeBean> result);

        /**
         * 获取同学回调
         *
         * @param result
         */
        void onClassmateResponse(List<ClassmateBean> result);


        /**
         * 获取授课班级老师
         *
         * @param result
         */
        void onTeacher(List<TeacherBean> result);

        void onError(String message);
    }


    /**
     * Receiver for searchContact; onResponse gets null data when the server answers 1002, and
     * onError gets all other failures.
     */
    public interface SearchView {
        /**
         * 搜索成功
         *
         * @param data
         * @param searchStr
         */
        void onResponse(List<ImUserInfoBean> data, String searchStr);


        void onError(String message);
    }

}

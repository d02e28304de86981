/*
 * Issues the contact-listing and contact-search requests for the send-card screens and routes each
 * result back through a view interface. Every request builds a parameter map, adds the current
 * language from LanguageUtil, and enqueues an asynchronous call on the httpHelper instance. Status
 * 1000 counts as success and passes the result on. Any other status, or a transport failure, goes
 * to onError with its message, except that searchContact treats 1002 as an empty result. The
 * constructor used decides which view is set.
 */
package com.edu.eduapp.function.chat.sendcard;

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

class SendCardPresenter {

    private Context context;
    /**
     * Only the view given to the constructor is assigned. The list methods therefore need the
     * DeptView constructor, and searchContact needs the SearchView one.
     */
    private DeptView deptView;
    private SearchView searchView;

    SendCardPresenter(Context context, DeptView deptView) {
        this.context = context;
        this.deptView = deptView;
    }

    SendCardPresenter(Context context, SearchView searchView) {
        this.context = context;
        this.searchView = searchView;
    }

    /**
     * 组织结构
     * @param code code
     */
    void getDepartmentList(String code) {
        Map<String, Object> params = new HashMap<>();
        // Logs the requested code before sending.
        LogUtil.d(getClass(), code);
        params.put("code", code);

        httpHelper.getInstance().getDepartmentList(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<DepartmentBean>>() {
            @Override
            public void onSuccess(Result<DepartmentBean> result) {
                if (result.getStatus() == 1000) {
                    deptView.onDepartmentResponse(result.getResult());
                } else {
                    deptView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                deptView.onError(msg);
            }
        });
    }

    /**
     * 同事
     * @param userId userID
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
            public void onFail(String msg) {
                deptView.onError(msg);
            }
        });
    }

    /**
     * 在读班级
     * @param keyId keyId
     */
    void getClassTakeList(String keyId) {
        Map<String, Object> params = new HashMap<>();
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
            public void onFail(String msg) {
                deptView.onError(msg);
            }
        });
    }

    /**
     * 班级同学
     * @param userId userId
     * @param type   类型
     * @param code   班级code
     */
    void getClassmateList(String userId, int type, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The activity sends 1 for its own classmates and 2 for all classmates of the class named
        // by code.
        params.put("type", type);
        params.put("classCode", code);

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
            public void onFail(String msg) {
                deptView.onError(msg);
            }
        });
    }

    /**
     * 教师
     * @param userId userId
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
            public void onFail(String msg) {
                deptView.onError(msg);
            }
        });
    }

    /**
     * 联系人搜索
     */
    void searchContact(String userId, String searchStr, int pageIndex, int pageSize, final boolean isRefresh) {

        // Results come back in pages set by pageIndex and pageSize. searchStr and isRefresh are
        // passed back unchanged with each page, so the caller can tell which query and which
        // refresh state the page belongs to.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", searchStr);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpHelper.getInstance().searchContact(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ImUserInfoBean>>>() {
            @Override
            public void onSuccess(Result<List<ImUserInfoBean>> result) {
                if (result.getStatus() == 1000) {
                    searchView.onResponse(result.getResult(), searchStr, isRefresh);
                } else if (result.getStatus() == 1002) {
                    searchView.onResponse(null, searchStr, isRefresh);
                } else {
                    searchView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                searchView.onError(msg);
            }
        });
    }


    /**
     * Each list request has its own success callback, and onError serves all of them.
     */
    public interface DeptView {
        void onDepartmentResponse(DepartmentBean resultBean);

        void onColleagueResponse(List<ColleagueBean> resultBean);

        void onClassTakeResponse(List<ClassTakeBean> resultBean);

        void onClassmateResponse(List<ClassmateBean> resultBean);

        void onTeacher(List<TeacherBean> resultBean);

        void onError(String msg);
    }

    /**
     * Receives search pages together with the query and refresh flag that produced them.
     */
    public interface SearchView {
        void onResponse(List<ImUserInfoBean> resultBean, String searchStr, boolean isRefresh);

        void onError(String msg);
    }
}

/*
 * Wraps the app's contact and organization HTTP endpoints for the forward screens. Each request
 * method builds a parameter map and sends it through the shared httpHelper with the current app
 * language, then hands the outcome to one of three view callbacks. A presenter is built with one
 * view (ForwardView, DeptView or SearchView), so only the methods that report to that view can be
 * used on a given instance. Every callback treats status 1000 as success and passes the result on.
 * Any other status, or a transport failure, reaches the same view's onError with a message.
 */
package com.edu.eduapp.function.chat.forward;

import android.content.Context;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ForwardPresenter {
    /**
     * Used only to read the current language sent with each request.
     */
    private Context context;
    /**
     * Only the view field matching the constructor used is set; the other two stay null.
     */
    private ForwardView forwardView;
    private DeptView deptView;
    private SearchView searchView;

    /**
     * For the forward screen: getOrganizationType and getFriendList report here.
     */
    ForwardPresenter(Context context,ForwardView forwardView){
        this.context=context;
        this.forwardView=forwardView;
    }

    /**
     * For department browsing: the department, colleague, class, classmate and teacher requests
     * report here.
     */
    ForwardPresenter(Context context,DeptView deptView){
        this.context=context;
        this.deptView=deptView;
    }

    /**
     * For contact search: only searchContact may be called on an instance built this way.
     */
    ForwardPresenter(Context context,SearchView searchView){
        this.context=context;
        this.searchView=searchView;
    }

    /**
     * Asks for the organization types of userId and passes the list to ForwardView.onTypeResponse
     * as returned, with no null or empty check.
     */
    void getOrganizationType(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        httpHelper.getInstance().getOrganizationType(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<List<OrganizationTypeBean>>>() {
                    @Override
                    public void onSuccess(Result<List<OrganizationTypeBean>> response) {
                        // 1000 is the success status shared by every request here; for any other
                        // status the server's msg is shown instead.
                        if (response.getStatus() == 1000) {

                            forwardView.onTypeResponse(response.getResult());
                        } else {
                            forwardView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        forwardView.onError(msg);
                    }
                });
    }

    /**
     * Fetches the friends of the IM account imId.
     */
    void getFriendList(String imId) {
        Map<String, Object> params = new HashMap<>();
        params.put("imId", imId);

        httpHelper.getInstance().getFriendList(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<FriendListBean>>() {
                    @Override
                    public void onSuccess(Result<FriendListBean> result) {

                        if (result.getStatus() == 1000) {

                            // Only the inner data list reaches the view, not the FriendListBean
                            // wrapper.
                            forwardView.onFriendResponse(result.getResult().data);
                        } else {
                            forwardView.onError(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        forwardView.onError(msg);
                    }
                });
    }

    /**
     * Loads the department node for code; the code is logged before the request is built.
     */
    void getDepartmentList(String code) {
        Map<String, Object> params = new HashMap<>();
        LogUtil.d(getClass(),code);
        params.put("code", code);

        httpHelper.getInstance().getDepartmentList(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<DepartmentBean>>() {
                    @Override
                    public void onSuccess(Result<DepartmentBean> response) {
                        if (response.getStatus() == 1000) {

                            deptView.onDepartmentResponse(response.getResult());
                        } else {
                            deptView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        deptView.onError(msg);
                    }
                });
    }

    /**
     * Colleagues of userId go to DeptView.onColleagueResponse as returned.
     */
    void getColleagueList(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        httpHelper.getInstance().getColleagueList(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<List<ColleagueBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ColleagueBean>> response) {
                        if (response.getStatus() == 1000) {

                            deptView.onColleagueResponse(response.getResult());
                        } else {
                            deptView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        deptView.onError(msg);
                    }
                });
    }

    /**
     * The keyId selects which class list the server returns to DeptView.onClassTakeResponse.
     */
    void getClassTakeList(String keyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyId", keyId);

        httpHelper.getInstance().getClassTakeList(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<List<ClassTakeBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ClassTakeBean>> response) {
                        if (response.getStatus() == 1000) {

                            deptView.onClassTakeResponse(response.getResult());
                        } else {
                            deptView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        deptView.onError(msg);
                    }
                });
    }

    /**
     * All three values are sent as given; type travels as a boxed Integer in the map, the other
     * two as strings.
     */
    void getClassmateList(String userId, int type, String classCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        params.put("classCode", classCode);

        httpHelper.getInstance().getClassmateList(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<List<ClassmateBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ClassmateBean>> response) {
                        if (response.getStatus() == 1000) {

                            deptView.onClassmateResponse(response.getResult());
                        } else {
                            deptView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        deptView.onError(msg);
                    }
                });
    }

    /**
     * Requests one page of contacts matching userName, sending pageIndex and pageSize as given.
     * isRefresh is not sent; it is carried through to onResponse so the view knows whether to
     * replace or append.
     */
    void searchContact(String userId, String userName, final int pageIndex,
                       final int pageSize, final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);

        httpHelper.getInstance().searchContact(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<List<ImUserInfoBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ImUserInfoBean>> response) {
                        if (response.getStatus() == 1000) {
                            // A success status with no result list is reported as an error, so
                            // onResponse only ever receives a non-null list.
                            if (response.getResult() == null) {
                                searchView.onError(response.getMsg());
                            } else {
                                searchView.onResponse(response.getResult(), isRefresh);
                            }
                        } else {
                            searchView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        searchView.onError(msg);
                    }
                });
    }

    /**
     * Teachers of userId reach DeptView.onTeacher.
     */
    void getTeacher(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        httpHelper.getInstance().getTeacherList(params, LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<List<TeacherBean>>>() {
                    @Override
                    public void onSuccess(Result<List<TeacherBean>> response) {
                        if (response.getStatus() == 1000) {
                            deptView.onTeacher(response.getResult());
                        } else {
                            deptView.onError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        deptView.onError(msg);
                    }
                });
    }

    /**
     * Callbacks for the forward screen's organization types, friends and failures.
     */
    public interface ForwardView {
        void onTypeResponse(List<OrganizationTypeBean> result);

        void onFriendResponse(List<FriendListBean.DataBean> result);

        void onError(String errorMsg);
    }

    /**
     * Callbacks for department browsing; one onError serves all six of its requests.
     */
    public interface DeptView {
        void onDepartmentResponse(DepartmentBean result);

        void onColleagueResponse(List<ColleagueBean> result);

        void onClassTakeResponse(List<ClassTakeBean> result);

        void onClassmateResponse(List<ClassmateBean> result);

        void onError(String errorMsg);

        void onTeacher(List<TeacherBean> result);
    }

    /**
     * Callbacks for paged contact search.
     */
    public interface SearchView {
        void onResponse(List<ImUserInfoBean> result, boolean isRefresh);

        void onError(String errorMsg);
    }
}

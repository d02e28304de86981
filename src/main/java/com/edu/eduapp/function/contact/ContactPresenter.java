/*
 * Runs the contact book's server lookups (departments by code, colleagues, courses offered,
 * classmates and teachers) and passes each result to a ContactView. Each method builds a parameter
 * map, calls the matching httpHelper endpoint with the app language and returns without waiting.
 * All five callbacks follow one rule: status 1000 sends the payload to the matching view method,
 * any other status sends the server message to onError, and a request failure sends its error text
 * to onError. Because every lookup reports errors through the same onError, the view cannot tell
 * from that call which request failed.
 */
package com.edu.eduapp.function.contact;

import android.content.Context;

import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class ContactPresenter {
    /**
     * Both are kept for the presenter's lifetime and used from callbacks after the request
     * returns. The context is read only for the language setting.
     */
    private ContactView view;
    private Context context;

    public ContactPresenter(Context context, ContactView view) {
        this.context = context;
        this.view = view;
    }

    //获取部门列表
    public void getDepartmentList(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);

        httpHelper.getInstance().getDepartmentList(map,
                LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<DepartmentBean>>() {

            @Override
            public void onSuccess(Result<DepartmentBean> result) {
                if (result.getStatus() == 1000) {
                    view.onDepartmentResponse(result.getResult());
                } else {
                    view.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                view.onError(error);
            }
        });
    }

    //查询同事信息
    public void getColleagueList(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);

        httpHelper.getInstance().getColleagueList(map,
                LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ColleagueBean>>>() {

            @Override
            public void onSuccess(Result<List<ColleagueBean>> result) {
                if (result.getStatus() == 1000) {
                    view.onColleagueResponse(result.getResult());
                } else {
                    view.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                view.onError(error);
            }
        });
    }

    //查询开设课程
    public void getClassTakeList(String keyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyId", keyId);

        httpHelper.getInstance().getClassTakeList(map,
                LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ClassTakeBean>>>() {

            @Override
            public void onSuccess(Result<List<ClassTakeBean>> result) {
                if (result.getStatus() == 1000) {
                    view.onClassTakeResponse(result.getResult());
                } else {
                    view.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                view.onError(error);
            }
        });
    }

    //查询同学信息
    public void getClassmateList(String userId, int type, String classCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("classCode", classCode);

        httpHelper.getInstance().getClassmateList(map,
                LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ClassmateBean>>>() {

            @Override
            public void onSuccess(Result<List<ClassmateBean>> result) {
                if (result.getStatus() == 1000) {
                    view.onClassmateResponse(result.getResult());
                } else {
                    view.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                view.onError(error);
            }
        });
    }

    //获取老师列表
    public void getTeacher(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);

        httpHelper.getInstance().getTeacherList(map, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<TeacherBean>>>() {

            @Override
            public void onSuccess(Result<List<TeacherBean>> result) {
                if (result.getStatus() == 1000) {
                    view.onTeacher(result.getResult());
                } else {
                    view.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                view.onError(error);
            }
        });
    }

    /**
     * One callback per lookup plus the shared onError. If several lookups run at once, the
     * implementing screen gets the results in whatever order the replies arrive.
     */
    public interface ContactView {

        //部门信息
        void onDepartmentResponse(DepartmentBean list);

        //同事信息
        void onColleagueResponse(List<ColleagueBean> list);

        //开设课程
        void onClassTakeResponse(List<ClassTakeBean> list);

        //同学信息
        void onClassmateResponse(List<ClassmateBean> list);

        //老师列表
        void onTeacher(List<TeacherBean> list);

        /**
         * Receives either the server's msg for a status other than 1000 or the failure text from
         * the HTTP layer.
         */
        void onError(String msg);

    }
}

/*
 * Fetches one page of the user's block list over HTTP and hands the result to a BlackListView.
 * getBlackList sends userId, pageIndex and pageSize with the app language, then returns without
 * waiting. The reply goes to onSuccess with the data list when the status is 1000, and to onError
 * with the server message or the failure text otherwise.
 */
package com.edu.eduapp.function.contact;

import android.content.Context;

import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单
 */

class BlackListPresenter {

    private BlackListView view;
    private Context context;

    BlackListPresenter(Context context, BlackListView view) {
        this.context = context;
        this.view = view;
    }

    void getBlackList(String mImId, int page, int rows) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mImId);
        map.put("pageIndex", page);
        map.put("pageSize", rows);

        httpHelper.getInstance().getBlackList(map, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<FriendListBean>>() {
            @Override
            public void onSuccess(Result<FriendListBean> result) {
                if (result.getStatus() == 1000) {
                    // A null data list is passed on as it is, and BlackListActivity treats it like
                    // an empty page.
                    view.onSuccess(result.getResult().data);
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
     * Callbacks for the activity. Each reply the CallBack delivers leads to one of these two.
     */
    public interface BlackListView {
        void onSuccess(List<FriendListBean.DataBean> list);

        void onError(String msg);
    }
}

/*
 * Sends an invite-member request for a chat group and reports the outcome to a CreateView. The
 * four arguments go into a parameter map, which is posted with the current app language. The
 * asynchronous callback then turns the reply into either onInviteResponse or onError, so the view
 * must be ready to receive one of them after inviteMember has already returned.
 */
package com.edu.eduapp.function.chat.create;

import android.content.Context;

import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CreateGroupBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

class CreatePresenter {

    private Context context;
    private CreateView createView;

    CreatePresenter(Context context, CreateView createView) {
        this.context = context;
        this.createView = createView;
    }

    /**
     * Receives every result: each callback of the request calls one of these two methods.
     */
    public interface CreateView {
        void onError(String msg);

        void onInviteResponse(String id, String jid, String name, int userSize);
    }

    void inviteMember(String userImId, String dept, String roomId, String imId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userImId", userImId);
        paramsMap.put("dept", dept);
        paramsMap.put("roomId", roomId);
        paramsMap.put("imId", imId);
        httpHelper.getInstance().inviteMember(paramsMap, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<CreateGroupBean>>() {
            @Override
            public void onSuccess(Result<CreateGroupBean> result) {
                // Only status 1000 passes the group's id, jid, name and member count to the view;
                // any other status forwards the server's message to onError instead.
                if (result.getStatus() == 1000) {
                    CreateGroupBean createGroupBean = result.getResult();
                    createView.onInviteResponse(createGroupBean.getId(), createGroupBean.getJid(), createGroupBean.getName(), createGroupBean.getUserSize());
                } else {
                    createView.onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                createView.onError(msg);
            }
        });
    }

}

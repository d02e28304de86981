/*
 * Shows a scanned group code and joins the group. initView fills the group name and the sharer's
 * name from rule, which initData reads from the intent. join posts the ids to inviteMember behind
 * a prompt dialog. On success the returned group is stored as a room Friend owned by the current
 * IM id, and its MucChatActivity replaces this screen.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Intent;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CreateGroupBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A scanned group code (extra "rule"): the group and who shared it. Joining adds me to the group
 * through the one who shared the code (addRoomUser, his IM id as the inviter), keeps the group
 * locally and opens its chat.
 */
public class QRGroupActivity extends BaseActivity {
    /**
     * Read from the "rule" extra; it holds the group id and name and the sharer's IM id and name.
     */
    private QRRule rule;

    @Override
    protected int setLayout() {
        return R.layout.activity_qr_group;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initData() {
        rule = (QRRule) getIntent().getSerializableExtra("rule");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_join_group);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_name)).setText(rule.getGroupName());
        ((TextView) findViewById(R.id.tv_invite)).setText(getString(R.string.edu_group_invite, rule.getIMN()));
        findViewById(R.id.btn_join).setOnClickListener(v -> join());
    }

    private void join() {
        Map<String, Object> params = new HashMap<>();
        // "userImId" is the user who joins, "imId" is the sharer who acts as inviter, and "dept"
        // is sent empty.
        params.put("userImId", getImId());
        params.put("dept", "");
        params.put("roomId", rule.getGroupId());
        params.put("imId", rule.getIMId());
        // The dialog stays up until one of the two callbacks dismisses it.
        showPromptDialog();
        httpHelper.getInstance().inviteMember(params, LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<CreateGroupBean>>() {
            @Override
            public void onSuccess(Result<CreateGroupBean> result) {
                dismissPromptDialog();
                // A status other than 1000 and a missing group both end here with the server's
                // message, and the screen stays open for another try.
                if (result.getStatus() != 1000 || result.getResult() == null) {
                    showToast(result.getMsg());
                    return;
                }
                CreateGroupBean group = result.getResult();
                // Builds the local record of the room: roomFlag 1 marks it as a room, and the send
                // time is the current time.
                Friend friend = new Friend();
                friend.setOwnerId(getImId());
                friend.setUserId(group.getJid());
                friend.setNickName(group.getName());
                friend.setDescription("");
                friend.setRoomFlag(1);
                friend.setRoomId(group.getId());
                friend.setTimeSend(TimeUtils.sk_time_current_time());
                friend.setStatus(100);
                FriendDao.getInstance().createOrUpdateFriend(friend);
                Intent intent = new Intent(QRGroupActivity.this, MucChatActivity.class);
                // The chat is opened by the group's jid, the same value stored as the Friend's
                // userId.
                intent.putExtra("userId", group.getJid());
                intent.putExtra("nickName", group.getName());
                startActivity(intent);
                // Closes this screen so that back from the chat does not return to the code.
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }
}

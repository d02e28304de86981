/*
 * Builds a group from whatever is currently selected in CommonPersist. The selection is read, not
 * copied, so it must stay untouched until the invite succeeds. Two requests run one after the
 * other under one prompt dialog: first the room is registered on the server, then the members are
 * added through CreatePresenter. CreatePresenter answers through the CreateView callbacks, and
 * either callback closes the dialog. On success the shared selection is cleared and an InviteEvent
 * is posted, which closes the picker screens still on the stack.
 */
package com.edu.eduapp.function.chat.create;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.common.CommonDept;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.event.InviteEvent;
import com.edu.eduapp.event.RefreshRoom;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.edu.eduapp.xmpp.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建群聊: names the group for the people chosen in CommonPersist (status 1). The room is made on
 * the IM server (ROOM_ADD), the chosen people and departments are added to it (addRoomUser), then
 * the pickers close and the group's chat opens.
 */
public class CreateConfirmActivity extends BaseActivity implements CreatePresenter.CreateView {
    private EditText mEtName;
    private Button mBtnCommit;

    private CreatePresenter presenter;
    /**
     * The logged-in user's IM account, read once in initData; it becomes the inviter, and the
     * owner and creator of the stored room.
     */
    private String mImId;

    @Override
    protected int setLayout() {
        return R.layout.activity_create_confirm;
    }

    @Override
    protected void initData() {
        presenter = new CreatePresenter(this, this);
        mImId = UserSPUtil.getString(this, "imAccount");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.create_muc_chat);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        mEtName = findViewById(R.id.et_group_name);
        mBtnCommit = findViewById(R.id.btn_commit);
        // This is the same call the picker screens make, so the commit button here reflects the
        // selection carried over from them.
        CommonPersist.setNumber(this, mBtnCommit);
        mBtnCommit.setOnClickListener(v -> createRoom());
    }

    /**
     * The name is trimmed, so a name of only spaces counts as empty. Both early returns happen
     * before the prompt dialog is shown, so they have nothing to dismiss.
     */
    private void createRoom() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_group_name);
            return;
        }
        // createMucRoom hands back the room's JID; an empty result stops here without any server
        // request.
        String roomJid = coreManager.createMucRoom(name);
        if (TextUtils.isEmpty(roomJid)) {
            showToast(R.string.create_group_fail);
            return;
        }
        showPromptDialog();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("jid", roomJid);
        params.put("name", name);
        params.put("desc", "");
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Success needs both the success code and a room object. The server's room
                        // id, which is not the JID, is what addMembers sends on. The dialog stays
                        // open until the presenter answers.
                        if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                            addMembers(result.getData().getId());
                        } else {
                            dismissPromptDialog();
                            showToast(R.string.create_group_fail);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.create_group_fail);
                    }
                });
    }

    /**
     * People are joined as they are, and departments become their ids; for example people [a, b]
     * and departments with ids 7 and 9 give "a,b" and "7,9". An empty selection list gives an
     * empty string.
     */
    private void addMembers(String roomId) {
        List<String> deptIds = new ArrayList<>();
        for (CommonDept dept : CommonPersist.selectDepts) {
            deptIds.add(dept.getDeptId());
        }
        presenter.inviteMember(TextUtils.join(",", CommonPersist.selectPeople), TextUtils.join(",", deptIds),
                roomId, mImId);
    }

    /**
     * Reached after ROOM_ADD has already answered with success; nothing created earlier is undone
     * here, and the selection is kept.
     */
    @Override
    public void onError(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }

    /**
     * Keeps the group as a local conversation (the user is its owner), closes the pickers and
     * opens the group's chat.
     */
    @Override
    public void onInviteResponse(String id, String jid, String name, int userSize) {
        dismissPromptDialog();
        // roomFlag 1 marks this conversation as a room; ForwardActivity leaves such entries out of
        // its recent list. The JID is the conversation's user id, and the user is both its owner
        // and its creator.
        Friend friend = new Friend();
        friend.setOwnerId(mImId);
        friend.setUserId(jid);
        friend.setNickName(name);
        friend.setDescription("");
        friend.setRoomFlag(1);
        friend.setRoomId(id);
        friend.setRoomCreateUserId(mImId);
        friend.setTimeSend(TimeUtils.sk_time_current_time());
        friend.setStatus(100);
        FriendDao.getInstance().createOrUpdateFriend(friend);

        // The selection is cleared before the events go out. InviteActivity finishes on
        // InviteEvent, so every open picker level closes. RefreshRoom tells other listeners to
        // reload their room lists.
        CommonPersist.clearData();
        InviteEvent inviteEvent = new InviteEvent();
        inviteEvent.setInviteStatus(1);
        EventBus.getDefault().post(inviteEvent);
        EventBus.getDefault().post(new RefreshRoom());

        // MucChatActivity takes the room JID as "userId"; this screen finishes so that back does
        // not return to the form.
        Intent intent = new Intent(this, MucChatActivity.class);
        intent.putExtra("userId", jid);
        intent.putExtra("nickName", name);
        startActivity(intent);
        finish();
    }
}

/*
 * Runs as a stack of instances of one class. The root (no "type" extra) uses InviteAdapter with
 * ModelPresenter, and deeper levels use InviteDepartAdapter with InvitePresenter. Every level
 * reads and changes the same selection in CommonPersist. In status 2 the root first loads the
 * group's members into inviteImIds, and only then the lists, so those people come up disabled.
 * commit sends status 1 on to CreateConfirmActivity; status 2 either invites at once or asks the
 * owner with a 916 message. Each level finishes on InviteEvent.
 */
package com.edu.eduapp.function.chat.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.InviteAdapter;
import com.edu.eduapp.adapter.InviteDepartAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.common.CommonDept;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.dialog.InviteReasonDialog;
import com.edu.eduapp.event.InviteEvent;
import com.edu.eduapp.event.RefreshRoom;
import com.edu.eduapp.function.chat.create.CreateConfirmActivity;
import com.edu.eduapp.function.homepage.ModelPresenter;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.CreateGroupBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.http.bean.RoomMemberBean;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.util.JsonUtils;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.edu.eduapp.xmpp.xmpp.ListenerManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Choose people for a new group (CommonPersist status 1) or for inviting into a group (status 2,
 * extras roomId, roomJid, roomCreator). Without extra "type" it lists the organisation types and
 * the friends and starts a new choice; with "type", "title" and "code" it lists one level of that
 * organisation type, opened from the level above. The choice lives in CommonPersist, shared by
 * every level and the search screen, and the commit button takes it on from any of them.
 */
public class InviteActivity extends BaseActivity implements InvitePresenter.DeptView,
        InviteAdapter.AdapterLisenter, InviteDepartAdapter.AdapterLisenter,
        ModelPresenter.OrganizationLisenter, ModelPresenter.FriendLisenter {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CheckBox mCbChooseAll;
    private Button mBtnCommit;

    private InvitePresenter presenter;
    private ModelPresenter modelPresenter;
    private InviteAdapter mAdapter;
    private InviteDepartAdapter mDepartAdapter;
    private String type;
    private String code;
    /**
     * Room extras are null when a new group is being made. They are handed on to every deeper
     * level and to the search screen.
     */
    private String roomId;
    private String roomJid;
    private String creator;
    /**
     * The user's IM account, compared with creator to decide whether approval is needed.
     */
    private String mImId;
    private String mLoginName;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData() {
        mImId = UserSPUtil.getString(this, "imAccount");
        mLoginName = UserSPUtil.getString(this, "userName");
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        roomId = getIntent().getStringExtra("roomId");
        roomJid = getIntent().getStringExtra("roomJid");
        creator = getIntent().getStringExtra("roomCreator");
        presenter = new InvitePresenter(this, this);
        modelPresenter = new ModelPresenter(this);
        mAdapter = new InviteAdapter(this);
        mDepartAdapter = new InviteDepartAdapter(this);
        // Only the root resets the selection; deeper levels keep whatever was chosen on the levels
        // before them.
        if (type == null) {
            // 新的选择: nobody chosen yet, and the user himself cannot be chosen
            CommonPersist.clearData();
            CommonPersist.inviteImIds.clear();
            CommonPersist.inviteImIds.add(mImId);
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mCbChooseAll = findViewById(R.id.cb_choose_all);
        mBtnCommit = findViewById(R.id.btn_commit);
        TextView title = findViewById(R.id.title);
        if (type != null) {
            title.setText(getIntent().getStringExtra("title"));
        } else {
            // The root's title depends on the status the opening screen set in CommonPersist.
            title.setText(CommonPersist.getStatus() == 2 ? R.string.invite_group_member : R.string.create_muc_chat);
        }
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // The search screen receives the room extras but not this level's type or code.
        findViewById(R.id.ll_center).setOnClickListener(v -> {
            Intent intent = new Intent(this, InviteSearchActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomJid", roomJid);
            intent.putExtra("roomCreator", creator);
            startActivity(intent);
        });
        // Select-all acts on whichever adapter this level uses; refreshSelectNum then updates the
        // button and realigns the checkbox.
        mCbChooseAll.setOnClickListener(v -> {
            if (mCbChooseAll.isChecked()) {
                if (type == null) mAdapter.setAllChoose();
                else mDepartAdapter.setChooseAll();
            } else {
                if (type == null) mAdapter.cancelAllChoose();
                else mDepartAdapter.cancelChooseAll();
            }
            refreshSelectNum();
        });
        mBtnCommit.setOnClickListener(v -> commit());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (type == null) {
            mAdapter.setAdapterLisenter(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mDepartAdapter.setAdapterLisenter(this);
            mRecyclerView.setAdapter(mDepartAdapter);
        }
        mRefreshLayout.setEnableLoadMore(false);
        // A refresh reloads only the lists; the group members fetched at start are not requested
        // again.
        mRefreshLayout.setOnRefreshListener(layout -> getData());
        refreshSelectNum();
        showPromptDialog();
        // Members load first and getData runs from their success, so inviteImIds is complete
        // before any row is built.
        if (type == null && CommonPersist.getStatus() == 2) {
            getMembers();
        } else {
            getData();
        }
    }

    /**
     * The group's members cannot be invited again: they join inviteImIds before anything is listed.
     */
    private void getMembers() {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("imId", mImId);
        httpHelper.getInstance().getRoomMembers(params, LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<RoomMemberBean>>() {
            @Override
            public void onSuccess(Result<RoomMemberBean> result) {
                // Success needs status 1000 and a user list. Otherwise onError shows a message and
                // nothing is listed at all, since getData is not reached.
                if (result.getStatus() == 1000 && result.getResult() != null && result.getResult().userList != null) {
                    for (ImUserInfoBean member : result.getResult().userList) {
                        CommonPersist.inviteImIds.add(member.imId);
                    }
                    getData();
                } else {
                    onError(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                onError(apiMessage);
            }
        });
    }

    private void getData() {
        if (type == null) {
            modelPresenter.getOrganization(this);
            return;
        }
        // type is non-null here because the root returned above; an unknown type gives the
        // data-exception error.
        switch (type) {
            case "dept":
                presenter.getDepartmentList(code);
                break;
            case "colleague":
                presenter.getColleagueList(UserSPUtil.getString(this, "userId"));
                break;
            case "classes":
                presenter.getClassTakeList(UserSPUtil.getString(this, "keyId"));
                break;
            case "classmate":
                presenter.getClassmateList(UserSPUtil.getString(this, "userId"), 1, code);
                break;
            case "allClassmate":
                presenter.getClassmateList(UserSPUtil.getString(this, "userId"), 2, code);
                break;
            case "teachers":
                presenter.getTeacher(UserSPUtil.getString(this, "userId"));
                break;
            default:
                onError(getString(R.string.data_exception));
                break;
        }
    }

    // The organisation types come first (InviteAdapter needs them before the friends).
    @Override
    public void organization(List<OrganizationTypeBean> list) {
        mAdapter.initOrg(list);
        // Friends are requested only once the organisation types are in, and the empty and failure
        // paths do the same.
        modelPresenter.getFriendList(this);
    }

    @Override
    public void emptyOrganization(String msg) {
        mAdapter.initOrg(new ArrayList<>());
        modelPresenter.getFriendList(this);
    }

    @Override
    public void OrganizationFail(String msg) {
        showToast(msg);
        // A failure shows its message, then continues as if there were no organisation types.
        emptyOrganization(msg);
    }

    @Override
    public void FriendList(List<FriendListBean.DataBean> list) {
        finishLoad();
        if (list != null) {
            for (FriendListBean.DataBean friend : list) {
                // Friend rows are tagged with viewType 1000 before InviteAdapter takes them.
                friend.viewType = 1000;
            }
        }
        mAdapter.initFriend(list);
        refreshSelectNum();
    }

    @Override
    public void FriendFail(String msg) {
        finishLoad();
        showToast(msg);
        // The adapter gets null friends here, and the selection count is not refreshed on this
        // path.
        mAdapter.initFriend(null);
    }

    @Override
    public void onDepartmentResponse(DepartmentBean departmentBean) {
        List<OrganizationBean> datas = new ArrayList<>();
        if (departmentBean.childDept != null) {
            for (DepartmentBean.ChildDeptBean child : departmentBean.childDept) {
                // Units here also carry the identity value, which ForwardDeptActivity's units
                // leave out.
                datas.add(unit(child.code, child.name, child.idenity, child.userNum));
            }
        }
        if (departmentBean.userInfo != null) {
            for (DepartmentBean.UserInfoBean user : departmentBean.userInfo) {
                datas.add(person(user.name, user.imId, user.depeName, user.roleList));
            }
        }
        setData(datas);
    }

    @Override
    public void onColleagueResponse(List<ColleagueBean> result) {
        List<OrganizationBean> datas = new ArrayList<>();
        // A null list counts as empty here and in the responses below.
        for (ColleagueBean user : result == null ? new ArrayList<ColleagueBean>() : result) {
            datas.add(person(user.name, user.imId, user.depeName, user.roleList));
        }
        setData(datas);
    }

    @Override
    public void onClassTakeResponse(List<ClassTakeBean> result) {
        List<OrganizationBean> datas = new ArrayList<>();
        for (ClassTakeBean take : result == null ? new ArrayList<ClassTakeBean>() : result) {
            datas.add(unit(take.code, take.name, take.idenity, take.userNum));
        }
        setData(datas);
    }

    @Override
    public void onClassmateResponse(List<ClassmateBean> result) {
        List<OrganizationBean> datas = new ArrayList<>();
        for (ClassmateBean user : result == null ? new ArrayList<ClassmateBean>() : result) {
            datas.add(person(user.name, user.imId, user.depeName, user.roleList));
        }
        setData(datas);
    }

    @Override
    public void onTeacher(List<TeacherBean> result) {
        List<OrganizationBean> datas = new ArrayList<>();
        for (TeacherBean user : result == null ? new ArrayList<TeacherBean>() : result) {
            datas.add(person(user.name, user.imId, user.depeName, user.roleList));
        }
        setData(datas);
    }

    @Override
    public void onError(String message) {
        finishLoad();
        showToast(message);
        // Only deeper levels switch to the empty state; the root adapter keeps what it had.
        if (type != null) {
            mDepartAdapter.setEmpty();
        }
    }

    private OrganizationBean unit(String code, String name, String idenity, int userNum) {
        OrganizationBean bean = new OrganizationBean();
        bean.setType(2000);
        bean.setCode(code);
        bean.setDepeName(name);
        bean.setIdenity(idenity);
        bean.setUserNum(userNum);
        return bean;
    }

    /**
     * People without an IM id or already in the group cannot be chosen.
     */
    private OrganizationBean person(String name, String imId, String depeName, List<RoleListBean> roleList) {
        OrganizationBean bean = new OrganizationBean();
        bean.setType(1000);
        bean.setName(name);
        bean.setImId(imId);
        bean.setDepeName(depeName);
        bean.setRoleList(roleList);
        // The user's own IM id is added at the root, so his own row comes up disabled on every
        // level as well. For example, an empty imId or one already in the group gives enable
        // false.
        bean.setEnable(!TextUtils.isEmpty(imId) && !CommonPersist.inviteImIds.contains(imId));
        return bean;
    }

    private void setData(List<OrganizationBean> datas) {
        finishLoad();
        // An empty level shows the adapter's empty state, and the count is refreshed in both
        // cases.
        if (datas.isEmpty()) {
            mDepartAdapter.setEmpty();
        } else {
            mDepartAdapter.initData(datas);
        }
        refreshSelectNum();
    }

    private void finishLoad() {
        dismissPromptDialog();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Opens the next level: an organisation type from the first level (its key and name), a
     * department or class below it (its code and name; a class of "classes" lists its students).
     */
    @Override
    public void intentDept(String name, String deptName) {
        Intent intent = new Intent(this, InviteActivity.class);
        // At the root, the first argument is an organisation type's key and the code starts empty.
        // Below, it is the clicked unit's code under the same type, except that "classes" leads to
        // "allClassmate".
        if (type == null) {
            intent.putExtra("type", name);
            intent.putExtra("code", "");
        } else {
            intent.putExtra("type", "classes".equals(type) ? "allClassmate" : type);
            intent.putExtra("code", name);
        }
        intent.putExtra("title", deptName);
        // Room extras go down every level, so commit on any level knows the group.
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomJid", roomJid);
        intent.putExtra("roomCreator", creator);
        startActivity(intent);
    }

    @Override
    public void refreshSelectNum() {
        CommonPersist.setNumber(this, mBtnCommit);
        if (type == null) {
            // The checkbox is checked only when the list has rows and the adapter reports all of
            // them chosen; an empty list leaves it unchecked.
            mCbChooseAll.setChecked(mAdapter.getItemCount() > 0 && mAdapter.getChooseAll());
        } else {
            mCbChooseAll.setChecked(mDepartAdapter.getItemCount() > 0 && mDepartAdapter.getChooseAll());
        }
    }

    /**
     * The choice may have changed on a deeper level or on the search screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Both adapters are notified, though only one is attached; the selection may have changed
        // while this level was hidden.
        mAdapter.notifyDataSetChanged();
        mDepartAdapter.notifyDataSetChanged();
        refreshSelectNum();
    }

    private void commit() {
        // More than 2000 selected is refused; exactly 2000 passes.
        if (CommonPersist.getSelectNumber() > 2000) {
            showToast(R.string.person_num_is_max);
            return;
        }
        if (CommonPersist.getSelectNumber() == 0) {
            showToast(R.string.please_choose_invite);
            return;
        }
        // Creating a group does no request here; CreateConfirmActivity takes over with the same
        // selection.
        if (CommonPersist.getStatus() == 1) {
            startActivity(new Intent(this, CreateConfirmActivity.class));
            return;
        }
        // 群主直接邀请; 其他成员在群主开启邀请确认时需要群主同意
        if (mImId.equals(creator) || !PreferenceUtils.getBoolean(this,
                "is_need_owner_allow_normal_invite_friend" + roomJid, false)) {
            // Reached when the user owns the group, or the per-group approval preference, read
            // with roomJid, is unset or false. For example, a non-owner in a group whose flag was
            // never stored invites directly.
            inviteFriend();
        } else {
            showReasonDialog();
        }
    }

    private List<String> deptIds() {
        List<String> ids = new ArrayList<>();
        for (CommonDept dept : CommonPersist.selectDepts) {
            ids.add(dept.getDeptId());
        }
        return ids;
    }

    private void inviteFriend() {
        Map<String, Object> params = new HashMap<>();
        // Uses the same comma-joined people and department-id format as CreateConfirmActivity.
        params.put("userImId", TextUtils.join(",", CommonPersist.selectPeople));
        params.put("dept", TextUtils.join(",", deptIds()));
        params.put("roomId", roomId);
        params.put("imId", mImId);
        showPromptDialog();
        httpHelper.getInstance().inviteMember(params, LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<CreateGroupBean>>() {
            @Override
            public void onSuccess(Result<CreateGroupBean> result) {
                dismissPromptDialog();
                // Only status 1000 posts InviteEvent, which finishes every open level; any other
                // status leaves the screens and the selection as they are.
                if (result.getStatus() == 1000) {
                    showToast(R.string.invite_success);
                    InviteEvent inviteEvent = new InviteEvent();
                    inviteEvent.setInviteStatus(1);
                    EventBus.getDefault().post(inviteEvent);
                    EventBus.getDefault().post(new RefreshRoom());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                dismissPromptDialog();
                showToast(apiMessage);
            }
        });
    }

    private void showReasonDialog() {
        InviteReasonDialog dialog = new InviteReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", getString(R.string.input_invite_reason));
        dialog.setArguments(bundle);
        dialog.setListener((v, text) -> {
            // An empty reason keeps the dialog open with a toast; the other button closes it
            // without sending.
            if (v.getId() == R.id.define) {
                String reason = text.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    showToast(R.string.please_input_reason);
                    return;
                }
                dialog.dismiss();
                sendInviteMsg(reason);
            } else {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "invite_activity");
    }

    /**
     * Asks the group's owner (a 916 message to him) and notes it in the group's chat.
     */
    private void sendInviteMsg(String reason) {
        List<String> deptNames = new ArrayList<>();
        for (CommonDept dept : CommonPersist.selectDepts) {
            deptNames.add(dept.getDeptName());
        }
        ChatMessage message = new ChatMessage();
        message.setType(916);
        message.setFromUserId(mImId);
        message.setToUserId(creator);
        message.setFromUserName(mLoginName);
        message.setIsEncrypt(0);
        // The request's details go into objectId as JSON: the people, the room JID, the reason,
        // and the department names and ids.
        message.setObjectId(JsonUtils.initJsonContent(TextUtils.join(",", CommonPersist.selectPeople), "",
                roomJid, "0", reason, TextUtils.join(",", deptNames), TextUtils.join(",", deptIds())));
        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        coreManager.sendChatMessage(creator, message);

        // A type 10 copy carrying a tip text is stored in the user's own conversation for the room
        // JID. Listeners are told and the levels close only if that save succeeds.
        ChatMessage tip = message.clone(false);
        tip.setType(10);
        tip.setContent(getString(R.string.tip_send_reason_success));
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mImId, roomJid, tip)) {
            ListenerManager.getInstance().notifyNewMesssage(mImId, roomJid, tip, true);
            // Success here means the request was sent and noted, not that the owner has agreed.
            showToast(R.string.invite_success);
            InviteEvent inviteEvent = new InviteEvent();
            inviteEvent.setInviteStatus(1);
            EventBus.getDefault().post(inviteEvent);
        } else {
            showToast(R.string.invite_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishState(InviteEvent inviteEvent) {
        // Every open level of this screen finishes when an invite or group creation completes.
        finish();
    }
}

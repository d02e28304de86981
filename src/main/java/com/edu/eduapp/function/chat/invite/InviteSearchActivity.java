/*
 * Lets the user search contacts by name and then either invite the chosen people and departments
 * into an existing room or go on to create a group. Typing calls editChange, which resets paging
 * and calls InvitePresenter.searchContact; answers come back through onResponse, which disables
 * people without an imId or already in CommonPersist.inviteImIds and fills or extends the adapter.
 * Pull-down refresh and pull-up load-more reissue the same search for page 1 or the next page. The
 * chosen people and departments are read from the shared CommonPersist state; on commit, status 2
 * invites at once or asks the room creator by chat message, and status 1 opens
 * CreateConfirmActivity.
 */
package com.edu.eduapp.function.chat.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.InviteSearchAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.common.CommonDept;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.dialog.InviteReasonDialog;
import com.edu.eduapp.event.InviteEvent;
import com.edu.eduapp.event.RefreshRoom;
import com.edu.eduapp.function.chat.create.CreateConfirmActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CreateGroupBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.util.JsonUtils;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.edu.eduapp.xmpp.xmpp.ListenerManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InviteSearchActivity extends BaseActivity implements InvitePresenter.SearchView,
        InviteSearchAdapter.AdapterLisenter, SearchEditText.SearchTextLisenter {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.cb_choose_all)
    CheckBox mCbChooseAll;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.searchText)
    SearchEditText searchEditText;

    private InvitePresenter presenter;
    private InviteSearchAdapter mAdapter;
    private String userId;
    private String mImId;
    /**
     * Latest text from the search field; when null or empty, refresh and load-more only close
     * their indicators.
     */
    private String searchStr;
    /**
     * 1-based index of the page last requested; onLoadMore raises it before the request and
     * onError lowers it again after a failed load-more.
     */
    private int page = 1;
    /**
     * Page size sent with every search, also the item count onError needs to keep load-more
     * enabled.
     */
    private int rows = 20;
    private String roomId;
    private String roomJid;
    /**
     * IM id of the room creator from the intent: compared with mImId to decide whether this user
     * may invite directly, and the receiver of the approval request.
     */
    private String creator;
    private String mLoginName;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_create_search;
    }

    @Override
    protected void initData() {
        // userId goes into every search, imAccount identifies the inviter and is compared with the
        // creator, and userName labels the approval message.
        userId = UserSPUtil.getString(this, "userId");
        mImId = UserSPUtil.getString(this, "imAccount");
        mLoginName = UserSPUtil.getString(this, "userName");

        // The SearchView constructor is used, so this presenter only serves searchContact.
        presenter = new InvitePresenter(this, this);
        mAdapter = new InviteSearchAdapter(this);

        // The room extras are read only on the status-2 invite path; creating a group does not use
        // them.
        roomId = getIntent().getStringExtra("roomId");
        roomJid = getIntent().getStringExtra("roomJid");
        creator = getIntent().getStringExtra("roomCreator");
    }

    @Override
    protected void initView() {
        // With auto load-more off, the next page is requested only by an explicit pull-up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mCbChooseAll.setVisibility(View.GONE);
        mRefreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        mRefreshLayout.setOnRefreshListener(layout -> onRefresh(layout));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setAdapterLisenter(this);
        searchEditText.setSearchTextLisenter(this);
        // The keyboard opens at once because the list stays empty until the user types.
        InputUtil.openInput(this, searchEditText.getEditText());
        // Shows the current shared selection count on the commit button as soon as the screen
        // opens.
        refreshSelectNum();
    }

    @OnClick({R.id.btn_commit})
    protected void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            // The checks run in order: more than 2000 selected is refused first, then zero
            // selected, and only then is the status branch chosen; for example 2001 selections get
            // the maximum-count toast.
            if (CommonPersist.getSelectNumber() > 2000) {
                showToast(R.string.person_num_is_max);
                return;
            }
            if (CommonPersist.getSelectNumber() == 0) {
                showToast(R.string.please_choose_invite);
                return;
            }
            if (CommonPersist.getStatus() == 2) {
                if (CommonPersist.getSelectNumber() == 0) {
                    showToast(R.string.please_choose_invite);
                    return;
                }
                // The per-room flag is stored under a key ending in roomJid and defaults to false,
                // so a room with no stored flag lets members invite directly.
                boolean is_need_owner_allow_normal_invite_friend = PreferenceUtils.getBoolean(this,
                        "is_need_owner_allow_normal_invite_friend" + roomJid, false);
                // mImId must not be null here since equals is called on it; the creator invites
                // directly without asking anyone.
                if (mImId.equals(creator)) {
                    // 当前是群主时 直接邀请
                    inviteFriend();
                } else {
                    if (is_need_owner_allow_normal_invite_friend) {
                        // 需要群主同意
                        showReasonDialog();
                    } else {
                        // 不需要群主同意 直接邀请
                        inviteFriend();
                    }
                }
            } else if (CommonPersist.getStatus() == 1) {
                //创建群
                if (CommonPersist.getSelectNumber() == 0) {
                    showToast(R.string.please_choose_select_number);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, CreateConfirmActivity.class);
                startActivity(intent);
            }
        }
    }

    private void inviteFriend() {
        // Joins the selected IM ids and department ids into comma-separated strings, e.g. people a
        // and b give "a,b"; the trailing comma is cut only when something was appended, so an
        // empty selection sends an empty string.
        StringBuilder choosePeoples = new StringBuilder();
        StringBuilder chooseDepartIds = new StringBuilder();
        for (String str : CommonPersist.selectPeople) {
            choosePeoples.append(str);
            choosePeoples.append(",");
        }
        if (!TextUtils.isEmpty(choosePeoples)) {
            choosePeoples.deleteCharAt(choosePeoples.length() - 1);
        }
        for (CommonDept commonDept : CommonPersist.selectDepts) {
            chooseDepartIds.append(commonDept.getDeptId());
            chooseDepartIds.append(",");
        }
        if (!TextUtils.isEmpty(chooseDepartIds)) {
            chooseDepartIds.deleteCharAt(chooseDepartIds.length() - 1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userImId", choosePeoples.toString());
        params.put("dept", chooseDepartIds.toString());
        params.put("roomId", roomId);
        params.put("imId", mImId);
        // The prompt dialog is shown before the call is enqueued and dismissed in both callbacks.
        showPromptDialog();
        httpHelper.getInstance().inviteMember(params, LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<CreateGroupBean>>() {
            @Override
            public void onSuccess(Result<CreateGroupBean> result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    showToast(R.string.invite_success);
                    InviteEvent inviteEvent = new InviteEvent();
                    inviteEvent.setInviteStatus(1);
                    // InviteEvent with status 1 and RefreshRoom are posted before finish; this
                    // activity's own finishState also subscribes to InviteEvent and calls finish
                    // too.
                    EventBus.getDefault().post(inviteEvent);
                    EventBus.getDefault().post(new RefreshRoom());
                    finish();
                } else {
                    // On a status other than 1000 the screen stays open with the server message,
                    // so the selection is kept for another try.
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String apiMessage) {
                showToast(apiMessage);
                dismissPromptDialog();
            }
        });
    }

    /**
     * Asks the room creator for approval by chat instead of calling the invite endpoint: builds
     * the same comma-joined id lists plus the department names, packs them with roomJid and the
     * reason into objectId, and sends the message to creator.
     */
    private void sendInviteMsg(String reason) {
        StringBuilder invitedIds = new StringBuilder();
        StringBuilder invitedDeparts = new StringBuilder();
        StringBuilder chooseDepartNames = new StringBuilder();
        for (String str : CommonPersist.selectPeople) {
            invitedIds.append(str);
            invitedIds.append(",");
        }
        if (!TextUtils.isEmpty(invitedIds)) {
            invitedIds.deleteCharAt(invitedIds.length() - 1);
        }
        for (CommonDept commonDept : CommonPersist.selectDepts) {
            invitedDeparts.append(commonDept.getDeptId());
            invitedDeparts.append(",");
            chooseDepartNames.append(commonDept.getDeptName());
            chooseDepartNames.append(",");
        }
        if (!TextUtils.isEmpty(invitedDeparts)) {
            invitedDeparts.deleteCharAt(invitedDeparts.length() - 1);
        }
        if (!TextUtils.isEmpty(chooseDepartNames)) {
            chooseDepartNames.deleteCharAt(chooseDepartNames.length() - 1);
        }

        ChatMessage message = new ChatMessage();
        message.setType(916);
        message.setFromUserId(mImId);
        message.setToUserId(creator);
        message.setFromUserName(mLoginName);
        message.setIsEncrypt(0);
        message.setObjectId(JsonUtils.initJsonContent(invitedIds.toString(), "", roomJid, "0",
                reason, chooseDepartNames.toString(), invitedDeparts.toString()));

        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        // The packet id is a random UUID with its dashes removed, so 32 hex characters.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        coreManager.sendChatMessage(creator, message);

        //  插入一条消息提示
        ChatMessage tip = message.clone(false);
        // The local tip copies the sent message but as type 10 with a fixed string; it is saved
        // for mImId and roomJid, not for the creator.
        tip.setType(10);
        tip.setContent(getString(R.string.tip_send_reason_success));
        // Success is judged only by the local save of the tip; sendChatMessage has already been
        // called and its outcome is not waited for here.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mImId, roomJid, tip)) {
            ListenerManager.getInstance().notifyNewMesssage(mImId, roomJid, tip, true);
            showToast(R.string.invite_success);
            InviteEvent inviteEvent = new InviteEvent();
            inviteEvent.setInviteStatus(1);
            EventBus.getDefault().post(inviteEvent);
            finish();
        } else {
            // On a failed save the screen stays open, although the request to the creator has
            // already gone out.
            showToast(R.string.invite_fail);
            LogUtil.e(getClass(), "保存消息失败!");
        }
    }

    /**
     * Pull-down restarts at page 1 with the current searchStr; an empty query must close the
     * refresh indicator here because no response will arrive to close it.
     */
    private void onRefresh(RefreshLayout layout) {
        if (TextUtils.isEmpty(searchStr)) {
            showToast(R.string.contact_search_is_empty);
            layout.finishRefresh();
            return;
        }
        page = 1;
        presenter.searchContact(userId, searchStr, page, rows);
    }

    /**
     * 填写原因
     */
    private void showReasonDialog() {
        InviteReasonDialog inviteReasonDialog = new InviteReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", getString(R.string.input_invite_reason));
        inviteReasonDialog.setArguments(bundle);
        // The listener gets the clicked view and the dialog's text field; an empty reason keeps
        // the dialog open with a toast.
        inviteReasonDialog.setListener((v, text) -> {
            if (v.getId() == R.id.define) {
                String reason = text.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    showToast(R.string.please_input_reason);
                    return;
                }
                inviteReasonDialog.dismiss();
                // The dialog is dismissed before sendInviteMsg, which finishes the activity when
                // the tip is saved.
                sendInviteMsg(reason);
            }

            if (v.getId() == R.id.cancel) {
                inviteReasonDialog.dismiss();
            }
        });
        inviteReasonDialog.show(getSupportFragmentManager(), "invite_activity");
    }

    /**
     * page rises before the request and onError lowers it again, so a failed request for page 3
     * leaves page at 2 and the next pull-up asks for page 3 again.
     */
    private void onLoadMore(RefreshLayout layout) {
        if (TextUtils.isEmpty(searchStr)) {
            showToast(R.string.contact_search_is_empty);
            layout.finishLoadMore();
            return;
        }
        page++;
        presenter.searchContact(userId, searchStr, page, rows);
    }

    @Override
    public void onResponse(List<ImUserInfoBean> data, String mSearchStr) {
        // Both indicators are closed whatever started the request, since this one callback serves
        // refresh, load-more and typing.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        // An answer whose query no longer equals the field's text is dropped, so a slow answer to
        // an earlier query cannot replace the list for the current one.
        if (!mSearchStr.equals(searchEditText.getText())) {
            return;
        }
        // Null data comes from status 1002: on page 1 it means no match and shows the empty state;
        // on a later page it means the previous page was the last, so load-more is closed for
        // good.
        if (data == null) {
            if (page == 1) {
                // 空白页
                mAdapter.setEmpty();
            } else {
                showToast(R.string.edu_no_more_data);
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            return;
        }
        for (ImUserInfoBean userInfoBean : data) {
            if (TextUtils.isEmpty(userInfoBean.imId)) {
                // 如果没有imId 不允许选择
                userInfoBean.setEnable(false);
                continue;
            }
            if (CommonPersist.inviteImIds.contains(userInfoBean.imId)) {
                // 如果选过这个人 不在允许选择
                userInfoBean.setEnable(false);
            } else {
                userInfoBean.setEnable(true);
            }
        }
        // Page 1 replaces the list and later pages append to it.
        if (page == 1) {
            //重新刷新
            mAdapter.initData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    public void onError(String message) {
        showToast(message);
        // A failed load-more asks for the same page again on the next pull-up.
        if (page > 1) {
            page--;
        }
        if (mRefreshLayout != null) {
            // Load-more stays enabled only if the list holds at least one full page, e.g. 20 or
            // more items with rows 20.
            mRefreshLayout.setEnableLoadMore(mAdapter.getItemCount() >= rows);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Any InviteEvent posted on the bus closes this screen on the main thread, including the ones
     * this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishState(InviteEvent inviteEvent) {
        finish();
    }

    @Override
    public void refreshSelectNum() {
        CommonPersist.setNumber(this, mBtnCommit);
    }

    @Override
    public void editChange(String content) {
        searchStr = content;
        // Clearing the text empties the list and blocks load-more; any other text starts a new
        // search from page 1, which can load more again, also after the last search's last page.
        if (TextUtils.isEmpty(searchStr)) {
            mAdapter.clear();
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            page = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setNoMoreData(false);
            }
            // Every change that leaves text sends a new search; onResponse discards answers whose
            // text no longer matches the field.
            presenter.searchContact(userId, searchStr, page, rows);
        }
    }

    @Override
    public void cancel() {
        finish();
    }

}

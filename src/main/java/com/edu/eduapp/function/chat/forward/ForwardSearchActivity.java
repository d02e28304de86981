/*
 * Contact search screen for forwarding a stored chat message, or sharing a service card, to
 * another IM user. Each edit of the search box starts a new page-1 query through ForwardPresenter,
 * and the results, minus the signed-in user, fill the adapter. A load-more gesture asks for the
 * next page of rows entries. Tapping a contact opens a ForwardDialog; confirming it saves and
 * sends either a copy of the message with messageId or a new type 15 share message through
 * coreManager, then closes the screen. Posting a CloseForwardEvent finishes any screen subscribed
 * to it, this one included.
 */
package com.edu.eduapp.function.chat.forward;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.ForwardSearchAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.dialog.ForwardDialog;
import com.edu.eduapp.event.CloseForwardEvent;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.ClearEditText;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ForwardSearchActivity extends BaseActivity implements ForwardPresenter.SearchView,
        TextWatcher, OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.et_clean)
    ClearEditText mEtSearch;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;
    @BindView(R.id.Tips)
    TextView mTvTips;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private ForwardSearchAdapter mAdapter;
    private ForwardPresenter presenter;

    //待转发消息的ID
    private String messageId;
    //用户ID
    private String userId;
    //IM登录ID
    private String loginImId;
    /**
     * Written as the sender name on forwarded and shared messages.
     */
    private String loginName;
    //待转发消息所在会话的对方ID
    private String toUserId;
    //useType==1为转发|2为分享
    private int useType = 1;
    /**
     * Current query text; when empty, no search runs and load-more does nothing but close itself.
     */
    private String searchStr;
    /**
     * 1-based index of the page last requested.
     */
    private int page = 1;
    /**
     * Page size. A page returned shorter than this is treated as the last one.
     */
    private int rows = 20;

    @Override
    protected int setLayout() {
        return R.layout.activity_forward_search;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // Defaults to forwarding when the launching intent carries no useType.
        useType = getIntent().getIntExtra("useType",1);
        // Pull-to-refresh is never used; load-more starts off and is switched on later from the
        // response and error handlers.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mTvTips.setText(R.string.no_search_contact);
        mLlEmptyData.setVisibility(View.GONE);
        mEtSearch.setHint(R.string.search_all_contact);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        mTvCancel.setOnClickListener(view -> finish());
        mEtSearch.addTextChangedListener(this);
    }

    /**
     * Set false after a failed page, so the next load-more keeps the same index and retries it.
     * For example, if page 2 fails, page stays 2 and the next gesture requests page 2 again.
     */
    private boolean isCanPageAdd = true;
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (isCanPageAdd) {
            page += 1;
        }
        if (TextUtils.isEmpty(searchStr)) {
            refreshLayout.finishLoadMore();
            return;
        }
        // isRefresh false: the new page is appended to the rows already shown.
        presenter.searchContact(userId, searchStr, page, rows, false);
    }

    @Override
    protected void initData() {
        // initView hands mAdapter to the RecyclerView and registers on it, so the adapter and
        // presenter must exist before initView runs.
        mAdapter = new ForwardSearchAdapter(this);
        presenter = new ForwardPresenter(this, this);
        // Two distinct IDs are used: userId goes to search requests, while loginImId keys local
        // chat storage and the self-filter.
        userId = UserSPUtil.getString(ForwardSearchActivity.this, "userId");
        loginImId = UserSPUtil.getString(this, "imAccount");
        loginName = UserSPUtil.getString(this, "userName");
        // toUserId and messageId locate the original message in local storage; sharing does not
        // use them.
        toUserId = getIntent().getStringExtra("toUserId");
        messageId = getIntent().getStringExtra("messageId");
    }

    @Override
    public void onResponse(List<ImUserInfoBean> result, boolean isRefresh) {
        // The signed-in account is dropped, so a page can hold fewer than rows entries after
        // filtering.
        List<ImUserInfoBean> beanList = new ArrayList<>();
        for (ImUserInfoBean bean : result) {
            if (loginImId.equals(bean.imId)) {
                LogUtil.d(getClass(),"搜索结果过滤自己>>>>>>>>>>>>");
                continue;
            }
            beanList.add(bean);
        }
        if (isRefresh) {
            mAdapter.clean();
        }
        mAdapter.addData(beanList);

        isCanPageAdd = true;
        // The bound views are set to null by unbind, and this callback arrives asynchronously, so
        // they are checked first.
        if (mRefreshLayout != null) {
            // Uses the unfiltered size. A full page of 20 with the user removed still counts as
            // full, so load-more stays enabled.
            mRefreshLayout.setEnableLoadMore(result.size() >= rows);
            mRefreshLayout.finishLoadMore();
        }
        if (mLlEmptyData == null) {
            return;
        } else {
            mLlEmptyData.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
        // A new query that failed (no match: status 1002) keeps no rows of the previous query.
        if (page == 1) {
            mAdapter.clean();
        }

        isCanPageAdd = false;
        if (mRefreshLayout != null) {
            // Load-more stays on only if the list already holds a full page's worth; for example,
            // 20 rows kept after a failed page 2.
            mRefreshLayout.setEnableLoadMore(mAdapter.getItemCount() >= rows);
            mRefreshLayout.finishLoadMore();
        }
        if (mLlEmptyData == null) {
            return;
        } else {
            mLlEmptyData.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ImUserInfoBean bean = mAdapter.getItem(position);
        // A position with no item is logged and ignored.
        if (bean == null){
            LogUtil.d(this.getClass(),"数据源为空,请检查>>>>>>>>>>>>>>>>>");
            return;
        }
        // Contacts without an IM account cannot receive messages.
        if (TextUtils.isEmpty(bean.imId)) {
            showToast(getString(R.string.not_register_im));
            return;
        }
        // useType 1 asks the user to confirm sending; any other value asks to confirm sharing.
        String text = (useType == 1)?getString(R.string.sure_send_to):getString(R.string.sure_share_to);
        //弹出对话框,确认转发|分享后的对象
        ForwardDialog dialog = new ForwardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", text);
        bundle.putString("imId", bean.imId);
        bundle.putString("text", bean.name);
        dialog.setArguments(bundle);
        // Runs only when the user confirms. useType 2 shares; every other value forwards.
        dialog.setRightLisenter(() -> {
            if (!TextUtils.isEmpty(bean.imId)) {
                if (useType ==2){
                    shareService(bean.imId);
                }else {
                    forwardMessage(bean.imId,bean.name);
                }
            } else {
                showToast(getString(R.string.not_register_im));
            }
        });
        dialog.show(getSupportFragmentManager(), "forwardDialog");
    }

    private void forwardMessage(String imId, String toUserName) {
        //转发消息
        ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(loginImId, this.toUserId, messageId);
        if (chatMessage == null) {
            LogUtil.e(this.getClass(),"未找到该消息！！！");
            showToast(R.string.send_fail);
            return;
        }
        // These setters turn the copy into an outgoing, unencrypted, not-yet-read message from the
        // signed-in user to imId.
        chatMessage.setFromUserId(loginImId);
        chatMessage.setFromUserName(loginName);
        chatMessage.setToUserId(imId);
        chatMessage.setUpload(true);
        chatMessage.setMySend(true);
        chatMessage.setReSendCount(5);
        chatMessage.setSendRead(false);
        chatMessage.setIsEncrypt(0);
        chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        // A fresh UUID with its dashes removed gives the copy its own packet ID.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-",""));
        // Stored locally before sending; the broadcast afterwards tells message list screens to
        // refresh.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(loginImId,imId,chatMessage);
        coreManager.sendChatMessage(imId, chatMessage);
        MsgBroadcast.broadcastMsgUiUpdate(this);

        //跳转到ChatActivity
        Friend friend = FriendDao.getInstance().getFriend(loginImId, imId);
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(loginImId);
            friend.setUserId(imId);
            friend.setNickName(toUserName);
            friend.setTimeCreate(System.currentTimeMillis());
            friend.setStatus(1);
            friend.setOfflineNoPushMsg(0);
            friend.setTopTime(0L);

            // Sets to 0 the preference keyed by this contact plus the signed-in user ID.
            PreferenceUtils.putInt(MyApplication.getContext(), "message_read_fire" + imId + CoreManager.requireSelf
                    (MyApplication.getContext()).getUserId(), 0);
            friend.setChatRecordTimeOut(0d);
            friend.setRoomFlag(0);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }

        Intent intent = new Intent(ForwardSearchActivity.this, ChatActivity.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
        // The screen is finished before the event is posted; the event also reaches finishEvent
        // here.
        finish();

        //关闭转发界面
        EventBus.getDefault().post(new CloseForwardEvent());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit starts over at page 1 with isRefresh true, so the results replace the list.
        // Clearing the box empties the list and shows the empty view without sending a request.
        searchStr = editable.toString();
        if (TextUtils.isEmpty(searchStr)) {
            mAdapter.clean();
            if (mLlEmptyData != null) {
                mLlEmptyData.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            return;
        }
        page = 1;
        presenter.searchContact(userId, searchStr, page, rows, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void shareService(String toImId) {
        ChatMessage message = new ChatMessage();
        // Type 15 carries the shared service. Its name goes in the content, and its ID, icon and
        // URL go in the geographic, file type name and object ID fields.
        message.setType(15);
        message.setContent(ForwardActivity.SHARE_NAME);
        message.setGeographicStr(ForwardActivity.SHARE_SERVICE_ID);
        message.setFileTypeName(ForwardActivity.SHARE_ICON);
        message.setObjectId(ForwardActivity.SHARE_URL);
        message.setFromUserId(loginImId);
        message.setFromUserName(loginName);
        message.setToUserId(toImId);
        message.setUpload(true);
        message.setMySend(true);
        message.setReSendCount(5);
        message.setSendRead(false);
        message.setIsEncrypt(0);
        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-",""));
        ChatMessageDao.getInstance().saveNewSingleChatMessage(loginImId, toImId, message);
        coreManager.sendChatMessage(toImId, message);

        // Shown before finishing: showToast shows nothing once the screen is finishing.
        showToast(R.string.edu_share_success);
        // Posting also reaches finishEvent on this screen.
        EventBus.getDefault().post(new CloseForwardEvent());
        finish();
    }

    /**
     * Runs on the main thread, so finish is always called from the UI thread whoever posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishEvent(CloseForwardEvent event) {
        finish();
    }
}

/*
 * Serves as the first level of a chain of forward screens. Every screen passes its intent extras
 * on, so useType, toUserId and messageId reach whichever screen the final choice is made on. Lists
 * come from two places: recent chats from the local FriendDao, and organisation types and friends
 * from ForwardPresenter, which answers through the ForwardView callbacks. Any chosen contact goes
 * through the static confirm, which ForwardDeptActivity reuses. The dialog's right button runs
 * forward or share; both end in send and post CloseForwardEvent, which each subscribed forward
 * screen answers by finishing.
 */
package com.edu.eduapp.function.chat.forward;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.ForwardAdapter;
import com.edu.eduapp.adapter.ForwardNewChatAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.dialog.ForwardDialog;
import com.edu.eduapp.event.CloseForwardEvent;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.other.ContactUtil;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.edu.eduapp.xmpp.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Picks whom to forward a stored message to (extras useType 1, toUserId = the conversation it is
 * in, messageId = its packet id) or share a service with (useType 2, name, serviceId, icon, url):
 * a search row, the organisation types (each opens ForwardDeptActivity), the recent chats and the
 * friends. The other forward screens get the same extras.
 */
public class ForwardActivity extends BaseActivity implements ForwardPresenter.ForwardView {
    /**
     * The shared service (useType 2): name, id, icon and link, read by every forward screen.
     */
    public static String SHARE_NAME;
    /**
     * Written only when a screen opens with useType 2, and never cleared in this class, so a share
     * reads the values from the last screen opened that way.
     */
    public static String SHARE_SERVICE_ID;
    public static String SHARE_ICON;
    public static String SHARE_URL;

    private LinearLayout mLlOrg;
    /**
     * Kept as a field because the friends arrive later, in onFriendResponse.
     */
    private ForwardNewChatAdapter friendAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_forward;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // A missing useType counts as 1, the forward case.
        if (getIntent().getIntExtra("useType", 1) == 2) {
            SHARE_NAME = getIntent().getStringExtra("name");
            SHARE_SERVICE_ID = getIntent().getStringExtra("serviceId");
            SHARE_ICON = getIntent().getStringExtra("icon");
            SHARE_URL = getIntent().getStringExtra("url");
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.select_contact);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // Passes the whole intent on, so the search screen sees the same useType and message or
        // service extras.
        findViewById(R.id.ll_center).setOnClickListener(v ->
                startActivity(new Intent(this, ForwardSearchActivity.class).putExtras(getIntent())));
        mLlOrg = findViewById(R.id.ll_org);

        // recent chats with people: no rooms, public numbers or the new-friend entry
        List<Friend> recent = new ArrayList<>();
        // Keeps only one-to-one chats. An entry is dropped if it is a room (roomFlag not 0), has a
        // non-zero mpType, or is the new-friend pseudo entry.
        for (Friend friend : FriendDao.getInstance().getNearlyFriendMsg(getImId())) {
            if (friend.getRoomFlag() == 0 && friend.getMpType() == 0
                    && !Friend.ID_NEW_FRIEND_MESSAGE.equals(friend.getUserId())) {
                recent.add(friend);
            }
        }
        ForwardAdapter recentAdapter = new ForwardAdapter(this);
        recentAdapter.setData(recent);
        recentAdapter.setItemClickListener((v, i) ->
                confirm(this, recentAdapter.getItem(i).getUserId(), recentAdapter.getItem(i).getShowName()));
        // The "recent" header is hidden when no chat passes the filter.
        findViewById(R.id.tv_recent).setVisibility(recent.isEmpty() ? View.GONE : View.VISIBLE);
        setList(R.id.rv_recent, recentAdapter);

        friendAdapter = new ForwardNewChatAdapter(this);
        friendAdapter.setItemClickListener((v, i) -> {
            FriendListBean.DataBean bean = friendAdapter.getItem(i);
            // Falls back to toNickname when the friend has no baseInfo.
            confirm(this, bean.toUserId, bean.baseInfo == null ? bean.toNickname : bean.baseInfo.name);
        });
        setList(R.id.recyclerView, friendAdapter);

        ForwardPresenter presenter = new ForwardPresenter(this, this);
        // Organisation types are requested with the app user id from preferences, while friends
        // use the IM id.
        presenter.getOrganizationType(UserSPUtil.getString(this, "userId"));
        presenter.getFriendList(getImId());
    }

    private void setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTypeResponse(List<OrganizationTypeBean> result) {
        // Icons are reused in a cycle; with three icons, the fifth type (index 4) gets icons[1].
        int[] icons = ContactUtil.getContactIcon(this);
        // Clearing first means a repeated response replaces the rows instead of adding to them.
        mLlOrg.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            OrganizationTypeBean type = result.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_organization, mLlOrg, false);
            ((ImageView) row.findViewById(R.id.iv_type)).setImageResource(icons[i % icons.length]);
            ((TextView) row.findViewById(R.id.tv_type)).setText(type.value);
            // Opens the top level of that organisation type. It uses the type's key and name and
            // an empty code, plus all current extras.
            row.setOnClickListener(v -> startActivity(new Intent(this, ForwardDeptActivity.class)
                    .putExtras(getIntent())
                    .putExtra("type", type.key)
                    .putExtra("title", type.value)
                    .putExtra("code", "")));
            mLlOrg.addView(row);
        }
    }

    @Override
    public void onFriendResponse(List<FriendListBean.DataBean> result) {
        // A null result keeps the adapter's previous data. The header follows the adapter's item
        // count, not the response.
        if (result != null) {
            friendAdapter.setData(result);
        }
        findViewById(R.id.tv_friend).setVisibility(friendAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * CloseForwardEvent is posted once a forward or share has gone out, so this screen and any
     * forward screens above it close together.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishEvent(CloseForwardEvent event) {
        finish();
    }

    /**
     * Asks whether to send to imId (named name), then forwards the message or shares the service
     * as the screen's extras say; a contact without an IM id gets a toast instead.
     */
    static void confirm(BaseActivity activity, String imId, String name) {
        // Package-visible and static so ForwardDeptActivity can use it with its own intent. A
        // contact with an empty IM id never reaches the dialog.
        if (TextUtils.isEmpty(imId)) {
            activity.showToast(R.string.not_register_im);
            return;
        }
        // Read from the calling screen's intent; this works because each forward screen copies the
        // extras it was given.
        int useType = activity.getIntent().getIntExtra("useType", 1);
        ForwardDialog dialog = new ForwardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", activity.getString(useType == 1 ? R.string.sure_send_to : R.string.sure_share_to));
        bundle.putString("imId", imId);
        bundle.putString("text", name);
        dialog.setArguments(bundle);
        // The right button alone triggers sending; any other way of closing the dialog sends
        // nothing.
        dialog.setRightLisenter(() -> {
            if (useType == 2) {
                share(activity, imId);
            } else {
                forward(activity, imId, name);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "forwardDialog");
    }

    /**
     * A copy of the stored message goes to imId, then the chat with imId opens (as in
     * ForwardSearchActivity).
     */
    private static void forward(BaseActivity activity, String imId, String name) {
        // Loads the stored message by owner, original conversation (toUserId) and packet id
        // (messageId). If it is not found, only a failure toast shows.
        String self = activity.getImId();
        ChatMessage message = ChatMessageDao.getInstance().findMsgById(self,
                activity.getIntent().getStringExtra("toUserId"), activity.getIntent().getStringExtra("messageId"));
        if (message == null) {
            activity.showToast(R.string.send_fail);
            return;
        }
        // send overwrites sender, recipient, time and packet id on the loaded object, so the
        // forwarded copy is stored and sent as a new message, and the original row is left as it
        // was.
        send(activity, imId, message);
        MsgBroadcast.broadcastMsgUiUpdate(activity);

        // A contact with no local conversation gets a Friend created on the spot, so ChatActivity
        // can open it. A per-conversation preference keyed by both ids is set to 0 before the
        // Friend is saved.
        Friend friend = FriendDao.getInstance().getFriend(self, imId);
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(self);
            friend.setUserId(imId);
            friend.setNickName(name);
            friend.setTimeCreate(System.currentTimeMillis());
            friend.setStatus(1);
            PreferenceUtils.putInt(MyApplication.getContext(), "message_read_fire" + imId + self, 0);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("friend", friend));
        EventBus.getDefault().post(new CloseForwardEvent());
    }

    /**
     * The service goes to toImId as a message of type 15 (name, id, icon and link in content,
     * geographicStr, fileTypeName and objectId).
     */
    private static void share(BaseActivity activity, String toImId) {
        ChatMessage message = new ChatMessage();
        message.setType(15);
        message.setContent(SHARE_NAME);
        message.setGeographicStr(SHARE_SERVICE_ID);
        message.setFileTypeName(SHARE_ICON);
        message.setObjectId(SHARE_URL);
        send(activity, toImId, message);
        // The success toast follows straight after handing the message to coreManager; it does not
        // wait for delivery.
        activity.showToast(R.string.edu_share_success);
        EventBus.getDefault().post(new CloseForwardEvent());
    }

    /**
     * Makes message a new one from the logged-in user to imId, stores it and sends it.
     */
    private static void send(BaseActivity activity, String imId, ChatMessage message) {
        // Used by both paths: it rewrites message as a new outgoing message from the logged-in
        // user to imId, whatever fields it carried before.
        String self = activity.getImId();
        message.setFromUserId(self);
        message.setFromUserName(activity.getImName());
        message.setToUserId(imId);
        message.setUpload(true);
        message.setMySend(true);
        // Each message sent from here starts with a resend count of 5 and is marked as the user's
        // own, not yet read, and not encrypted.
        message.setReSendCount(5);
        message.setSendRead(false);
        message.setIsEncrypt(0);
        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        // A random UUID has 36 characters including four hyphens; removing them leaves a
        // 32-character packet id.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // Stored locally before sending, so the message is already in the conversation when
        // ChatActivity opens.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(self, imId, message);
        activity.coreManager.sendChatMessage(imId, message);
    }
}

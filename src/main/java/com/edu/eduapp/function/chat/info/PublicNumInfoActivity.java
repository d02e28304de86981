/*
 * Shows a public account's profile loaded from the server and lets the logged-in user follow it,
 * open its chat, unfollow it, and toggle do-not-disturb and pin-to-top. initData reads the target
 * id and the cached local Friend row and registers for new-friend callbacks, which onDestroy
 * removes again. initView wires the clicks and starts loadOthersInfoFromNet, whose success stores
 * publicNumInfo and calls updateUI. Follow and unfollow first call the HTTP API and then send an
 * XMPP new-friend message, keeping its packet id so that later send-state callbacks can be matched
 * to the action that caused them. The status field, taken from the server's relationship record,
 * decides whether the main button opens the chat or starts a follow.
 */
package com.edu.eduapp.function.chat.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.dialog.PublicNumPopupWindow;
import com.edu.eduapp.event.CloseChatEvent;
import com.edu.eduapp.event.RefreshPublicEvent;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.AddAttentionResult;
import com.edu.eduapp.xmpp.bean.AttentionUser;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.broadcast.CardCastUiUpdateUtil;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.edu.eduapp.xmpp.xmpp.ListenerManager;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;
import com.edu.eduapp.xmpp.xmpp.listener.NewFriendListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * Implements SwitchView's listener for the two settings switches, and NewFriendListener so
 * ListenerManager can report new-friend messages and their send states.
 */
public class PublicNumInfoActivity extends BaseActivity implements SwitchView.OnStateChangedListener, NewFriendListener {
    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.img_right2)
    ImageView mIvMore;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_main_body)
    TextView mTvMainBody;
    @BindView(R.id.tv_brief)
    TextView mTvBrief;
    @BindView(R.id.tv_add_or_remove)
    TextView mTvAddOrRemove;
    @BindView(R.id.sb_no_disturb)
    SwitchView mSvNoDisTurb;
    @BindView(R.id.sb_top_chat)
    SwitchView mSvTopChat;
    @BindView(R.id.fl_notify)
    FrameLayout mFlNotify;
    @BindView(R.id.fl_top_chat)
    FrameLayout mFlTopChat;
    private String toUserId;
    private String mLoginUserId;
    /**
     * Local friend row cached in initData and read again after a successful follow; its send time
     * is used as the pin time when pinning.
     */
    private Friend mFriend;
    /**
     * Stays null until the profile request succeeds; the click handler, addFriend and
     * msgSendSuccess all return early while it is null.
     */
    private User publicNumInfo;
    // 2、4 表示已关注
    private int status = -1;
    /**
     * Set from the follow reply before the message is sent: 0 for reply types 1 or 3 (greeting
     * path), 1 for types 2 or 4. msgSendSuccess reads it to choose the follow-up.
     */
    private int isVerification = 0;
    /**
     * Packet ids of the last follow and unfollow messages sent, compared in msgSendSuccess and
     * msgSendFailed to tell the two callbacks apart.
     */
    private String addFriendMsgId;
    private String deleteFriendMsgId;
    /**
     * A new popup is built on each tap of the more icon; onClick dismisses whichever one was built
     * last.
     */
    private PublicNumPopupWindow popupWindow;

    @Override
    protected void initData() {
        toUserId = getIntent().getStringExtra("userId");

        // Login account id from shared preferences, used as the owner id in FriendDao lookups and
        // updates.
        mLoginUserId = UserSPUtil.getString(this, "imAccount");
        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, toUserId);
        // Must stay paired with the removal in onDestroy; otherwise ListenerManager keeps calling
        // into a finished activity and its views.
        ListenerManager.getInstance().addNewFriendListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().removeNewFriendListener(this);
    }
    @Override
    protected void initView() {
        mTvTitle.setText(R.string.public_number_info);
        // The more menu stays hidden until updateUI finds a followed status.
        mIvMore.setVisibility(View.GONE);
        mIvMore.setImageResource(R.drawable.img_basic_info_more);
        mIvMore.setOnClickListener(view -> showPopWindow(view));
        mIvBack.setOnClickListener(view -> finish());
        // One button with two roles: when status is 2 or 4 it opens the chat using the local
        // friend row, otherwise it starts a follow. Taps before the profile loads are ignored.
        mTvAddOrRemove.setOnClickListener(view -> {
            if (publicNumInfo == null) {
                return;
            }

            if (status == 2 || status == 4) {
                Friend friend = FriendDao.getInstance().getFriend(mLoginUserId,publicNumInfo.getUserId());
                // The server may report a follow before a local friend row exists; in that case
                // the user gets a toast and no chat opens.
                if (friend == null){
                    showToast("你们还不是好友关系!");
                }else{
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("friend", friend);
                    startActivity(intent);
                }
            } else {
                addFriend();
            }
        });
        // The request starts only after the listeners are wired; the profile fields are filled
        // later in updateUI.
        loadOthersInfoFromNet();
    }


    private void updateUI() {
        // The avatar is requested by toUserId before the null check, so it does not depend on the
        // profile data.
        AvatarHelper.getInstance().subscribeAvatar(toUserId, mIvAvatar);
        if (publicNumInfo == null) {
            return;
        }

        AttentionUser friends = publicNumInfo.getFriends();
        mTvName.setText(publicNumInfo.getNickName());
        // The server's nickname is written back to the local friend table, and a broadcast is sent
        // so other screens can refresh displayed names.
        FriendDao.getInstance().updateNickName(mLoginUserId, publicNumInfo.getUserId(), publicNumInfo.getNickName());
        sendBroadcast(new Intent("com.edu.zhcccusNAME_CHANGE"));
        mTvType.setText(getTypeStr());
        mIvType.setImageResource(getTypeRes());
        mTvMainBody.setText(publicNumInfo.getAccountSubject());
        mTvBrief.setText(publicNumInfo.getDescription());
        mTvAddOrRemove.setVisibility(View.VISIBLE);

        // A missing relationship record means not followed; status then keeps its previous value,
        // -1 on first load.
        if (friends == null) {
            mTvAddOrRemove.setText(R.string.attention);
        } else {
            status = friends.getStatus();
            // Only statuses 2 and 4 show the settings rows and the more menu and attach the switch
            // listeners. Pinned shows on when openTopChatTime is nonzero (0 gives off); no-disturb
            // shows on only when offlineNoPushMsg is exactly 1.
            if (status == 2 || status == 4) {
                mTvAddOrRemove.setText(R.string.edu_join_subscribe);
                mFlTopChat.setVisibility(View.VISIBLE);
                mFlNotify.setVisibility(View.VISIBLE);
                mIvMore.setVisibility(View.VISIBLE);
                mSvNoDisTurb.setOnStateChangedListener(this);
                mSvTopChat.setOnStateChangedListener(this);
                mSvTopChat.setOpened(friends.getOpenTopChatTime() == 0 ? false : true);
                mSvNoDisTurb.setOpened(friends.getOfflineNoPushMsg() == 1 ? true : false);
            } else {
                mTvAddOrRemove.setText(R.string.attention);
            }
        }
    }

    /**
     * Receives clicks from the popup and handles only the cancel-follow item: it closes the popup
     * and asks for confirmation, whose confirm button calls deleteFriend.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.tv_cancel_attention) {
            popupWindow.dismiss();
            showSureDialog();
        }
    }




    /**
     * Maps mpType to a label, for example 4 gives the department_number string; any value other
     * than 3, 4 or 5 gives an empty string. getTypeRes uses the same keys and falls back to
     * default_circle.
     */
    private String getTypeStr() {
        // 3 服务号 4 部门号码 5 订阅号码
        switch (publicNumInfo.getMpType()) {
            case 3:
                return getString(R.string.service_number);
            case 4:
                return getString(R.string.department_number);
            case 5:
                return getString(R.string.sub_number);
            default:
                break;
        }
        return "";
    }

    private int getTypeRes() {
        // 3 服务号 4 部门号码 5 订阅号码
        switch (publicNumInfo.getMpType()) {
            case 3:
                return R.drawable.edu_subscribe1;
            case 4:
                return R.drawable.edu_subscribe2;
            case 5:
                return R.drawable.edu_subscribe;
            default:
                break;
        }
        return R.drawable.default_circle;
    }

    /**
     * Unfollows on the server first. Only on success does it send a 505 new-friend message, delete
     * the local friend row, post events to refresh the public-account list and close the chat, and
     * reset the screen to the unfollowed state. On a network error nothing local changes.
     */
    private void deleteFriend() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", toUserId);

        showPromptDialog();
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_DELETE).params(params).build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        dismissPromptDialog();
                        if (Result.checkSuccess(getApplicationContext(), result)) {
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(),
                                    505, null, publicNumInfo);
                            coreManager.sendNewFriendMessage(publicNumInfo.getUserId(), message);
                            // Kept so that msgSendFailed can show the unfollow failure toast for
                            // this packet.
                            deleteFriendMsgId = message.getPacketId();

                            showToast(R.string.cancel_attention_success);
                            FriendDao.getInstance().deleteFriend(getImId(), publicNumInfo.getUserId());

                            EventBus.getDefault().post(new RefreshPublicEvent());
                            EventBus.getDefault().post(new CloseChatEvent(0));
                            mTvAddOrRemove.setText(R.string.attention);
                            mIvMore.setVisibility(View.INVISIBLE);
                            mFlTopChat.setVisibility(View.GONE);
                            mFlNotify.setVisibility(View.GONE);
                            status = 1;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.cancel_attention_fail);
                    }
                });
    }

    /**
     * Follows with fromAddType "5". A reply of type 1 or 3 sends a greeting through doSayHello;
     * type 2 or 4 stores and sends a 508 public-number message; type 5 shows a failure toast; any
     * other type only closes the dialog. A failed result or null data shows the server's message
     * instead.
     */
    private void addFriend() {
        if (publicNumInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", publicNumInfo.getUserId());
        params.put("fromAddType", "5");

        showPromptDialog();
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD).params(params).build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        // isVerification is set in each branch before the message goes out, so it
                        // is already in place when the send-state callback reaches msgSendSuccess.
                        if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                            if (result.getData().getType() == 1 || result.getData().getType() == 3) {
                                isVerification = 0;
                                doSayHello(getString(R.string.hey_hello));
                            } else if (result.getData().getType() == 2 || result.getData().getType() == 4) {
                                isVerification = 1;
                                NewFriendMessage message = NewFriendMessage.createPublicNumberMessage(coreManager.getSelf(),
                                        508, null, publicNumInfo);
                                NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                                coreManager.sendNewFriendMessage(publicNumInfo.getUserId(), message);
                                addFriendMsgId = message.getPacketId();
                            } else if (result.getData().getType() == 5) {
                                showToast(R.string.add_attention_fail);
                            }
                        } else {
                            showToast(result.getResultMsg());
                        }
                        // Closes the dialog for every reply; for types 1 to 4 the send-state
                        // handlers also close it again.
                        dismissPromptDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.net_exception);
                    }
                });
    }

    /**
     * type 0 means no-disturb and any other value (callers pass 2) means pin; the same
     * offlineNoPushMsg flag carries the switch state for both. The toggle callbacks have already
     * flipped the switch, so a failed reply or a network error flips it back: turning no-disturb
     * on and failing sets it off again.
     */
    private void updateTopAndDisturb(final int type, final boolean isChecked) {
        showPromptDialog();

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        params.put("toUserId", toUserId);
        params.put("type", String.valueOf(type));
        params.put("offlineNoPushMsg", isChecked ? "1" : "0");
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_NOPULL_MSG).params(params).build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            if (type == 0) {
                                // The local change is broadcast so that the chat list can redraw.
                                FriendDao.getInstance().updateOfflineNoPushMsgStatus(toUserId, isChecked ? 1 : 0);
                                // 更新聊天列表界面
                                MsgBroadcast.broadcastMsgUiUpdate(getApplicationContext());

                            } else {
                                if (isChecked) {
                                    // Pinning needs the cached friend row for its send time;
                                    // without one, nothing is written locally and the dialog is
                                    // closed before returning.
                                    if (mFriend == null) {
                                        dismissPromptDialog();
                                        return;
                                    }
                                    FriendDao.getInstance().updateTopFriend(toUserId, mFriend.getTimeSend());
                                } else {
                                    FriendDao.getInstance().resetTopFriend(toUserId);
                                }
                                MsgBroadcast.broadcastMsgUiUpdate(getApplicationContext());
                            }
                        } else {
                            showToast(R.string.tip_edit_failed);
                            if (type == 0) {
                                mSvNoDisTurb.setOpened(!isChecked ? true : false);
                            } else {
                                mSvTopChat.setOpened(!isChecked ? true : false);
                            }
                        }
                        dismissPromptDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.net_exception);
                        if (type == 0) {
                            mSvNoDisTurb.setOpened(!isChecked ? true : false);
                        } else {
                            mSvTopChat.setOpened(!isChecked ? true : false);
                        }
                    }
                });
    }


    /**
     * An empty text falls back to the default greeting. A 500 new-friend message is stored and
     * sent, and its packet id is recorded. A separate local chat message (type 1, sent by self,
     * state 1) is then saved under the message's owner and user ids so the greeting shows in that
     * chat's history.
     */
    private void doSayHello(String txt) {
        if (TextUtils.isEmpty(txt)) {
            txt = getString(R.string.hey_hello);
        }
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(),
                500, txt, publicNumInfo);
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        coreManager.sendNewFriendMessage(publicNumInfo.getUserId(), message);
        addFriendMsgId = message.getPacketId();
        // 将打招呼消息写入数据库
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setFromUserId(coreManager.getSelf().getUserId());
        chatMessage.setFromUserName(coreManager.getSelf().getNickName());
        chatMessage.setContent(txt);
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        chatMessage.setMessageState(1);
        // The local copy gets its own 32-character id, a random UUID with its dashes removed,
        // distinct from the new-friend packet id.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(message.getOwnerId(), message.getUserId(), chatMessage);
    }

    /**
     * Runs on open, from onNewFriend, and after a verified follow succeeds; each success replaces
     * publicNumInfo and redraws the screen through updateUI.
     */
    private void loadOthersInfoFromNet() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", toUserId);
        showPromptDialog();
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        dismissPromptDialog();
                        if (Result.checkSuccess(PublicNumInfoActivity.this, result)) {
                            publicNumInfo = result.getData();
                            updateUI();
                        } else {
                            showToast(R.string.data_exception);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.net_exception);

                    }
                });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_public_number_info;
    }

    private void showPopWindow(View view) {
        popupWindow = new PublicNumPopupWindow(this, this::onClick);
        // Measuring with UNSPECIFIED first makes getMeasuredWidth valid before the popup is shown.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset moves the popup left of the anchor: for content 300 px wide and an anchor
        // 48 px wide, x = -(300 - 24 - 52) = -224, with y fixed at -42.
        popupWindow.showAsDropDown(view, -(popupWindow.getContentView().getMeasuredWidth() - view.getWidth() / 2 - 52), -42);
    }

    private void showSureDialog() {
        NoTitleDialog dialog = new NoTitleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", getString(R.string.sure_cancel_attention));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "publicNumDelete");
        // The confirm callback runs deleteFriend; cancelling leaves the follow unchanged.
        dialog.setRightLisenter(() -> deleteFriend());
    }

    /**
     * Sends the request and sets the switch on at once; if the request fails,
     * updateTopAndDisturb's callbacks turn it back off. The pin switch sends type 2, no-disturb
     * sends type 0.
     */
    @Override
    public void toggleToOn(SwitchView v) {
        switch (v.getId()) {
            case R.id.sb_no_disturb:
                updateTopAndDisturb(0, true);
                v.setOpened(true);
                break;
            case R.id.sb_top_chat:
                updateTopAndDisturb(2, true);
                v.setOpened(true);
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchView v) {
        switch (v.getId()) {
            case R.id.sb_no_disturb:
                updateTopAndDisturb(0, false);
                v.setOpened(false);
                break;
            case R.id.sb_top_chat:
                updateTopAndDisturb(2, false);
                v.setOpened(false);
                break;
        }
    }

    @Override
    public void onNewFriendSendStateChange(String packId, NewFriendMessage message, int state) {
        if (state == 1) {
            msgSendSuccess(message, message.getPacketId());
        } else if (state == 2) {
            msgSendFailed(message.getPacketId());
        }
    }

    @Override
    public boolean onNewFriend(NewFriendMessage message) {
        // 收到与当前公众号相关的消息或同意消息时，重新加载资料
        if (!TextUtils.equals(toUserId, mLoginUserId) && TextUtils.equals(message.getUserId(), toUserId)) {
            loadOthersInfoFromNet();
        } else if (message.getType() == 501) {
            loadOthersInfoFromNet();
            return false;
        }
        return false;
    }

    /**
     * Calls equals on packetId, so it expects a non-null id; ids matching neither stored id only
     * close the dialog.
     */
    public void msgSendFailed(String packetId) {
        dismissPromptDialog();
        if (packetId.equals(addFriendMsgId)) {
            showToast(R.string.tip_hello_failed);
        } else if (packetId.equals(deleteFriendMsgId)) {
            showToast(R.string.cancel_attention_fail);
        }
    }

    /**
     * Acts only on the follow packet and only after the profile has loaded; a match on the
     * unfollow packet does nothing further.
     */
    private void msgSendSuccess(NewFriendMessage message, String packetId) {
        dismissPromptDialog();
        if (publicNumInfo == null) {
            LogUtil.e(PublicNumInfoActivity.class, "未获取到公众号相关信息");
            return;
        }
        if (addFriendMsgId != null && addFriendMsgId.equals(packetId)) {
            // On the greeting path the new-friend entry moves to state 10 and shows a waiting line
            // as its last message.
            if (isVerification == 0) {
                showToast(R.string.say_hello_success);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent("等待验证");
                chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
                // It becomes the last message of the new-friend entry.
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, Friend.ID_NEW_FRIEND_MESSAGE, chatMessage);
                NewFriendDao.getInstance().changeNewFriendState(publicNumInfo.getUserId(), 10);
                EventBus.getDefault().post(new RefreshPublicEvent());
            } else if (isVerification == 1) {
                // On the verified path the entry is promoted with ascensionNewFriend(message, 2)
                // and set to state 22, and then the profile is reloaded so the button and the
                // switches show the followed state.
                showToast(R.string.add_attention_success);
                NewFriendDao.getInstance().ascensionNewFriend(message, 2);

                // 更新新的朋友条目的最后一条消息
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent("已添加好友:" + publicNumInfo.getNickName());
                chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, Friend.ID_NEW_FRIEND_MESSAGE, chatMessage);
                NewFriendDao.getInstance().changeNewFriendState(publicNumInfo.getUserId(), 22);
                loadOthersInfoFromNet();
                CardCastUiUpdateUtil.broadcastUpdateUi(this);
                EventBus.getDefault().post(new RefreshPublicEvent());
            }
            // Reading the row again lets a later pin request find the friend row created by the
            // follow.
            mFriend = FriendDao.getInstance().getFriend(mLoginUserId, toUserId);
        } else if (deleteFriendMsgId != null && deleteFriendMsgId.equals(packetId)) {
        }
    }

}

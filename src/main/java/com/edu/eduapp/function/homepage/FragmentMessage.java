/*
 * Shows the recent conversations stored by FriendDao for the signed-in user and keeps them
 * current. The list is read again from the database on resume, on becoming visible, on pull-down
 * and whenever a message or card-cast UI broadcast arrives, but only while UserSPUtil says IM is
 * on. Adapter callbacks open, pin or delete a conversation through FriendDao, then reload; opening
 * and deleting also ask MainActivity to recompute its number.
 */
package com.edu.eduapp.function.homepage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.MessageListAdapter;
import com.edu.eduapp.base.BaseFragment;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.dialog.MessagePopupWindow;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.chat.access.AddFriendActivity;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.broadcast.CardCastUiUpdateUtil;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Message tab: the conversations (friends and rooms with their last message, pinned ones first)
 * from the IM core, updated as messages arrive. A tap opens the chat, a long press pins or deletes
 * the conversation; pulling down takes what has arrived. Without
 * IM (UserSPUtil "imStatus" not 1) the list gives way to a notice.
 */
public class FragmentMessage extends BaseFragment implements AdapterLisenter {
    @BindView(R.id.tv_msg_status)
    TextView mTvMsgStatus;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.msg_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_msg_more)
    ImageView mIvMsgMore;
    @BindView(R.id.msgError)
    LinearLayout msgError;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.imModel)
    LinearLayout imModel;

    /**
     * Any broadcast of either registered action simply reloads the whole list from the database.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };
    private MessageListAdapter adapter;
    private MessagePopupWindow popupWindow;
    /**
     * The signed-in user's id, read once in initData; every FriendDao query and reset here is
     * scoped by it.
     */
    private String ownerId;

    @Override
    protected int setLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initData() {
        ownerId = CoreManager.requireSelf(getContext()).getUserId();
        adapter = new MessageListAdapter(getContext(), this);
        IntentFilter filter = new IntentFilter(MsgBroadcast.ACTION_MSG_UI_UPDATE);
        filter.addAction(CardCastUiUpdateUtil.ACTION_UPDATE_UI);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment.
        requireContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireContext().unregisterReceiver(receiver);
    }

    @Override
    protected void initView(View root) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setEnableLoadMore(false);
        // Asks the core to fetch pending messages, then reloads from the database at once and ends
        // the refresh without waiting; messages that arrive later come in through the broadcast.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (coreManager != null) {
                coreManager.receiveMessages();
            }
            loadData();
            mRefreshLayout.finishRefresh();
        });
        mIvMsgMore.setOnClickListener(this::showMore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment switched by hide and show gets onHiddenChanged but not onResume, so both
        // places reload.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        // Only an IM status of exactly 1 counts as on; any other value shows the notice and
        // returns before the adapter is touched.
        boolean im = UserSPUtil.getInt(getContext(), UserSPUtil.IM_STATUS) == 1;
        imModel.setVisibility(im ? View.VISIBLE : View.GONE);
        mIvMsgMore.setVisibility(im ? View.VISIBLE : View.GONE);
        msgError.setVisibility(im ? View.GONE : View.VISIBLE);
        if (!im) {
            tips.setText(R.string.edu_im_error);
            return;
        }
        List<Friend> friends = FriendDao.getInstance().getNearlyFriendMsg(ownerId);
        adapter.setData(friends);
        // The empty-list notice shows only when the query gives no conversations.
        mTvMsgStatus.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showMore(View v) {
        // The field is assigned before any item can be tapped, so the callback can dismiss it;
        // each tap on the more icon builds a new popup.
        popupWindow = new MessagePopupWindow(getActivity(), item -> {
            popupWindow.dismiss();
            if (item.getId() == R.id.tv_msg_add_friend) {
                startActivity(new Intent(requireContext(), AddFriendActivity.class));
            } else {
                CommonPersist.initStatus(1);
                startActivity(new Intent(requireContext(), InviteActivity.class));
            }
        });
        popupWindow.showAsDropDown(v);
    }

    @Override
    public void deleteItem(int position) {
        // Resets the conversation by owner and user id, then reloads and has MainActivity
        // recompute its number.
        FriendDao.getInstance().resetFriendMessage(ownerId, adapter.getItem(position).getUserId());
        loadData();
        updateNumber();
    }

    @Override
    public void isTop(int position) {
        Friend friend = adapter.getItem(position);
        // Item 0 toggles the pin, item 1 deletes; a top time of 0 means not pinned, which picks
        // the label.
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{getString(friend.getTopTime() == 0 ? R.string.top_chat : R.string.cancel_top_chat),
                        getString(R.string.delete_chat)}, (d, which) -> {
                    if (which == 1) {
                        deleteItem(position);
                        return;
                    }
                    if (friend.getTopTime() == 0) {
                        // Pinning stores the current time as the top time; resetting brings it
                        // back to not pinned.
                        FriendDao.getInstance().updateTopFriend(friend.getUserId(), TimeUtils.sk_time_current_time());
                    } else {
                        FriendDao.getInstance().resetTopFriend(friend.getUserId());
                    }
                    loadData();
                }).show();
    }

    @Override
    public void intentChat(int position) {
        Friend friend = adapter.getItem(position);
        // Cleared before the chat opens, so the reload and the number update see the conversation
        // as read.
        FriendDao.getInstance().clearNewInfo(requireContext(), friend.getUserId());
        Intent intent;
        // The branch order matters: the new-friend entry first, then rooms (any non-zero room
        // flag), then a friend with status 8 or a subscribed status opens the chat.
        if (Friend.ID_NEW_FRIEND_MESSAGE.equals(friend.getUserId())) {
            intent = new Intent(requireContext(), NewFriendActivity.class);
        } else if (friend.getRoomFlag() != 0) {
            intent = new Intent(requireContext(), MucChatActivity.class);
            intent.putExtra("userId", friend.getUserId());
            intent.putExtra("nickName", friend.getNickName());
        } else if (friend.getStatus() == 8 || new FriendStatusUtil().isSubscribe(friend.getStatus())) {
            intent = new Intent(requireContext(), ChatActivity.class);
            intent.putExtra("friend", friend);
        } else {
            // no longer a friend: his profile, where he can be added again
            intent = new Intent(requireContext(), BasicInfoActivity.class);
            intent.putExtra("otherImId", friend.getUserId());
        }
        startActivity(intent);
        // Runs after startActivity, since clearNewInfo changed what the number counts.
        updateNumber();
    }

    private void updateNumber() {
        // Hosted in any other activity, nothing is updated.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateNumber();
        }
    }
}

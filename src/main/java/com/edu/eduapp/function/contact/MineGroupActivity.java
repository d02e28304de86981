/*
 * Lists the group chats the user belongs to, refreshes them from the server and opens a chat when
 * one is tapped. On start and on each pull-to-refresh, updateRoom asks the room-list URL for up to
 * 1000 rooms and writes them to FriendDao through addRooms. When logged in it then joins every
 * stored room, and loadData shows the rooms read back from the database. The error and bad-result
 * paths close the refresh and the progress dialog at once, while the success path does so when the
 * bulk write reports completion. The title-bar button opens InviteActivity, the search bar opens
 * SearchGroupActivity, and a DeleteGroupEvent reloads the list from the database.
 */
package com.edu.eduapp.function.contact;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.MineGroupAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.event.DeleteGroupEvent;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.function.search.SearchGroupActivity;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.BulkWriteListener;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MineGroupActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.right_btn)
    TextView mTvRight;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private MineGroupAdapter mAdapter;
    private String mImId;

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread. It
     * is handed to addRooms along with the rooms to write.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int setLayout() {
        return R.layout.activity_mine_group;
    }

    @Override
    protected void initData() {
        mAdapter = new MineGroupAdapter(this);
        mImId = UserSPUtil.getString(this, "imAccount");
        // A null item for the tapped position is ignored. Otherwise MucChatActivity opens with the
        // room's userId and nickName.
        mAdapter.setItemClickListener((itemView, position) -> {
            Friend friend = mAdapter.getItem(position);
            if (friend == null) return;
            Intent intent = new Intent(MineGroupActivity.this, MucChatActivity.class);
            intent.putExtra("userId", friend.getUserId());
            intent.putExtra("nickName", friend.getNickName());
            startActivity(intent);
        });

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.mine_group);
        mTvRight.setText(R.string.create_muc_chat);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> updateRoom());
        // The progress dialog shown here is dismissed by closeRefresh, which every path of
        // updateRoom calls.
        showPromptDialog();
        updateRoom();
    }

    @OnClick({R.id.searchLayout, R.id.img_back, R.id.right_btn})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn:
                CommonPersist.initStatus(1);
                intent.setClass(MineGroupActivity.this, InviteActivity.class);
                startActivity(intent);
                break;
            case R.id.searchLayout:
                intent.setClass(MineGroupActivity.this, SearchGroupActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads the rooms stored for mImId into the adapter. Any exception is logged and a toast is
     * shown, and the adapter keeps its previous contents.
     */
    private void loadData() {
        try {
            mAdapter.setData(FriendDao.getInstance().getRooms(mImId));
        } catch (Exception e) {
            Log.d(TAG, "loadData: " + e.getMessage());
            ToastUtil.show(R.string.data_exception);
        }
    }

    private void updateRoom() {
        HashMap<String, String> params = new HashMap<>();
        // All parameters are strings. With pageIndex "0" and pageSize "1000", a single request
        // asks for at most 1000 rooms, so rooms beyond that are not fetched.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        HttpUtils.get().url(coreManager.getConfig().ROOM_LIST_HIS).params(params).build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // The write needs both CODE_SUCCESS and non-null data. Any other reply
                        // skips the write and shows the rooms already stored.
                        if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                            FriendDao.getInstance().addRooms(mHandler, mImId, result.getData(),
                                    new BulkWriteListener() {
                                        @Override
                                        public void onLoading(int progress, int max) {
                                        }

                                        @Override
                                        public void onCompleted() {
                                            // Joining happens only when logged in. It covers every
                                            // room getAllRooms returns, not only the rooms just
                                            // received, and passes each room's timeSend.
                                            if (coreManager.isLogin()) {
                                                List<Friend> roomList = FriendDao.getInstance().getAllRooms(mImId);
                                                for (int i = 0; i < roomList.size(); i++) {
                                                    coreManager.joinMucChat(roomList.get(i).getUserId(), roomList.get(i).getTimeSend());
                                                }
                                            }
                                            // These run only after the bulk write completes, so
                                            // loadData reads the newly stored rooms.
                                            closeRefresh();
                                            loadData();
                                        }
                                    });
                        } else {
                            closeRefresh();
                            loadData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the rooms stored before are shown.
                        showToast(R.string.net_exception);
                        closeRefresh();
                        loadData();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteGroup(DeleteGroupEvent event) {
        loadData();
    }

    /**
     * Always dismisses the dialog. The null check matters because the layout field is set to null
     * when the bindings are cleared, and a late reply can still reach this method.
     */
    private void closeRefresh() {
        dismissPromptDialog();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }
}

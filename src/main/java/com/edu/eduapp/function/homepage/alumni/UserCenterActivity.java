/*
 * Shows one alumni user's profile header above that user's posts, loaded page by page, and lets
 * the viewer add that user as a friend or open a private group chat with them. The profile is
 * fetched first; its callback resets the page cursor and requests the first page, and later pages
 * come from load-more. StartActionId keeps the id of the last loaded post and is sent as the start
 * of the next request. The private chat is a chain of server calls: create a room, invite the
 * other user, store the room locally, pair the two users, then open the chat screen.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.AlumniAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.ChangeInfoEvent;
import com.edu.eduapp.event.RefreshDyEvent;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.http.bean.AddRoomBody;
import com.edu.eduapp.http.bean.AlumniBody;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.AlumniUserBean;
import com.edu.eduapp.http.bean.GroupRoomBean;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.MyLinearLayoutManager;
import com.edu.eduapp.xmpp.bean.AddAttentionResult;
import com.edu.eduapp.xmpp.bean.Area;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseActivity implements AlumniPresenter.UserLisenter, AlumniPresenter.ListDataLisenter, AlumniAdapter.FriendListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.img_right2)
    ImageView img_right2;
    private AlumniAdapter adapter;
    /**
     * Key for both the intent extra naming the profile owner and the signed-in user's id in
     * UserSPUtil.
     */
    public static final String USER_ID = "userId";
    private String myUserId;
    /**
     * otherId is the profile owner; StartActionId is the paging cursor, empty until a page has
     * loaded.
     */
    private String otherId, StartActionId = "";
    private AlumniPresenter presenter;
    /**
     * Profile of otherId, set by userInfo; the header item, room creation, the invitation and the
     * pairing all read it, so they need the profile to have loaded.
     */
    private AlumniUserBean userBean;
    @Override
    protected int setLayout() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView() {
        myUserId = UserSPUtil.getString(this, USER_ID);
        otherId = getIntent().getStringExtra(USER_ID);
        // Viewing one's own id shows the own-circle title and an info button that opens
        // AlumniInfoActivity; for anyone else the button is hidden but keeps its space.
        if (myUserId.equals(otherId)) {
            title.setText(R.string.edu_my_alumni_circle);
            img_right2.setImageResource(R.drawable.img_public_num_info);
        } else {
            title.setText(R.string.edu_alumni_user_homepage);
            img_right2.setVisibility(View.INVISIBLE);
        }

        presenter = new AlumniPresenter(context);
        adapter = new AlumniAdapter(context);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAnimation(null);
        recyclerview.setItemAnimator(null);
        // Keeps up to 20 off-screen item views ready for reuse without rebinding.
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setDrawingCacheEnabled(true);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        //获取用户信息
        showPromptDialog();
        presenter.getUserInfo(otherId, this);
        adapter.setManager(getSupportFragmentManager());
        // The adapter asks the list to scroll vertically by dy pixels.
        adapter.setAdapterListener(dy -> recyclerview.smoothScrollBy(0, dy));
        adapter.setFriendListener(this);
        // Pull-to-refresh is off, and load-more is not triggered while the list is shorter than
        // the screen; load-more asks for the next page from the current cursor.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            getAlumniList();     //获取数据
        });

    }

    @Override
    public void addFriends(AlumniUserBean alumniUserBean) {
        addFriend(alumniUserBean);
    }

    @Override
    public void friendImId(AlumniUserBean alumniUserBean) {
        //创建群
        String roomJid = coreManager.createMucRoom(getString(R.string.edu_alumni_comefrom) + UserSPUtil.getString(context, "alumniName"));
        if (TextUtils.isEmpty(roomJid)) {
            showToast(R.string.edu_alumni_private_failed);
        } else {
            createGroupChat(roomJid);
        }
    }

    @OnClick({R.id.img_back, R.id.img_right2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right2:
                startActivity(new Intent(context, AlumniInfoActivity.class));
                break;

        }
    }

    @Override
    public void userInfo(AlumniUserBean bean) {
        userBean = bean;
        // Clearing the cursor before the request means it carries no start id, so a profile
        // refetched after ChangeInfoEvent reloads the list.
        StartActionId = "";
        getAlumniList();
    }

    @Override
    public void getUserInfoFail(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }

    private void getAlumniList() {
        AlumniBody body = new AlumniBody();
        body.setMyUserId(myUserId);
        // Asks for ten posts of otherId, as seen by myUserId, starting from the cursor.
        body.setPageSize(10);
        body.setActionUserId(otherId);
        body.setStartActionId(String.valueOf(StartActionId));
        body.setLableId("");
        presenter.getAlumniList(body, this);
    }

    @Override
    public void initData(List<AlumniListBean> list) {
        dismissPromptDialog();
        // The last item's id becomes the cursor, e.g. posts with ids 42, 37, 30 leave "30" for the
        // next load; the list must hold at least one item here. A HEADER item holding the profile
        // is then put at index 0.
        StartActionId = String.valueOf(list.get(list.size() - 1).getId());
        AlumniListBean alumniListBean = new AlumniListBean();
        // 头部条目
        alumniListBean.setType(AlumniAdapter.HEADER);
        alumniListBean.setUserBean(userBean);
        list.add(0, alumniListBean);
        adapter.init(list);
    }

    @Override
    public void addData(List<AlumniListBean> list) {
        dismissPromptDialog();
        // Advances the cursor the same way and appends without a header.
        StartActionId = String.valueOf(list.get(list.size() - 1).getId());
        adapter.addData(list);
    }

    @Override
    public void noData(String msg) {
        dismissPromptDialog();
        // With no posts the list still shows the profile header alone.
        List<AlumniListBean> list = new ArrayList<>();
        AlumniListBean alumniListBean = new AlumniListBean();
        alumniListBean.setType(AlumniAdapter.HEADER);
        alumniListBean.setUserBean(userBean);
        list.add(alumniListBean);
        adapter.init(list);
    }

    @Override
    public void noMore(String msg) {
        dismissPromptDialog();
        if (smartRefresh != null) {
            smartRefresh.finishLoadMore();
            // Stops the spinner and marks that no more data remains, so load-more is not offered
            // again.
            smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadingFinish() {
        dismissPromptDialog();
        if (smartRefresh != null) {
            smartRefresh.finishLoadMore();
        }
    }

    @Override
    public void loadingFail(String msg) {
        dismissPromptDialog();
        showToast(msg);
        if (smartRefresh != null) {
            smartRefresh.finishLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(ChangeInfoEvent event) {
        // Only status 0 refetches the profile, and through userInfo that reloads the posts as
        // well.
        if (event.getStatus() == 0) {
            presenter.getUserInfo(otherId, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshDy(RefreshDyEvent event) {
        //刷新数据
        presenter.refreshDy(String.valueOf(event.getDyId()), alumniListBean -> adapter.refreshDy(event.getDyId(), alumniListBean));
    }

    /**
     * 创建群
     */
    private void createGroupChat(String roomJid) {
        // The dialog stays up through invite and pairing; each step dismisses it only on failure
        // or at the end of the chain.
        showPromptDialog();
        GroupRoomBean bean = new GroupRoomBean();
        bean.setUserid(getImId());
        bean.setUsername(UserSPUtil.getString(this, "alumniName"));
        bean.setTouserid(userBean.getImId());
        bean.setTousername(userBean.getNickName());
        // The room name is the JSON of both users' IM ids and names.
        String name = JSON.toJSONString(bean);
        //创建群
        Log.d(TAG, "群名称 createGroupChat: " + name);
        // Room settings for the ROOM_ADD call; every value is fixed except the token, jid, name
        // and country id.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("jid", roomJid);
        params.put("name", name);
        params.put("desc", "");
        params.put("countryId", String.valueOf(Area.getDefaultCountyId()));
        params.put("showRead", "0");
        params.put("isLook", "0");
        params.put("isNeedVerify", "1");
        params.put("showMember", "0");
        params.put("allowSendCard", "1");
        params.put("allowInviteFriend", "1");
        params.put("allowUploadFile", "1");
        params.put("allowConference", "1");
        params.put("allowSpeakCourse", "1");
        params.put("category", "100");
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            // Success moves on to inviting the other user without hiding the
                            // dialog.
                            inviteFriend(result.getData());
                        } else {
                            dismissPromptDialog();
                            showToast(R.string.edu_alumni_private_failed);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.edu_alumni_private_failed);
                    }
                });
    }

    // 邀请1人或多人加入群聊
    private void inviteFriend(MucRoom room) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", room.getId());
        List<String> list = new ArrayList<>();
        list.add(userBean.getImId());
        // Members are sent as a JSON array holding the one IM id, e.g. ["abc"].
        params.put("text", new Gson().toJson(list));
        HttpUtils.get().url(coreManager.getConfig().ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            createRoomSuccess(room);
                        } else {
                            dismissPromptDialog();
                            showToast(R.string.edu_alumni_private_failed);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.edu_alumni_private_failed);
                    }
                });
    }

    private void createRoomSuccess(MucRoom room) {
        // The signed-in IM account owns the local record and is stored as the room creator.
        String myAccount = UserSPUtil.getString(this, "imAccount");
        // 本地添加本地聊天
        Friend friend = new Friend();
        friend.setOwnerId(myAccount);
        friend.setUserId(room.getJid());
        friend.setNickName(room.getName());
        friend.setDescription("");

        // 自己是房主
        friend.setRoomFlag(1);
        friend.setRoomId(room.getId());
        friend.setRoomCreateUserId(myAccount);

        friend.setTimeSend(TimeUtils.sk_time_current_time());
        // The room is saved locally before the server pairing call; if addFriend fails it is taken
        // off again.
        friend.setStatus(100);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        // Pairs both users' ids with the new room through the presenter.
        AddRoomBody body = new AddRoomBody();
        body.setRoomId(room.getId());
        body.setRoomJid(room.getJid());
        body.setUserOne(UserSPUtil.getString(this, USER_ID));
        body.setUserTwo(String.valueOf(userBean.getUserId()));
        body.setRoomName(room.getName());
        presenter.addFriend(body, new AlumniPresenter.AddRoomLisenter() {
            @Override
            public void addRoomSuccess() {
                dismissPromptDialog();
                // Keeps the new room on the profile bean, then opens the group chat screen with
                // the room jid as userId.
                userBean.setRoomId(room.getId());
                userBean.setRoomJid(room.getJid());
                //发送私聊
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, MucChatActivity.class);
                intent.putExtra("userId", room.getJid());
                intent.putExtra("nickName", room.getName());
                startActivity(intent);
            }

            @Override
            public void addRoomFailed(String msg) {
                dismissPromptDialog();
                // Deletes by owner account and room jid, the same keys the record was saved with.
                FriendDao.getInstance().deleteFriend(myAccount, room.getJid());
                showToast(msg);
            }
        });
    }

    /**
     * 添加好友
     */
    private void addFriend(AlumniUserBean bean) {
        // Sends a follow request to the other user's IM id; the response type picks the toast.
        showPromptDialog();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", bean.getImId());
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        dismissPromptDialog();
                        if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                            // Types 1 and 3 send a greeting, 2 and 4 mean already friends, and 5
                            // is a failure; any other type only hides the dialog.
                            if (result.getData().getType() == 1
                                    || result.getData().getType() == 3) {
                                showToast(R.string.say_hello_success);
                                doSayHello(bean);
                            } else if (result.getData().getType() == 2
                                    || result.getData().getType() == 4) {
                                //已经是好友
                                ToastUtil.show( R.string.edu_alumni_is_friends);
                            } else if (result.getData().getType() == 5) {
                                showToast(R.string.add_attention_failed);
                            }
                        } else {
                            // A failed code or missing data shows the server's message.
                            showToast(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.net_exception);
                    }
                });

    }

    /**
     * The parameter shadows the userBean field, so the greeting goes to the user passed in; it is
     * saved locally as a new-friend message before being sent through coreManager.
     */
    private void doSayHello(AlumniUserBean userBean) {
        // 添加打招呼消息
        String greeting =  getString(R.string.hey_hello);
        User toUser = new User();
        toUser.setUserId(userBean.getImId());
        toUser.setNickName(userBean.getNickName());
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(),
                500, greeting, toUser);
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        coreManager.sendNewFriendMessage(userBean.getImId(), message);
    }

    /**
     * 发送私聊
     */
    private void sendProvateMsg(String roomId, String roomJid, String roomName) {
        // Builds an invitation from the signed-in IM id to the profile user: the room id goes in
        // objectId, and the room jid goes in both filePath and fileTypeName.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setObjectId(roomId);
        chatMessage.setFilePath(roomJid);
        chatMessage.setFileTypeName(roomJid);
        chatMessage.setType(1907);
        chatMessage.setContent("邀请你加入私聊");
        chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        chatMessage.setFromUserId(getImId());
        chatMessage.setFromUserName(roomName);
        chatMessage.setToUserId(userBean.getImId());
        // The packet id is a random UUID with its dashes removed, a 32-character hex string.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        coreManager.sendChatMessage(userBean.getImId(), chatMessage);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

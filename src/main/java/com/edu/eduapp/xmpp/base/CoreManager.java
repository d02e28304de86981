package com.edu.eduapp.xmpp.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.AppConfig;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.UserStatus;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.bean.message.ReceivedMessage;
import com.edu.eduapp.xmpp.broadcast.CardCastUiUpdateUtil;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.edu.eduapp.xmpp.xmpp.CoreStatusListener;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.edu.eduapp.xmpp.xmpp.ListenerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * IM 核心管理: one per screen (BaseActivity) or presenter. It starts the IM core for its owner and
 * tells the owner's CoreStatusListener when the core is ready. The logged-in self and its access
 * token are what login stored (UserSPUtil imAccount, userName, token). Messages go to the IM
 * server over the message link (AppConfig XMPP_*), and how they went comes back through
 * ListenerManager.
 */
public class CoreManager {
    private static final String TAG = "CoreManager";
    /**
     * In milliseconds: one poll every five seconds.
     */
    private static final long RECEIVE_INTERVAL = 5000;

    /**
     * Last background state the app recorded (true = in the background).
     */
    private static volatile boolean appBackstage = false;

    private final Context ctx;
    private final CoreStatusListener coreStatusListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is kept so destroy can remove exactly what was posted. A fresh method reference
     * would not match in removeCallbacks.
     */
    private final Runnable readyTask;
    /**
     * While the core runs, what others sent is taken from the message link every RECEIVE_INTERVAL.
     */
    private final Runnable receiveTask = new Runnable() {
        @Override
        public void run() {
            receiveMessages();
            // The next poll is scheduled as soon as the request starts, not when it answers, so a
            // slow answer can overlap the next poll.
            handler.postDelayed(this, RECEIVE_INTERVAL);
        }
    };

    public CoreManager(Context ctx, CoreStatusListener coreStatusListener) {
        this.ctx = ctx;
        this.coreStatusListener = coreStatusListener;
        this.readyTask = coreStatusListener::onCoreReady;
    }

    /**
     * 初始化服务. Like a service binding, the ready callback comes later on the main thread, so it
     * reaches the owner after its onCreate.
     */
    public void initService() {
        // Both tasks run after the current main-thread message. The ready callback is queued
        // first, so it precedes the first poll.
        handler.post(readyTask);
        handler.post(receiveTask);
    }

    /**
     * Drops a ready callback that has not run yet, and stops receiving.
     */
    public void destroy() {
        // Only pending posts are removed. A send or poll already on the network may still answer
        // after this.
        handler.removeCallbacks(readyTask);
        handler.removeCallbacks(receiveTask);
    }

    /**
     * 记录应用是否在后台. Called off the main thread (MyApplication.appBackstage).
     */
    public static void appBackstage(Context ctx, boolean isBack) {
        appBackstage = isBack;
    }

    /**
     * The logged-in user (its IM id and name); the fields are null when no one is logged in.
     */
    public static User requireSelf(Context ctx) {
        User self = new User();
        // Read from storage on every call, so a login or logout shows at once.
        self.setUserId(UserSPUtil.getString(ctx, UserSPUtil.USER_IM));
        self.setNickName(UserSPUtil.getString(ctx, UserSPUtil.USER_NAME));
        return self;
    }

    /**
     * The logged-in user's IM session: its access token is the session token login stored.
     */
    public static UserStatus requireSelfStatus(Context ctx) {
        UserStatus status = new UserStatus();
        status.accessToken = UserSPUtil.getString(ctx, UserSPUtil.TOKEN);
        return status;
    }

    public User getSelf() {
        return requireSelf(ctx);
    }

    public UserStatus getSelfStatus() {
        return requireSelfStatus(ctx);
    }

    public AppConfig getConfig() {
        return AppConfig.get();
    }

    /**
     * True while a user with an IM id and a token is logged in.
     */
    public boolean isLogin() {
        // Both the IM id and the token must be non-empty.
        return !TextUtils.isEmpty(getSelf().getUserId()) && !TextUtils.isEmpty(getSelfStatus().accessToken);
    }

    /**
     * Sends a chat message to toUserId (a user or a room jid). How it went (1 sent, 2 failed) is
     * stored with the sender's copy of the message in the conversation with toUserId.
     */
    public void sendChatMessage(String toUserId, ChatMessage message) {
        // The owner is fixed at send time, so the state lands in the conversation of the user who
        // sent it.
        String ownerId = getSelf().getUserId();
        send(getConfig().XMPP_MESSAGE, toUserId, JSON.toJSONString(message),
                state -> ListenerManager.getInstance()
                        .notifyMessageSendStateChange(ownerId, toUserId, message.getPacketId(), state));
    }

    /**
     * Sends a new-friend message to toUserId; how it went (1 sent, 2 failed) goes to the
     * NewFriendListeners.
     */
    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        send(getConfig().XMPP_NEW_FRIEND, toUserId, JSON.toJSONString(message),
                state -> ListenerManager.getInstance().notifyNewFriendSendStateChange(message, state));
    }

    private interface SendState {
        void onState(int state);
    }

    private void send(String url, String toUserId, String message, SendState sendState) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        params.put("to", toUserId);
        params.put("message", message);
        HttpUtils.post().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() != Result.CODE_SUCCESS) {
                    Log.e(TAG, "send to " + toUserId + ": " + result.getResultMsg());
                }
                // The state is 1 only on CODE_SUCCESS. Any other code gives 2, and so does a
                // transport error.
                sendState.onState(result.getResultCode() == Result.CODE_SUCCESS ? 1 : 2);
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "send to " + toUserId, e);
                sendState.onState(2);
            }
        });
    }

    /**
     * 接收消息: takes what others sent to the user over the message link. A chat message is stored
     * in its conversation (with the sender, or the room it was sent to) as unread; a new-friend
     * message updates the new friends as its type says (500 a request, 501 agreed, 505 removed).
     * The message list and an open chat are told.
     */
    public void receiveMessages() {
        // Without a login no request goes out, but receiveTask keeps rescheduling.
        if (!isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        HttpUtils.get().url(getConfig().XMPP_RECEIVE).params(params).build().execute(new ListCallback<ReceivedMessage>(ReceivedMessage.class) {
            @Override
            public void onResponse(ArrayResult<ReceivedMessage> result) {
                // A failed answer or null data drops the whole batch.
                if (result.getResultCode() != Result.CODE_SUCCESS || result.getData() == null) {
                    return;
                }
                String self = getSelf().getUserId();
                for (ReceivedMessage received : result.getData()) {
                    // Any kind other than "chat" is parsed as a new-friend message.
                    if ("chat".equals(received.getKind())) {
                        receiveChat(self, received);
                    } else {
                        receiveNewFriend(self, JSON.parseObject(received.getMessage(), NewFriendMessage.class));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "receiveMessages", e);
            }
        });
    }

    private void receiveChat(String self, ReceivedMessage received) {
        ChatMessage message = JSON.parseObject(received.getMessage(), ChatMessage.class);
        message.setMySend(false);
        // Room messages are filed under the room (to), and direct ones under the sender (from).
        String friendId = received.isRoom() ? received.getTo() : received.getFrom();
        FriendDao friendDao = FriendDao.getInstance();
        // An unknown partner first gets a Friend row so the message has a conversation. A room is
        // named by its jid with status 100 and roomFlag 1. A user gets the sender's name and
        // status 1.
        if (friendDao.getFriend(self, friendId) == null) {
            Friend friend = new Friend();
            friend.setOwnerId(self);
            friend.setUserId(friendId);
            friend.setNickName(received.isRoom() ? friendId : message.getFromUserName());
            friend.setStatus(received.isRoom() ? 100 : 1);
            friend.setRoomFlag(received.isRoom() ? 1 : 0);
            friend.setTimeCreate(TimeUtils.sk_time_current_time());
            friendDao.createOrUpdateFriend(friend);
        }
        // The conversation is marked unread and listeners are told only when the save reports
        // true.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(self, friendId, message)) {
            friendDao.markUnread(self, friendId);
            ListenerManager.getInstance().notifyNewMesssage(self, friendId, message, received.isRoom());
        }
    }

    private void receiveNewFriend(String self, NewFriendMessage message) {
        // the sender's message seen from the receiver's side
        message.setOwnerId(self);
        // The sender becomes the row's user, so the request is stored under who sent it.
        message.setUserId(message.getFromUserId());
        message.setNickName(message.getFromUserName());
        message.setRead(false);
        String content;
        // Types other than 500, 501 and 505 return before anything is stored or announced.
        switch (message.getType()) {
            case 500:
                message.setState(11);
                content = message.getFromUserName() + ctx.getString(R.string.want_to_add_you);
                break;
            case 501:
                message.setState(12);
                NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                content = ctx.getString(R.string.is_friend);
                break;
            case 505:
                message.setState(16);
                // The sender's Friend row is deleted before the new-friend row is stored.
                FriendDao.getInstance().deleteFriend(self, message.getUserId());
                content = ctx.getString(R.string.cancel_attention) + message.getNickName();
                break;
            default:
                return;
        }
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        FriendDao friendDao = FriendDao.getInstance();
        // The new-friend entry in the message list is created on the first such message.
        if (friendDao.getFriend(self, Friend.ID_NEW_FRIEND_MESSAGE) == null) {
            Friend entry = new Friend();
            entry.setOwnerId(self);
            entry.setUserId(Friend.ID_NEW_FRIEND_MESSAGE);
            entry.setNickName(ctx.getString(R.string.new_friend));
            friendDao.createOrUpdateFriend(entry);
        }
        ChatMessage last = new ChatMessage();
        last.setContent(content);
        // The entry's time is the new-friend message's send time.
        last.setDoubleTimeSend(message.getTimeSend());
        friendDao.updateLastChatMessage(self, Friend.ID_NEW_FRIEND_MESSAGE, last);
        ListenerManager.getInstance().notifyNewFriend(message);
        CardCastUiUpdateUtil.broadcastUpdateUi(ctx);
    }

    /**
     * 加入群聊: tells the IM server the user is in the room jid again, with the messages since
     * timeSend (seconds) seen.
     */
    public void joinMucChat(String jid, long timeSend) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        params.put("jid", jid);
        // Seconds, sent as a decimal string.
        params.put("since", String.valueOf(timeSend));
        HttpUtils.post().url(getConfig().XMPP_JOIN_ROOM).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() != Result.CODE_SUCCESS) {
                    Log.e(TAG, "joinMucChat " + jid + ": " + result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "joinMucChat " + jid, e);
            }
        });
    }

    /**
     * 创建群聊: picks the jid of a new room, which ROOM_ADD then registers on the IM server with
     * its name and settings. Empty when no one is logged in.
     */
    public String createMucRoom(String roomName) {
        if (!isLogin()) {
            // Callers get an empty string, not null, when no one is logged in.
            return "";
        }
        // 32 hex characters from a random UUID with its hyphens removed. Nothing is registered
        // here.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}

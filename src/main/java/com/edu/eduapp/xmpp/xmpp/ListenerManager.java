package com.edu.eduapp.xmpp.xmpp;

import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.xmpp.listener.NewFriendListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听管理: hands what happens on the message link to the app, on the main thread. The state of a
 * sent chat message goes into its stored copy; new-friend send states go to the NewFriendListeners.
 */
public class ListenerManager {
    private static ListenerManager instance;

    private final List<NewFriendListener> newFriendListeners = new ArrayList<>();

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public void addNewFriendListener(NewFriendListener listener) {
        // Duplicate listeners are ignored, so each one is told only once.
        if (!newFriendListeners.contains(listener)) {
            newFriendListeners.add(listener);
        }
    }

    public void removeNewFriendListener(NewFriendListener listener) {
        newFriendListeners.remove(listener);
    }

    /**
     * A new message of the owner's conversation with friendId has been stored: the message list
     * is told to show it.
     */
    public void notifyNewMesssage(String ownerId, String friendId, ChatMessage message, boolean isGroupMsg) {
        // Only a broadcast goes out; the arguments are not used here.
        MsgBroadcast.broadcastMsgUiUpdate(MyApplication.getContext());
    }

    /**
     * How sending a chat message went (1 sent, 2 failed): stored with the owner's copy of it, and
     * the message list is told.
     */
    public void notifyMessageSendStateChange(String ownerId, String friendId, String packetId, int state) {
        // The stored copy is updated before the broadcast, so the list reads the new state.
        ChatMessageDao.getInstance().updateMessageState(ownerId, friendId, packetId, state);
        MsgBroadcast.broadcastMsgUiUpdate(MyApplication.getContext());
    }

    /**
     * A new-friend message has arrived and is stored: each NewFriendListener is told.
     */
    public void notifyNewFriend(NewFriendMessage message) {
        // A copy is walked, so a listener may remove itself while being told.
        for (NewFriendListener listener : new ArrayList<>(newFriendListeners)) {
            listener.onNewFriend(message);
        }
    }

    /**
     * How sending a new-friend message went (1 sent, 2 failed).
     */
    public void notifyNewFriendSendStateChange(NewFriendMessage message, int state) {
        for (NewFriendListener listener : new ArrayList<>(newFriendListeners)) {
            // Each listener gets the packet id as well as the message.
            listener.onNewFriendSendStateChange(message.getPacketId(), message, state);
        }
    }
}

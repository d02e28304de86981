package com.edu.eduapp.xmpp.xmpp.listener;

import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;

/**
 * 新朋友消息监听.
 */
public interface NewFriendListener {
    /**
     * How sending message (packet id packetId) went: 1 sent, 2 failed.
     */
    void onNewFriendSendStateChange(String packetId, NewFriendMessage message, int state);

    /**
     * A new-friend message came in; true when the listener dealt with it for good.
     */
    boolean onNewFriend(NewFriendMessage message);
}

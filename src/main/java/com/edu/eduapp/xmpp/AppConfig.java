package com.edu.eduapp.xmpp;

import com.edu.eduapp.http.httpHelper;

/**
 * The IM server's addresses, under "im/" on the app's server (httpHelper.URL); get() builds them
 * again when that setting changes.
 */
public class AppConfig {
    private static AppConfig config;

    /**
     * The base this instance was built from. get() compares it with httpHelper.URL.
     */
    public final String apiUrl;

    public final String USER_GET_URL;
    public final String FRIENDS_ATTENTION_ADD;
    public final String FRIENDS_ATTENTION_LIST;
    public final String FRIENDS_DELETE;
    /**
     * 黑名单: put on, take off.
     */
    public final String FRIENDS_BLACKLIST_ADD;
    public final String FRIENDS_BLACKLIST_DELETE;
    /**
     * 消息免打扰 / 置顶.
     */
    public final String FRIENDS_NOPULL_MSG;
    public final String PUBLIC_NUMBER;
    public final String PUBLIC_SEARCH;
    public final String ROOM_ADD;
    public final String ROOM_MEMBER_UPDATE;
    public final String ROOM_LIST_HIS;
    public final String ROOM_LIST_SEARCH;
    public final String AVATAR_UPLOAD_URL;
    /**
     * Avatars: AVATAR_URL + "o/" (original) or "t/" (thumbnail) + userId + ".jpg".
     */
    public final String AVATAR_URL;
    /**
     * Picture uploads of the alumni circle: the first profile picture, and the pictures of a post.
     */
    public final String alumni_picture;
    public final String alumni_new_picture;
    /**
     * The message link (what the XMPP connection carried): chat messages, new-friend messages,
     * joining rooms, and receiving what others sent.
     */
    public final String XMPP_MESSAGE;
    public final String XMPP_NEW_FRIEND;
    public final String XMPP_JOIN_ROOM;
    public final String XMPP_RECEIVE;

    private AppConfig(String apiUrl) {
        this.apiUrl = apiUrl;
        // Joined without a separator, so apiUrl needs its trailing "/". A base of ".../" gives
        // ".../im/user/get".
        String im = apiUrl + "im/";
        USER_GET_URL = im + "user/get";
        FRIENDS_ATTENTION_ADD = im + "friends/attention/add";
        FRIENDS_ATTENTION_LIST = im + "friends/attention/list";
        FRIENDS_DELETE = im + "friends/delete";
        FRIENDS_BLACKLIST_ADD = im + "friends/blacklist/add";
        FRIENDS_BLACKLIST_DELETE = im + "friends/blacklist/delete";
        FRIENDS_NOPULL_MSG = im + "friends/update/OfflineNoPushMsg";
        PUBLIC_NUMBER = im + "public/number/list";
        PUBLIC_SEARCH = im + "public/search/list";
        ROOM_ADD = im + "room/add";
        ROOM_MEMBER_UPDATE = im + "room/member/update";
        ROOM_LIST_HIS = im + "room/list/his";
        ROOM_LIST_SEARCH = im + "room/list";
        AVATAR_UPLOAD_URL = im + "upload/avatar";
        AVATAR_URL = im + "avatar/";
        alumni_picture = im + "upload/alumni/picture";
        alumni_new_picture = im + "upload/alumni/pictures";
        XMPP_MESSAGE = im + "xmpp/message";
        XMPP_NEW_FRIEND = im + "xmpp/newFriend";
        XMPP_JOIN_ROOM = im + "xmpp/joinRoom";
        XMPP_RECEIVE = im + "xmpp/receive";
    }

    /**
     * Synchronized, so concurrent callers get one instance. A caller that kept an older instance
     * keeps the old addresses after the setting changes.
     */
    public static synchronized AppConfig get() {
        if (config == null || !config.apiUrl.equals(httpHelper.URL)) {
            config = new AppConfig(httpHelper.URL);
        }
        return config;
    }
}

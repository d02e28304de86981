/*
 * Handles a tap on a notification raised through EduReceiver. The intent's myJson extra is parsed
 * into a PushExtra, and the sender is looked up as a Friend of the stored IM account. pushType
 * then picks a target: an activity started through MyApplication.startIntent, or, for important
 * notices, a NoticeBean posted on EventBus. Missing extras, empty or unparsable JSON, or no stored
 * imAccount end the handler with nothing opened.
 */
package com.edu.eduapp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.event.UpdateAppStatus;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.homepage.alumni.MsgNtfActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.pushlib.EduReceiver;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class PushReceiver extends EduReceiver {
    public static final String TAG = "PushReceiver";
    /**
     * One Gson per receiver instance, reused for every tap.
     */
    private Gson gson = new Gson();
    @Override
    protected void onclickNoticeBar(Context context, Intent intent){
        Bundle bundle = intent.getExtras();
        if(bundle==null){
            return;
        }
        String myJson = bundle.getString("myJson");
        Log.e(TAG, "onclickNoticeBar: myJson:"+myJson);
        PushExtra pushExtra = null;
        if(TextUtils.isEmpty(myJson)){
            return;
        }
        try {
            // Any parse failure abandons the tap silently instead of opening a screen with partial
            // data.
            pushExtra = gson.fromJson(myJson, PushExtra.class);
        }catch (Exception e){
            return;
        }

        // Without an IM account there is no owner for the friend lookup, so the handler stops.
        String imAccount = UserSPUtil.getString(context, "imAccount");
        if(TextUtils.isEmpty(imAccount)){
            return;
        }
        Friend friend = FriendDao.getInstance().getFriend(imAccount, pushExtra.getFromUser());
        // Senders not in the local database get a Friend carrying only the sender id and owner, so
        // chat screens still receive an object.
        if(friend==null){
            friend = new Friend();
            friend.setUserId(pushExtra.getFromUser());
            friend.setOwnerId(imAccount);
        }
        Intent intentNoti = new Intent();
        // When the app is not active, chat, alumni, friend and notice types go through startApp
        // with the raw JSON instead of opening a page directly.
        boolean appIsActive = MyApplication.getInstance().getAppIsActive();
        // pushType must be present: switching on a null String throws NullPointerException, and
        // this method does not catch it.
        switch (pushExtra.getPushType()){
            // SUBSCRIBE falls through to CHAT, so feedback notices open the one-to-one chat with
            // the sender.
            case PushExtra.SUBSCRIBE:
            case PushExtra.CHAT:
                if(!appIsActive){
                    MyApplication.getInstance().startApp(pushExtra.getPushType(),myJson);
                    return;
                }
                Log.e(TAG, "printBundle: 单聊");
                intentNoti.setClass(context, ChatActivity.class);
                intentNoti.putExtra("friend", friend);
                intentNoti.putExtra("is_notification_bar_coming", true);
                MyApplication.getInstance().startIntent(intentNoti);   // 启动intent
                break;
            case PushExtra.GROUP:
                if(!appIsActive){
                    MyApplication.getInstance().startApp(pushExtra.getPushType(),myJson);
                    return;
                }
                Log.e(TAG, "printBundle: 群聊");
                intentNoti.setClass(context, MucChatActivity.class);
                // Group chats receive the id and nickname as separate extras rather than the
                // Friend object.
                intentNoti.putExtra("userId", friend.getUserId());
                intentNoti.putExtra("nickName", friend.getNickName());
                intentNoti.putExtra("is_notification_bar_coming", true);
                MyApplication.getInstance().startIntent(intentNoti);
                break;
            // URL notices open the web page whatever the value of appIsActive.
            case PushExtra.URL:
                intentNoti.setClass(context, WebViewActivity.class);
                intentNoti.putExtra("url", pushExtra.getUrl());
                MyApplication.getInstance().startIntent(intentNoti);
                break;
            case PushExtra.ALUMNI:
                if(!appIsActive){
                    MyApplication.getInstance().startApp(pushExtra.getPushType(),myJson);
                    return;
                }
                intentNoti.setClass(context, MsgNtfActivity.class);
                MyApplication.getInstance().startIntent(intentNoti);
                break;
            case PushExtra.NEW:
                if(!appIsActive){
                    MyApplication.getInstance().startApp(pushExtra.getPushType(),myJson);
                    return;
                }
                // The application context is used here only to resolve the component's package.
                intentNoti.setClass(MyApplication.getInstance(), NewFriendActivity.class);
                MyApplication.getInstance().startIntent(intentNoti);
                break;
            case PushExtra.SUBSCRIBE_IMPT:
                if(!appIsActive){
                    MyApplication.getInstance().startApp(pushExtra.getPushType(),myJson);
                    return;
                }
                // Important notices open no activity: their fields are packed into a NoticeBean
                // and posted on the default EventBus inside an UpdateAppStatus with code 1, for
                // whichever subscriber is registered.
                NoticeBean bean = new NoticeBean();
                bean.setImg(pushExtra.getImg());
                bean.setMpNme(pushExtra.getMpNme());
                // The push's msg, not its sub field, becomes the bean's sub.
                bean.setSub(pushExtra.getMsg());
                // timeSend must be a decimal integer string; Long.valueOf throws
                // NumberFormatException otherwise, including when the value is null.
                bean.setTimeSend(Long.valueOf(pushExtra.getTimeSend()));
                bean.setTitle(pushExtra.getTitle());
                bean.setUrl(pushExtra.getUrl());
                UpdateAppStatus status = new UpdateAppStatus(1);
                status.setBean(bean);
                EventBus.getDefault().post(status);
                break;

             // Unknown push types are ignored.
             default:
                 break;
        }
    }
}

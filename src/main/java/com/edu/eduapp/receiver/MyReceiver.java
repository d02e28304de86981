/*
 * Listens for JPush broadcasts and dispatches on the intent action; every action except
 * notification-opened is only logged. For an opened notification, openNotification parses the
 * JPush extra JSON into a PushExtra, looks up the sender as a Friend of the stored IM account, and
 * either opens a screen chosen by pushType in a new task or posts an important notice on EventBus.
 * Exceptions in either method are caught and logged, so a bad payload opens nothing.
 */
package com.edu.eduapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.edu.eduapp.event.UpdateAppStatus;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.homepage.alumni.MsgNtfActivity;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.push.PushExtra;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private Gson gson = new Gson();
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			if(bundle==null){
				return;
			}
			// Logs the extra JSON for every action before dispatching.
			Log.d(TAG, "[PushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[PushReceiver] 接收Registration Id : " + regId);
				
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "[PushReceiver] 接收到推送下来的通知");
				
				// getInt returns 0 when the notification id extra is absent.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.d(TAG, "[PushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Log.d(TAG, "[PushReceiver] 用户点击打开了通知");
				openNotification(bundle,context);
				
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Log.d(TAG, "[PushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
				
			} else if(JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION.equals(intent.getAction())){
				Log.d(TAG, "[PushReceiver] 用户点击打开了通知 ACTION_NOTIFICATION_CLICK_ACTION");
				
			}else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
				// Defaults to false when the connection extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.w(TAG, "[PushReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[PushReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Log.d(TAG, "onReceive: 错误信息：" + e.getMessage());
		}
		
	}
	
	// 处理通知点击，按推送类型打开对应页面
	private void openNotification(Bundle bundle, Context context) {

		try {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if(TextUtils.isEmpty(extra)){
				return;
			}
			PushExtra pushExtra = gson.fromJson(extra, PushExtra.class);

			String imAccount = UserSPUtil.getString(context,"imAccount");
			// There is no fallback Friend here, so chat and group pushes from a sender not found
			// in the database open nothing.
			Friend friend = FriendDao.getInstance().getFriend(imAccount, pushExtra.getFromUser());
			Intent intent = new Intent();
			// Starting an activity from a receiver's non-activity context requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A null pushType throws here and is caught below, so nothing opens.
			switch (pushExtra.getPushType()){
				case PushExtra.SUBSCRIBE:
				case PushExtra.CHAT:
					if(friend!=null){
						Log.e(TAG, "printBundle: 单聊");
						intent.setClass(context, ChatActivity.class);
						intent.putExtra("friend", friend);
						context.startActivity(intent);
					}
					break;
				case PushExtra.GROUP:
					if(friend!=null){
						Log.e(TAG, "printBundle: 群聊");
						intent.setClass(context, MucChatActivity.class);
						intent.putExtra("userId", friend.getUserId());
						intent.putExtra("nickName", friend.getNickName());
						context.startActivity(intent);
					}
					break;
				// URL pushes open no page in this receiver.
				case PushExtra.URL:
					break;
				case PushExtra.ALUMNI:
					intent.setClass(context, MsgNtfActivity.class);
					context.startActivity(intent);
					break;
				case PushExtra.NEW:
					intent.setClass(context, NewFriendActivity.class);
					context.startActivity(intent);
					break;
				case PushExtra.SUBSCRIBE_IMPT:
					NoticeBean bean = new NoticeBean();
					bean.setImg(pushExtra.getImg());
					bean.setMpNme(pushExtra.getMpNme());
					bean.setSub(pushExtra.getMsg());
					// A missing or non-numeric timeSend throws NumberFormatException, which is
					// caught below before the event is posted.
					bean.setTimeSend(Long.valueOf(pushExtra.getTimeSend()));
					bean.setTitle(pushExtra.getTitle());
					bean.setUrl(pushExtra.getUrl());
					UpdateAppStatus status = new UpdateAppStatus(1);
					status.setBean(bean);
					EventBus.getDefault().post(status);
					break;
				 default:
					 break;
			}
		}catch (Exception e){
			Log.e(TAG, "printBundle: "+e.getMessage());
		}
	}
}

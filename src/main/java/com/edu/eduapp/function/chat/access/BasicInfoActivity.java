/*
 * Loads the person through getImUserInfo into the info field and the views, and the other actions
 * then rely on that field. The add button calls the shared addFriend with a User built from info
 * and reloads afterwards. The chat button opens ChatActivity with a local Friend record, creating
 * one if none exists. The black-list button toggles based on info.isBeenBlack: it calls the IM
 * server through HttpUtils, updates the local friend status, posts BlackListEvent and reloads.
 * After each load, buttons are shown or hidden depending on friendship and on whether the person
 * is the user.
 */
package com.edu.eduapp.function.chat.access;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.BlackListEvent;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.xmpp.bean.AddAttentionResult;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.broadcast.CardCastUiUpdateUtil;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * A person's info (extra "otherImId") from getImUserInfo: name, department, roles and phone. One
 * who is not a friend yet can be added; with a friend a chat can be started.
 */
public class BasicInfoActivity extends BaseActivity {
    /**
     * Compared with getImId after each load, to hide every action on one's own page.
     */
    private String otherImId;
    /**
     * Null until the first successful load; while it is null, user() uses the IM id as the name.
     */
    private ImUserInfoBean info;

    @Override
    protected void initView() {
        otherImId = getIntent().getStringExtra("otherImId");
        ((TextView) findViewById(R.id.title)).setText(R.string.basic_info);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // loadInfo is passed as done, so a successful follow refreshes the page; for example, the
        // add button hides once the server reports relation 1.
        findViewById(R.id.btn_add_friend).setOnClickListener(v -> addFriend(this, user(), this::loadInfo));
        findViewById(R.id.btn_send_msg).setOnClickListener(v -> startChat());
        // Passes add=true whenever isBeenBlack is anything other than 1, so the same button both
        // adds and removes.
        findViewById(R.id.btn_black).setOnClickListener(v -> black(info.isBeenBlack != 1));
        AvatarHelper.getInstance().displayAvatar(otherImId, findViewById(R.id.iv_head));
        loadInfo();
    }

    private void loadInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("myImId", getImId());
        map.put("otherImId", otherImId);
        // The prompt dialog stays up until onSuccess or onFail dismisses it.
        showPromptDialog();
        httpHelper.getInstance().getImUserInfo(map, LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<ImUserInfoBean>>() {
            @Override
            public void onSuccess(Result<ImUserInfoBean> result) {
                dismissPromptDialog();
                // A status other than 1000, or a null result, leaves info and the views as they
                // were and only toasts.
                if (result.getStatus() != 1000 || result.getResult() == null) {
                    showToast(result.getMsg());
                    return;
                }
                info = result.getResult();
                ((TextView) findViewById(R.id.tv_name)).setText(info.name);
                ((TextView) findViewById(R.id.tv_information)).setText(info.depeName);
                ((TextView) findViewById(R.id.tv_tel)).setText(info.tel);
                RoleUtil.addRole(BasicInfoActivity.this, info.roleList, findViewById(R.id.ll_relationship));
                // relation 1 means a friend. The add button hides for friends and for oneself; the
                // chat and black-list buttons hide only for oneself.
                boolean isFriend = info.relation == 1;
                boolean self = otherImId.equals(getImId());
                findViewById(R.id.btn_add_friend).setVisibility(isFriend || self ? View.GONE : View.VISIBLE);
                findViewById(R.id.btn_send_msg).setVisibility(self ? View.GONE : View.VISIBLE);
                TextView black = findViewById(R.id.btn_black);
                // The label names the opposite of the current state: remove when isBeenBlack is 1,
                // add otherwise.
                black.setText(info.isBeenBlack == 1 ? R.string.remove_black_list : R.string.add_black_list);
                black.setVisibility(self ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }

    /**
     * A minimal User for addFriend, with just the id and a name; the IM id is used as the name
     * until info has loaded.
     */
    private User user() {
        User user = new User();
        user.setUserId(otherImId);
        user.setNickName(info == null ? otherImId : info.name);
        return user;
    }

    private void startChat() {
        // Reuses the local friend record if one exists. Otherwise a new one is stored with status
        // 1 and the current time before ChatActivity receives it.
        Friend friend = FriendDao.getInstance().getFriend(getImId(), otherImId);
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(getImId());
            friend.setUserId(otherImId);
            friend.setNickName(user().getNickName());
            friend.setStatus(1);
            friend.setTimeCreate(System.currentTimeMillis());
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    /**
     * Puts the person on the black list (local status -1) or takes him off (a friend again, status
     * 2, if the server says he was one; else 1), then the black list and this screen reload.
     */
    private void black(boolean add) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", otherImId);
        showPromptDialog();
        // Both directions share one request, differing only in the config URL that add selects.
        HttpUtils.get().url(add ? coreManager.getConfig().FRIENDS_BLACKLIST_ADD : coreManager.getConfig().FRIENDS_BLACKLIST_DELETE)
                .params(params).build().execute(new BaseCallback<Integer>(Integer.class) {
                    @Override
                    public void onResponse(ObjectResult<Integer> result) {
                        dismissPromptDialog();
                        // Result code 1 means success; any other code toasts the server message
                        // and changes nothing locally.
                        if (result.getResultCode() != 1) {
                            showToast(result.getResultMsg());
                            return;
                        }
                        // Adding gives -1. Removing gives 2 when the server data equals 2,
                        // otherwise 1; for example, null or 0 gives 1. Integer.valueOf(2).equals
                        // avoids unboxing a null data value.
                        int status = add ? -1 : Integer.valueOf(2).equals(result.getData()) ? 2 : 1;
                        FriendDao.getInstance().updateFriendStatus(getImId(), otherImId, status);
                        // Posted before the reload, so the black list refreshes even if this
                        // page's reload fails.
                        EventBus.getDefault().post(new BlackListEvent());
                        loadInfo();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(R.string.net_exception);
                    }
                });
    }

    /**
     * Follows the user at the IM server. A plain follow sends him a hello (500) and waits for his
     * answer; if he asked first or follows already, both are friends at once (501). Then done runs.
     */
    public static void addFriend(BaseActivity activity, User to, Runnable done) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
        params.put("toUserId", to.getUserId());
        params.put("fromAddType", "1");
        activity.showPromptDialog();
        HttpUtils.get().url(activity.coreManager.getConfig().FRIENDS_ATTENTION_ADD).params(params).build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        activity.dismissPromptDialog();
                        // A missing data object is treated like an error code: only the message is
                        // toasted, and done does not run.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            activity.showToast(result.getResultMsg());
                            return;
                        }
                        int type = result.getData().getType();
                        // Type 5 ends here with a toast; nothing is recorded locally and done does
                        // not run.
                        if (type == 5) {
                            activity.showToast(R.string.add_attention_fail);
                            return;
                        }
                        // Types 2 and 4 mean the two are already friends, so the message is 501
                        // with no text; any other type except 5 sends 500 with the hello text.
                        boolean friends = type == 2 || type == 4;
                        NewFriendMessage message = NewFriendMessage.createWillSendMessage(activity.coreManager.getSelf(),
                                friends ? 501 : 500, friends ? null : activity.getString(R.string.hey_hello), to);
                        // The message is stored locally before it is sent. When the two are
                        // friends, it is then raised to state 2 and a broadcast tells the contact
                        // UI to refresh.
                        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                        activity.coreManager.sendNewFriendMessage(to.getUserId(), message);
                        if (friends) {
                            NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                            CardCastUiUpdateUtil.broadcastUpdateUi(activity);
                        }
                        activity.showToast(friends ? R.string.add_attention_success : R.string.say_hello_success);
                        // done runs only on this path, after the toast; errors and type 5 skip it.
                        done.run();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only hides the prompt and toasts; done does not run.
                        activity.dismissPromptDialog();
                        activity.showToast(R.string.net_exception);
                    }
                });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_basic_info;
    }
}

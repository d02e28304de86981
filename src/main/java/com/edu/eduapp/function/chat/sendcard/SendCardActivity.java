/*
 * Lets the user pick one contact whose card is sent into a chat. The screen lists organisation
 * types first and friends below them. Opening it clears the shared selectCard list. The
 * organisation load then chains into the friend load in every outcome (list, empty or failure),
 * and a pull-down refresh repeats the whole chain. sendCard is shared with the search screen: it
 * fetches the picked person's IM info and posts SendCardEvent, on which both shown picker screens
 * finish.
 */
package com.edu.eduapp.function.chat.sendcard;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SendCardAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.SendCardEvent;
import com.edu.eduapp.function.homepage.ModelPresenter;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送名片 (no extras): the organisation types (each opens SendCardDeptActivity) and the friends to
 * pick one person from, plus the search row (SendCardSearchActivity). The pick lives in
 * selectCard, shared by every picker level; send posts SendCardEvent, on which they all close.
 */
public class SendCardActivity extends BaseActivity implements ModelPresenter.OrganizationLisenter,
        ModelPresenter.FriendLisenter {
    /**
     * The IM id of the person picked (none or one); cleared when this screen opens.
     */
    public static List<String> selectCard = new ArrayList<>();

    private ModelPresenter presenter;
    private SendCardAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private Button btnCommit;

    @Override
    protected int setLayout() {
        return R.layout.activity_send_card;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed for finishEvent to receive SendCardEvent.
        return true;
    }

    @Override
    protected void initView() {
        // The list is static and outlives each screen, so it is cleared here to keep a pick from
        // an earlier session from being sent.
        selectCard.clear();
        presenter = new ModelPresenter(this);
        adapter = new SendCardAdapter(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.send_card);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.search_contacts_hint);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_center).setOnClickListener(v ->
                startActivity(new Intent(this, SendCardSearchActivity.class)));
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(v -> sendCard(this));
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        // Refresh only restarts the organisation call; the friend call follows from its callbacks.
        // The spinner ends only in the friend callbacks, after both loads are done.
        refreshLayout.setOnRefreshListener(l -> presenter.getOrganization(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The button count is refreshed after every row tap.
        adapter.setItemClickListener((v, position) -> showCount());
        showCount();
        // organisation types first, then the friends below them
        presenter.getOrganization(this);
    }

    private void showCount() {
        // The button text formats the pick count into send_tag; for example, one picked person
        // gives send_tag with 1.
        btnCommit.setText(getString(R.string.send_tag, selectCard.size()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the pick may have changed on a deeper level or on the search screen
        adapter.notifyDataSetChanged();
        showCount();
    }

    @Override
    public void organization(List<OrganizationTypeBean> list) {
        // A null list from the presenter counts as empty.
        adapter.initOrg(list == null ? new ArrayList<>() : list);
        presenter.getFriendList(this);
    }

    /**
     * Like organization and OrganizationFail, this still loads the friends, so the friend rows
     * appear even when there are no organisation types.
     */
    @Override
    public void emptyOrganization(String msg) {
        adapter.initOrg(new ArrayList<>());
        presenter.getFriendList(this);
    }

    @Override
    public void OrganizationFail(String msg) {
        showToast(msg);
        adapter.initOrg(new ArrayList<>());
        presenter.getFriendList(this);
    }

    @Override
    public void FriendList(List<FriendListBean.DataBean> list) {
        // The friend load is the last step of the chain, so the pull-down spinner ends here and in
        // FriendFail.
        refreshLayout.finishRefresh();
        if (list != null) {
            for (FriendListBean.DataBean bean : list) {
                // SendCardAdapter shows friend rows by view type 1000
                bean.viewType = 1000;
            }
        }
        adapter.initFriend(list);
    }

    @Override
    public void FriendFail(String msg) {
        refreshLayout.finishRefresh();
        showToast(msg);
        adapter.initFriend(null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishEvent(SendCardEvent event) {
        // Closes this screen once a card is sent, whichever picker screen called sendCard.
        finish();
    }

    /**
     * Send from this screen or the search screen: as SendCardDeptActivity.getUserInfo, the picked
     * person's card (getImUserInfo) goes out as SendCardEvent; nothing picked only shows a toast.
     */
    static void sendCard(BaseActivity screen) {
        // With nothing picked, no request is made.
        if (selectCard.size() == 0) {
            screen.showToast(R.string.please_choose_card);
            return;
        }
        // The prompt dialog is dismissed in both callbacks below.
        screen.showPromptDialog();
        Map<String, Object> params = new HashMap<>();
        // Our own IM account is read from shared preferences.
        params.put("myImId", UserSPUtil.getString(screen, "imAccount"));
        // Only the first id is used, matching the single pick kept in selectCard.
        params.put("otherImId", selectCard.get(0));
        httpHelper.getInstance().getImUserInfo(params, LanguageUtil.getLanguage(screen)).enqueue(new CallBack<Result<ImUserInfoBean>>() {
            @Override
            public void onSuccess(Result<ImUserInfoBean> result) {
                screen.dismissPromptDialog();
                // Only status 1000 counts as success; any other status shows the server's message.
                if (result.getStatus() == 1000) {
                    ImUserInfoBean info = result.getResult();
                    // The roles are converted from roleList by RoleUtil. Posting this event also
                    // closes every registered picker screen through its finishEvent.
                    EventBus.getDefault().post(new SendCardEvent(info.imId, info.name, RoleUtil.getRoles(info.roleList)));
                } else {
                    screen.showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                screen.dismissPromptDialog();
                screen.showToast(msg);
            }
        });
    }
}

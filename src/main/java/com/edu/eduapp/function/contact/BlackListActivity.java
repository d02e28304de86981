/*
 * Shows the current user's block list as a paged, pull-to-refresh list and copies each received
 * entry into the local friend store. On start it reads the IM account, builds a presenter and
 * adapter, and asks for page 1 with 15 rows; the presenter answers through onSuccess or onError.
 * The page field is shared by the refresh and load-more listeners, the event handler and both
 * callbacks: page 1 replaces the list, later pages append, and an error steps a later page back by
 * one. A BlackListEvent from the event bus restarts the list at page 1.
 */
package com.edu.eduapp.function.contact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.BlackListAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.event.BlackListEvent;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 黑名单
 */

public class BlackListActivity extends BaseActivity implements BlackListPresenter.BlackListView {

    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private BlackListAdapter mAdapter;
    private BlackListPresenter presenter;

    /**
     * 1-based page counter. Refresh and BlackListEvent reset it to 1, and load-more increments it
     * before the request, so onSuccess and onError read the page most recently asked for.
     */
    private int page = 1;
    private int rows = 15;
    private String mImId;

    @Override
    protected int setLayout() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initData() {
        mImId = UserSPUtil.getString(this, "imAccount");
        presenter = new BlackListPresenter(this, this);
        mAdapter = new BlackListAdapter(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.black_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        //刷新
        mRefreshLayout.setEnableAutoLoadMore(false);
        // With auto load-more off and no load-more while the content does not fill the screen,
        // further pages are fetched only when the user pulls up on a full list.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            presenter.getBlackList(mImId, page, rows);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            presenter.getBlackList(mImId, page, rows);
        });

        presenter.getBlackList(mImId, page, rows);
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }

    }

    @Override
    public void onSuccess(List<FriendListBean.DataBean> list) {
        closeSmart();
        // Page 1 replaces the adapter contents, or shows the empty state for a null or empty list.
        // A later page appends, and an empty later page marks the end so the layout stops offering
        // more.
        if (page == 1) {
            if (list == null || list.isEmpty()) {
                mAdapter.setEmpty();
            } else {
                mAdapter.initData(list);
                savaData(list);
            }

        } else {
            if (list == null || list.isEmpty()) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mAdapter.addData(list);
                savaData(list);
            }
        }
    }

    //存储用户数据
    private void savaData(List<FriendListBean.DataBean> lists) {
        for (FriendListBean.DataBean bean : lists) {
            String userId = bean.toUserId;
            Friend friend = FriendDao.getInstance().getFriend(mImId, userId);
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerId(bean.userId);
                friend.setUserId(bean.toUserId);
                friend.setNickName(bean.toNickname);
                friend.setTimeCreate(bean.createTime);
                friend.setStatus(-1);//先将权限都改为-1
                friend.setOfflineNoPushMsg(bean.offlineNoPushMsg);
                friend.setTopTime(bean.openTopChatTime);
                //单聊阅后即焚
                PreferenceUtils.putInt(MyApplication.getContext(), "message_read_fire" + bean.toUserId
                        + CoreManager.requireSelf(MyApplication.getContext()).getUserId(), bean.isOpenSnapchat);
                friend.setChatRecordTimeOut(bean.chatRecordTimeOut);
                friend.setRoomFlag(0);//单聊

                FriendDao.getInstance().createOrUpdateFriend(friend);
            } else {
                FriendDao.getInstance().updateFriendStatus(mImId, userId, -1);
            }
        }
    }

    @Override
    public void onError(String msg) {
        closeSmart();
        // A failed later page is asked for again on the next pull.
        if (page > 1) page--;
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshEvent(BlackListEvent event) {
        page = 1;
        presenter.getBlackList(mImId, page, rows);
    }

    /**
     * Ends both the refresh and the load-more animation whichever one was running, so one method
     * serves both callbacks. It returns early once the layout field is null.
     */
    private void closeSmart() {
        if (mRefreshLayout == null) return;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

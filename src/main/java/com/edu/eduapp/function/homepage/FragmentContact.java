/*
 * Shows the contacts tab: a friend list with an alphabet side bar, pull-to-refresh, and a menu
 * that leads to adding friends or inviting. Loading is a chain of callbacks. getOrganization
 * reports to organization, emptyOrganization or OrganizationFail, and each of those asks for the
 * friend list. FriendList or FriendFail then ends the refresh and calls loadData. Friends from the
 * server are first written to the local FriendDao store, and loadData rebuilds the adapter and
 * side bar from that store, so the friend rows shown come from the local database, not straight
 * from the response.
 */
package com.edu.eduapp.function.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.FContactAdapter;
import com.edu.eduapp.base.BaseFragment;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.dialog.MessagePopupWindow;
import com.edu.eduapp.event.LockAccountEvent;
import com.edu.eduapp.function.chat.access.AddFriendActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.utils.sortlist.BaseSortModel;
import com.edu.eduapp.utils.sortlist.SortHelper;
import com.edu.eduapp.widget.sidebar.SideBarLayout;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.edu.eduapp.xmpp.db.dao.BulkWriteListener;
import com.edu.eduapp.xmpp.util.AsyncUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both presenter listener interfaces so this fragment receives organization and
 * friend-list results. mLoginUserId, set in onActivityCreated from the stored imAccount, keys
 * every local friend read and write here.
 */
public class FragmentContact extends BaseFragment implements ModelPresenter.OrganizationLisenter, ModelPresenter.FriendLisenter {

    @BindView(R.id.sidebarLayout)
    SideBarLayout sidebarLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_msg_more)
    ImageView mIvMore;
    private ModelPresenter modelPresenter;
    private FContactAdapter adapter;
    /**
     * Created with the fragment so it exists before initData registers it; onDestroy unregisters
     * this same instance.
     */
    private ContactsReceiver mReceiver = new ContactsReceiver();
    private MessagePopupWindow popupWindow;
    private String mLoginUserId;

    @Override
    protected int setLayout() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initData() {
        modelPresenter = new ModelPresenter(getContext());
        // The unread new-friend count is read once, for the user id from CoreManager, and seeds
        // the adapter; later counts reach the adapter through setNewFriendMes.
        int allFriendUnRead = NewFriendDao.getInstance()
                .getAllFriendUnRead(CoreManager.requireSelf(getContext()).getUserId());
        adapter = new FContactAdapter(getContext(), allFriendUnRead);

        // Both actions are registered, but ContactsReceiver reloads friends only for the update_ui
        // action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.zhcccus.action.cardcast.update_ui");
        intentFilter.addAction("com.edu.zhcccus.intent.action.msg_num_update_new_friend");
        requireContext().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void initView(View view) {
        // Uses the presenter and adapter built in initData, so that method must have run first.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        //设置adapter
        mRecyclerView.setAdapter(adapter);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //刷新的同时更新时间
            UserSPUtil.putString(getContext(),
                    "msgTime", String.valueOf(System.currentTimeMillis()));
            // A pull restarts the whole chain from organizations; the spinner is stopped later, in
            // FriendList or FriendFail, through finishRefresh.
            modelPresenter.getOrganization(FragmentContact.this);
        });
        sidebarLayout.setSideBarLayout(letter -> {
            int position = adapter.getPositionForSection(letter.charAt(0));
            // A result of -1 means no matching position, so the list is not scrolled.
            if (position != -1) {
                mRecyclerView.smoothScrollToPosition(position);
            }
        });
        // Initial load, run once the views are set up.
        modelPresenter.getOrganization(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getContext() is null once the fragment is detached, and unregistering is then skipped.
        if (mReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    @OnClick(R.id.img_msg_more)
    public void onClick(View v) {
        if (v.getId() == R.id.img_msg_more) {
            // The add-friend item opens AddFriendActivity; any other item sets CommonPersist
            // status 1 before opening InviteActivity. Both then dismiss the window stored in
            // popupWindow.
            popupWindow = new MessagePopupWindow(getActivity(), item -> {
                Intent intent = new Intent();
                if (item.getId() == R.id.tv_msg_add_friend) {
                    intent.setClass(requireContext(), AddFriendActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                } else {
                    CommonPersist.initStatus(1);
                    intent.setClass(requireContext(), InviteActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            // Measuring with UNSPECIFIED gives the content's natural width before it is shown,
            // which the offset below needs.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // Shifts the popup left relative to the icon: for 300 px wide content and a 48 px
            // icon, xOffset = -(300 - 24 - 70) = -206.
            int xOffset = -(popupWindow.getContentView().getMeasuredWidth() - v.getWidth() / 2 - 70);
            popupWindow.showAsDropDown(v, xOffset, -42);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoginUserId = UserSPUtil.getString(getContext(), "imAccount");
    }

    @Override
    public void onResume() {
        super.onResume();
        setLockAccount();
    }

    /**
     * The more button is visible only when the stored imStatus is 1. Called on each resume and on
     * each LockAccountEvent.
     */
    private void setLockAccount() {
        try {
            if (UserSPUtil.getInt(getContext(),
                    "imStatus") != 1) {
                mIvMore.setVisibility(View.GONE);
            } else {
                mIvMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.d("message", "lockAccount: " + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lockAccount(LockAccountEvent event) {
        try {
            setLockAccount();
        } catch (Exception e) {
            Log.d("contact", "lockAccount: " + e.getMessage());
        }
    }

    @Override
    public void organization(List<OrganizationTypeBean> organizationTypeBeans) {
        // A null or empty organization list leaves the adapter's organizations as they were; the
        // friend request follows either way.
        if (organizationTypeBeans != null && organizationTypeBeans.size() > 0) {
            adapter.setMechanism(organizationTypeBeans);
        }
        modelPresenter.getFriendList(this);
    }

    @Override
    public void emptyOrganization(String msg) {
        //没有机构网络请求好友
        modelPresenter.getFriendList(this);
    }

    @Override
    public void OrganizationFail(String err) {
        ToastUtil.show(err);
        //异常请求好友列表
        modelPresenter.getFriendList(this);
    }

    @Override
    public void FriendList(List<FriendListBean.DataBean> data) {
        // The refresh indicator stops as soon as the network answer arrives, before the local
        // write finishes.
        finishRefresh();
        // With no friends from the server, whatever is already stored locally is shown.
        if (data == null || data.size() == 0) {
            loadData();
            return;
        }
        try {
            // loadData runs only after the bulk write completes, so the list includes the rows
            // just saved. An exception thrown while starting the write is only logged.
            FriendDao.getInstance().addAttentionUsers(mLoginUserId, data, new BulkWriteListener() {
                @Override
                public void onLoading(int max, int progress) {
                }

                @Override
                public void onCompleted() {
                    loadData();
                }
            });
        } catch (Exception e) {
            Log.d("FriendList", "本地新增朋友: " + e.getMessage());
        }
    }

    @Override
    public void FriendFail(String err) {
        ToastUtil.show(err);
        finishRefresh();
        loadData();
    }

    /**
     * The null check covers results that arrive after unbind has cleared the view fields.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    void setNewFriendMes(int unReadCount) {
        // adapter is null until initData has run.
        if (adapter != null) {
            adapter.setNewFriendMsg(unReadCount);
        }
    }

    private class ContactsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads friends from the server, which ends in loadData.
            if ("com.edu.zhcccus.action.cardcast.update_ui".equals(intent.getAction())) {
                modelPresenter.getFriendList(FragmentContact.this);
            }
        }
    }

    private void loadData() {
        // Runs the rebuild through AsyncUtils. The first callback shows the data_exception toast
        // and ends the refresh on the UI thread, leaving the refresh step out if the layout is
        // already unbound.
        AsyncUtils.doAsync(this, t -> {
            AsyncUtils.runOnUiThread(requireContext(), context -> {
                ToastUtil.show(R.string.data_exception);
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.finishRefresh();
            });
        }, asyncContext -> {
            asyncContext.uiThread(fragment -> {
                // Reads every stored friend of the login user. An empty result clears the side bar
                // and puts the adapter in its empty state.
                List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId);
                if (friends == null || friends.isEmpty()) {
                    sidebarLayout.setLitter(null);
                    adapter.setEmpty();
                } else {
                    // The loop keeps each firstLetter once, in the order the sorted models come;
                    // for example, models with letters A, A, B give the side bar A, B.
                    List<BaseSortModel<Friend>> datas = SortHelper
                            .toSortedModelList(friends, new HashMap<>(), Friend::getShowName);
                    ArrayList<String> letterList = new ArrayList<>();
                    for (int i = 0; i < datas.size(); i++) {
                        BaseSortModel<Friend> model = datas.get(i);
                        if (!letterList.contains(model.firstLetter)) {
                            letterList.add(model.firstLetter);
                        }
                    }
                    //设置右边栏
                    sidebarLayout.setLitter(letterList.toArray(new String[0]));
                    adapter.setData(datas);
                }
            });
        });
    }
}

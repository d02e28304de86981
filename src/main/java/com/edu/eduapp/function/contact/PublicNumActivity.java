/*
 * Shows the user's followed public accounts as an alphabetically indexed list, with entry points
 * to three category screens and a search screen. initView wires the bound views, then
 * getPublicList fetches the followed list. Its success callback saves each public-account entry
 * through FriendDao and hands the list to loadData. loadData builds Friend rows, sorts them by
 * display-name initial and feeds both the adapter and the letter sidebar. The same fetch runs
 * again on pull-to-refresh and on each RefreshPublicEvent, and callbacks test bound views for null
 * because they may arrive after the binding has been cleared.
 */
package com.edu.eduapp.function.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.PublicNumAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.RefreshPublicEvent;
import com.edu.eduapp.function.search.SearchPNumActivity;
import com.edu.eduapp.utils.sortlist.BaseSortModel;
import com.edu.eduapp.utils.sortlist.SortHelper;
import com.edu.eduapp.widget.sidebar.SideBarLayout;
import com.edu.eduapp.xmpp.bean.AttentionUser;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订阅号界面(我的订阅,部门号,服务号)
 */
public class PublicNumActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.Tips)
    TextView mTvTips;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;
    @BindView(R.id.tv_service_num)
    TextView mTvServiceNum;
    @BindView(R.id.tv_department_num)
    TextView mTvDepartmentNum;
    @BindView(R.id.tv_sub_number)
    TextView mTvSubNum;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.sidebarLayout)
    SideBarLayout sidebarLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initView before being attached to the RecyclerView; loadData later replaces or
     * clears its rows, and the sidebar asks it for letter positions.
     */
    private PublicNumAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_public_num;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        mAdapter = new PublicNumAdapter(this);
        mTvTitle.setText(R.string.public_number);
        mTvTips.setText(R.string.no_public_number);
        mTvCenter.setText(R.string.search_all_public_num);
        // The empty view stays hidden but keeps its space until the first answer; loadData then
        // sets it to VISIBLE or GONE.
        mLlEmptyData.setVisibility(View.INVISIBLE);
        mIvBack.setOnClickListener(v -> onClick(v));
        mTvServiceNum.setOnClickListener(v -> onClick(v));
        mTvDepartmentNum.setOnClickListener(v -> onClick(v));
        mTvSubNum.setOnClickListener(v -> onClick(v));
        mLlCenter.setOnClickListener(v -> onClick(v));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Tapping a letter looks up the first adapter row for that initial; -1 means no row has
        // it, so the list does not move.
        sidebarLayout.setSideBarLayout(letter -> {
            int index = mAdapter.getPositionForSection(letter.charAt(0));
            if (index != -1) {
                mRecyclerView.smoothScrollToPosition(index);
            }
        });

        // Both onResponse and onError close this dialog, so each request path ends it;
        // pull-to-refresh reuses getPublicList without opening it again.
        showPromptDialog();
        getPublicList();
        refreshLayout.setOnRefreshListener(refreshLayout -> getPublicList());
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_center:
                Intent intent = new Intent(this, SearchPNumActivity.class);
                intent.putExtra("searchType", 1);
                startActivity(intent);
                break;
            case R.id.tv_department_num:
                startActivity(4);
                break;
            case R.id.tv_service_num:
                startActivity(3);
                break;
            case R.id.tv_sub_number:
                startActivity(5);
                break;
        }
    }

    /**
     * The number becomes the isFromWho extra that PublicNumDetailActivity reads as its type: 3 is
     * service, 4 department and 5 subscription, matching the title and tip it picks.
     */
    public void startActivity(int number) {
        Intent intent = new Intent(this, PublicNumDetailActivity.class);
        intent.putExtra("isFromWho", number);
        startActivity(intent);
    }

    // 获取我自己的公众号列表
    private void getPublicList() {
        Map<String, String> params = new HashMap<>();
        // 获取自己关注了的公众号
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<AttentionUser>(AttentionUser.class) {
                    @Override
                    public void onResponse(ArrayResult<AttentionUser> result) {
                        // refreshLayout is null once the binding's unbind has cleared it, for
                        // example when the screen closed while the request was in flight.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        dismissPromptDialog();
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            // Only entries with toUserType 2 are stored; loadData applies the same
                            // test, so the shown list is this saved set minus the two filtered
                            // ids.
                            for (AttentionUser attentionUser : result.getData()) {
                                // 记录关注的公众号
                                if (attentionUser.getToUserType() == 2) {
                                    FriendDao.getInstance().createOrUpdatePublicFriend(attentionUser);
                                }
                            }
                            loadData(result.getData());
                        } else {
                            // On a non-success code the rows already on screen stay; only the
                            // message is shown.
                            showToast(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        dismissPromptDialog();
                        showToast(e.getMessage());
                    }
                });
    }

    private void loadData(List<AttentionUser> list) {
        // Closed before the answer came: the views are released, as in getPublicList.
        if (mLlEmptyData == null) {
            return;
        }
        // Each kept entry is turned around: the follower becomes the owner, the followed account
        // becomes the Friend's userId, and the status is fixed at 8.
        List<Friend> friends = new ArrayList<>();
        for (AttentionUser attentionUser : list) {
            if (attentionUser.getToUserType() != 2) {
                continue;
            }
            Friend friend = new Friend();
            friend.setOwnerId(attentionUser.getUserId());
            friend.setMpType(attentionUser.getMpType());// 公众号类型赋值
            friend.setUserId(attentionUser.getToUserId());
            friend.setNickName(attentionUser.getToNickName());
            friend.setStatus(8);
            friends.add(friend);
        }

        // 过滤掉特定的系统号
        for (int i = friends.size() - 1; i >= 0; i--) {
            Friend friend = friends.get(i);
            if (friend.getUserId().equals("1100") || friend.getUserId().equals("10000")) {
                friends.remove(friend);
            }
        }

        // An empty result resets everything: the empty view is shown, the sidebar letters are
        // cleared with null and the adapter rows are cleared.
        if (friends.isEmpty()) {
            mLlEmptyData.setVisibility(View.VISIBLE);
            sidebarLayout.setLitter(null);
            // 清空已有数据
            mAdapter.clearData();
        } else {
            // 隐藏空布局
            mLlEmptyData.setVisibility(View.GONE);
            // 转换成带拼音的ModelList
            List<BaseSortModel<Friend>> models = SortHelper.toSortedModelList(friends, new HashMap<>(), Friend::getShowName);

            /** 设置右侧滑动栏 */
            // 存储所有不重复的英文首字母(已经排过序的)
            List<String> indexStrings = new ArrayList<>();
            // models is already sorted, so keeping only each letter's first appearance yields a
            // sorted index without duplicates; initials A, A, B, D give [A, B, D].
            for (BaseSortModel<Friend> model : models) {
                if (!indexStrings.contains(model.firstLetter)) {
                    indexStrings.add(model.firstLetter);
                }
            }
            sidebarLayout.setLitter(indexStrings.toArray(new String[0]));

            // 设置数据
            mAdapter.setData(models);
        }
    }

    /**
     * EventBus 刷新公众号列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(RefreshPublicEvent refreshPublicEvent) {
        // Runs on the main thread as the subscription asks; it shows no prompt dialog and reloads
        // through the same callbacks as the first load.
        getPublicList();
    }

}

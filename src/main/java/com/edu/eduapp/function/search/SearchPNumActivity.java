/*
 * Searches public accounts by keyword and lists the matches page by page. Each text change in the
 * search box arrives in editChange, which stores the keyword and starts a page-0 search. Pulling
 * up the load-more footer calls searchPublicNum with isLoadMore set to fetch the next page.
 * searchStr, page and the adapter are shared by these paths and by the network callbacks, which
 * drop any answer whose keyword no longer matches the box. Tapping a row opens either the
 * account's info screen or a chat, depending on whether the row carries friend data.
 */
package com.edu.eduapp.function.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SearchPNumAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.info.PublicNumInfoActivity;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Registers itself as the search box's listener in initView, so the search box drives editChange
 * and cancel.
 */
public class SearchPNumActivity extends BaseActivity implements SearchEditText.SearchTextLisenter {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;

    @BindView(R.id.Tips)
    TextView mTvTips;

    //页面上面的搜索框
    @BindView(R.id.searchText)
    SearchEditText searchText;

    /**
     * Created in initData, before initView attaches it to the list; it holds every page loaded for
     * the current keyword.
     */
    private SearchPNumAdapter mAdapter;
    /**
     * Null until the first text change; each response compares its own keyword against this value.
     */
    private String searchStr;//搜索关键字
    /**
     * Own IM account, used as the owner id when looking up or building a Friend for a chat.
     */
    private String mImId;

    /**
     * Zero-based index of the page last requested; every new search resets it to 0.
     */
    private int page = 0;
    /**
     * Page size sent as "limit"; load-more stays enabled only while the last page came back full
     * (after a failed request, while the adapter holds at least this many items).
     */
    private int rows = 50;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_public_num;
    }

    @Override
    protected void initData() {
        mImId = UserSPUtil.getString(this, "imAccount");
        mAdapter = new SearchPNumAdapter(SearchPNumActivity.this);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is never used here. Load-more starts off and is turned on only by a
        // response with a full page.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        // With auto load-more off, reaching the end of the list does not by itself fetch a page.
        mRefreshLayout.setEnableAutoLoadMore(false);
        // The load-more footer: without one the layout never starts a load-more.
        TextView footer = new TextView(this);
        footer.setText(R.string.edu_loading);
        footer.setGravity(Gravity.CENTER);
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(footer));
        // The empty-result tip stays hidden until a search has answered.
        mLlEmptyData.setVisibility(View.GONE);
        mTvTips.setText(R.string.no_search_public_number);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        searchText.setSearchTextLisenter(this);
        // Opens the soft keyboard on the search field so typing can start at once.
        InputUtil.openInput(this,searchText.getEditText());

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        mAdapter.setItemClickListener((view, position) -> onItemClick(view, position));
    }

    /**
     * Rows with no friend data count as not followed; rows with friend data go straight to a chat.
     */
    private void onItemClick(View view, int position) {
        User item = mAdapter.getItem(position);
        if (item == null) {
            LogUtil.d(getClass(),"数据出错，请检查>>>>>>>>>>>");
            return;
        }
        if (item.getFriends() == null) {
            // 未关注，打开公众号详情
            Intent intent = new Intent(SearchPNumActivity.this, PublicNumInfoActivity.class);
            intent.putExtra("userId", item.getUserId());
            startActivity(intent);
        } else {
            // For a followed account, the stored Friend for this owner and account pair is reused.
            // When none is stored, a minimal one with default flags is built and only passed to
            // the chat screen in the intent.
            Friend friend = FriendDao.getInstance().getFriend(mImId, item.getUserId());
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerId(mImId);
                friend.setUserId(item.getUserId());
                friend.setNickName(item.getNickName());
                friend.setTimeCreate(System.currentTimeMillis());
                friend.setStatus(1);
                friend.setOfflineNoPushMsg(0);
                friend.setTopTime(0L);
                // Sets a preference to 0 before the chat opens; its key is the account id followed
                // by the own user id.
                PreferenceUtils.putInt(MyApplication.getContext(), "message_read_fire" + item.getUserId() + CoreManager.requireSelf(MyApplication.getContext()).getUserId(), 0);
                friend.setChatRecordTimeOut(0.0);
                friend.setRoomFlag(0);
            }

            Intent intent = new Intent(SearchPNumActivity.this, ChatActivity.class);
            intent.putExtra("friend", friend);
            startActivity(intent);
        }
    }

    /**
     * An empty keyword has nothing to page, so the spinner is only stopped.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(searchStr)) {
            refreshLayout.finishLoadMore();
        } else {
            searchPublicNum(searchStr, true);
        }
    }

    /**
     * Sends one GET to the configured search URL for one page of matches and updates the list from
     * the answer.
     */
    private void searchPublicNum(String keyWord, final boolean isLoadMore) {
        // 查询
        if (isLoadMore) {
            // The page is advanced before the request and rolled back when the request fails, so a
            // retry asks for the same page.
            page++;
        } else {
            // A new search restarts at the first page, and onResponse replaces the adapter
            // content.
            page = 0;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(rows));
        params.put("keyWorld", keyWord);
        HttpUtils.get().url(coreManager.getConfig().PUBLIC_SEARCH)
                .params(params)
                .build()
                .execute(new ListCallback<User>(User.class) {
                    @Override
                    public void onResponse(ArrayResult<User> result) {
                        // Answers for a keyword no longer in the box only stop the load-more spinner.
                        if (!keyWord.equals(searchStr)) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // A null list leaves the adapter unchanged and shows a data-error toast;
                        // load-more is then switched off below.
                        if (result.getData() == null) {
                            showToast(R.string.data_exception);
                        } else {
                            if (isLoadMore) {
                                // A load-more appends to the rows already shown, while a new
                                // search replaces them.
                                mAdapter.addData(result.getData());
                            } else {
                                mAdapter.setData(result.getData());
                            }
                        }
                        // Views are checked for null because the answer can arrive after the bound
                        // fields have been cleared.
                        if (mLlEmptyData != null) {
                            // The tip shows only when no row is left, for example after a page-0
                            // answer with no items.
                            mLlEmptyData.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            // Only a full page of 50 leaves load-more on: a page of 10 after one of
                            // 50 turns it off.
                            mRefreshLayout.setEnableLoadMore(result.getData() != null && result.getData().size() >= rows);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (isLoadMore && keyWord.equals(searchStr)) {
                            // Example: after page 0, a load-more sets page to 1. If it fails, page
                            // goes back to 0 and the next pull asks for page 1 again. A stale
                            // keyword skips this step, because the newer search has already reset
                            // page.
                            page--;
                        }
                        showToast(R.string.net_exception);
                        if (mLlEmptyData != null) {
                            mLlEmptyData.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            // With no page to judge by, the number of rows held decides: 50 keeps
                            // load-more on, 30 turns it off.
                            mRefreshLayout.setEnableLoadMore(mAdapter.getItemCount() >= rows);
                        }
                    }
                });
    }


    /**
     * Each non-empty change fires a fresh page-0 request, so several requests can be in flight at
     * once; only the one matching searchStr is applied.
     */
    @Override
    public void editChange(String s) {
        searchStr = s;
        if (TextUtils.isEmpty(searchStr)){
            // Empty input clears the list and hides the tip, so the screen shows nothing rather
            // than a no-results message.
            mAdapter.clear();
            if (mLlEmptyData != null) {
                mLlEmptyData.setVisibility(View.GONE);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }else {
            // The adapter receives the keyword before the request starts.
            mAdapter.setKeyWord(searchStr);
            searchPublicNum(searchStr,false);
        }
    }

    /**
     * Cancel on the search box closes the screen.
     */
    @Override
    public void cancel() {
        finish();
    }
}

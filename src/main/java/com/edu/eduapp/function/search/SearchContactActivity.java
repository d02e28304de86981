/*
 * Searches contacts on the server by name as the user types, and opens a one-to-one chat with a
 * tapped result. Each text change resets paging to page 1 and calls searchContact. Pulling up for
 * more raises page and repeats the request with the same text. The callback reads the shared page
 * field to choose between replacing and appending adapter data, so page, searchStr and the box
 * text together decide what is shown. Tapping a result reuses a stored Friend record, or stores a
 * new one, before starting ChatActivity.
 */
package com.edu.eduapp.function.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SearchContactAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactActivity extends BaseActivity implements SearchEditText.SearchTextLisenter {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.searchText)
    SearchEditText searchText;
    private SearchContactAdapter mAdapter;
    /**
     * IM account of the signed-in user, read from preferences. It owns any Friend record made
     * here, and it is compared with each result's imId to block chatting with oneself.
     */
    private String mImId;
    /**
     * User id sent with every search request.
     */
    private String mUserId;
    /**
     * Latest text reported by editChange. onLoadMore and onFail compare against it.
     */
    private String searchStr;
    /**
     * 1-based index of the last requested page. editChange sets it back to 1, onLoadMore raises
     * it, and onFail lowers it after a failed later page.
     */
    private int page = 1;
    /**
     * Sent as pageSize, so each request asks for up to 20 results.
     */
    private int rows = 20;
    private InputMethodManager inputManager;
    @Override
    protected int setLayout() {
        return R.layout.activity_search_contact;
    }

    @Override
    protected void initData() {
        mImId = UserSPUtil.getString(this, "imAccount");
        mUserId = UserSPUtil.getString(this, "userId");
        mAdapter = new SearchContactAdapter(this);

    }

    @Override
    protected void initView() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Pull-down refresh is off and only pull-up load more drives paging. Load more neither
        // fires by itself nor starts when the list is shorter than the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        searchText.setSearchTextLisenter(this);
        // Opens the keyboard on the search field so typing can start at once.
        InputUtil.openInput(this,searchText.getEditText());
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->onLoadMore(refreshLayout));
        mAdapter.setItemClickListener((v, pos) -> {
            ImUserInfoBean result = mAdapter.getItem(pos);
            if (result == null) {
                LogUtil.d(getClass(),"数据出错，请检查>>>>>>>>>>>>>>>>>>");
                return;
            }
            // A result without an IM id cannot be opened as a chat, so only a toast is shown.
            if (TextUtils.isEmpty(result.imId)) {
                showToast(R.string.edu_im_error);
                return;
            }

            // The user's own account can appear in results; tapping it shows a toast instead of
            // opening a chat.
            if (TextUtils.equals(result.imId, mImId)) {
                showToast(R.string.edu_not_self_chat);
                return;
            }

            // Reuses the stored friend between this account and the result if one exists.
            // Otherwise it builds a record with status 1, uses the result's name as both nick and
            // remark name, and stores it before the chat opens.
            Friend friend = FriendDao.getInstance().getFriend(mImId, result.imId);
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerId(mImId);
                friend.setUserId(result.imId);
                friend.setNickName(result.name);
                friend.setRemarkName(result.name);
                friend.setTimeCreate(System.currentTimeMillis());
                friend.setStatus(1);
                friend.setOfflineNoPushMsg(0);
                friend.setTopTime(0L);
                // For a new contact, the preference keyed by "message_read_fire" plus the result's
                // IM id plus the self user id is set to 0.
                PreferenceUtils.putInt(MyApplication.getContext(), "message_read_fire"
                        + result.imId + CoreManager.requireSelf(MyApplication.getContext()).getUserId(), 0);
                friend.setChatRecordTimeOut(0.0);
                friend.setRoomFlag(0);
                FriendDao.getInstance().createOrUpdateFriend(friend);
            }
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("friend",friend);
            startActivity(intent);
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 当屏幕滚动且键盘弹出时
                    if (inputManager != null && inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // With no text there is nothing to page through, so the spinner stops at once and page is
        // left unchanged.
        if (TextUtils.isEmpty(searchStr)){
            refreshLayout.finishLoadMore();
            return;
        }
        // Example: after the first 20 results for "li", page becomes 2 and the same text is sent
        // again with pageIndex 2.
        page++;
        searchContact(searchStr);
    }

    private void searchContact(String searchStr) {
        Map<String,Object> map = new HashMap<>();
        map.put("userId",mUserId);
        map.put("userName",searchStr);
        map.put("pageIndex",page);
        map.put("pageSize",rows);
        // The request is queued asynchronously and carries the language from LanguageUtil.
        httpHelper.getInstance().searchContact(map, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ImUserInfoBean>>>() {
            @Override
            public void onSuccess(Result<List<ImUserInfoBean>> data) {
                // Results apply only while the box still holds the text this request was made for.
                // Responses for older text are dropped; only the load-more spinner is stopped.
                String s = searchText.getText();
                if (!TextUtils.isEmpty(s) && searchStr.equals(s)){
                    // Status 1000 carries results. page is read when the response arrives, so on
                    // page 1 the list is replaced and on any later page results are appended.
                    if (data.getStatus() == 1000){
                        List<ImUserInfoBean> list = data.getResult();
                        if (page == 1){
                            mAdapter.initData(list);
                        }else {
                            mAdapter.addData(list);
                        }
                    }else if (data.getStatus() == 1002){
                        if (page == 1){
                            mAdapter.setEmpty();
                        }else {
                            showToast(R.string.edu_no_more_data);
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }else {
                        // Any other status shows the server's message and leaves the list
                        // unchanged.
                        showToast(data.getMsg());
                    }
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed later page of the current text is asked for again on the next pull.
                if (page > 1 && searchStr.equals(SearchContactActivity.this.searchStr)) page--;
                showToast(msg);
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Every non-empty change starts a new search from page 1 and clears any no-more-data mark left
     * by an earlier text. Clearing the text only empties the list and sends no request.
     */
    @Override
    public void editChange(String s) {
        searchStr = s;
        if (TextUtils.isEmpty(searchStr)){
            mAdapter.clear();
        }else {
            page = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);
            }
            mAdapter.setKeyWord(searchStr);
            searchContact(searchStr);
        }
    }

    @Override
    public void cancel() {
        finish();
    }
}

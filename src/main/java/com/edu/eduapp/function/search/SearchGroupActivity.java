/*
 * Searches group chat rooms on the server by name and opens the group chat for a tapped room. Each
 * text change calls searchGroup with the new text, and pull-down refresh repeats it for the
 * current text. Load more is off because a single request asks for up to 1000 rooms from page
 * index 0. Responses and errors are applied only while their text still equals searchStr, so a
 * slow reply to earlier text never replaces newer results. Rooms with category 100 are dropped
 * before the list is shown.
 */
package com.edu.eduapp.function.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SearchGroupAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchGroupActivity extends BaseActivity implements SearchEditText.SearchTextLisenter,OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.searchText)
    SearchEditText searchText;
    private SearchGroupAdapter mAdapter;
    /**
     * Latest text from editChange. It is compared with the text each request's callback captured.
     */
    private String searchStr;
    private InputMethodManager inputManager;
    @Override
    protected int setLayout() {
        return R.layout.activity_search_group;
    }

    @Override
    protected void initData() {
        mAdapter = new SearchGroupAdapter(this);
    }

    @Override
    protected void initView() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Paging is off. Refresh stays off until editChange sees non-empty text.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        searchText.setSearchTextLisenter(this);
        InputUtil.openInput(this,searchText.getEditText());
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener((v, position) -> {
            // The room's jid is passed to MucChatActivity as the "userId" extra and its name as
            // "nickName".
            MucRoom bean = mAdapter.getItem(position);
            Intent intent = new Intent(SearchGroupActivity.this, MucChatActivity.class);
            intent.putExtra("userId", bean.getJid());
            intent.putExtra("nickName", bean.getName());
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

    private void searchGroup(String s) {
        Map<String, String> params = new HashMap<>();
        // The signed-in session's access token is sent with every room search.
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
        params.put("type", "0");
        params.put("roomName",s);
        params.put("pageIndex", String.valueOf(0));
        params.put("pageSize", String.valueOf(1000));
        HttpUtils.get().url(coreManager.getConfig().ROOM_LIST_SEARCH)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // Ignore responses for an outdated search text
                        if (!s.equals(SearchGroupActivity.this.searchStr)){
                            return;
                        }
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            List<MucRoom> roomList = result.getData();
                            if (roomList != null) {
                                // Walks backwards so that removing an entry does not shift entries
                                // still to be checked. For [A, B(100), C]: index 2 keeps C, index
                                // 1 removes B, index 0 keeps A.
                                for (int i = roomList.size() - 1; i >= 0; i--) {
                                    if (roomList.get(i).getCategory() == 100) {
                                        roomList.remove(i);
                                    }
                                }
                            }
                            // The filtered list replaces whatever the adapter held before.
                            mAdapter.setData(roomList);
                        }else {
                            // A non-success code shows the server's message and empties the list.
                            showToast(result.getResultMsg());
                            mAdapter.clear();
                        }
                        // The refresh spinner is finished on every response and error that
                        // matches the current text.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors for an outdated search text leave the list as it is.
                        if (!s.equals(SearchGroupActivity.this.searchStr)){
                            return;
                        }
                        // An error for the current text empties the list.
                        mAdapter.clear();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Clearing the text empties the list and turns refresh off, so onRefresh cannot fire without
     * text. Any other text turns refresh on, passes the keyword to the adapter and searches at
     * once.
     */
    @Override
    public void editChange(String s) {
        searchStr = s;
        if (TextUtils.isEmpty(searchStr)){
            mAdapter.clear();
            mRefreshLayout.setEnableRefresh(false);
        }else {
            mRefreshLayout.setEnableRefresh(true);
            mAdapter.setKeyWord(searchStr);
            searchGroup(searchStr);
        }
    }

    @Override
    public void cancel() {
        finish();
    }

    /**
     * Reruns the search for the current text. With no text it returns without sending a request.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(searchStr)){
            return;
        }
        searchGroup(searchStr);
    }
}

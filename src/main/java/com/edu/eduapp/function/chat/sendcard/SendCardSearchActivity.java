/*
 * Searches contacts by name for the card picker. Each text change restarts at page 1. A manual
 * pull-up asks for the next page of the same text. Each answer carries the text it was for, and
 * answers to older text are dropped. Rows without an IM id are marked disabled. The pick, the
 * count and sending all go through SendCardActivity's shared selectCard and sendCard, and the
 * screen finishes on SendCardEvent.
 */
package com.edu.eduapp.function.chat.sendcard;

import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SendCardSearchAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.event.SendCardEvent;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Searches contacts by name (20 a page, pull up for more) to pick the person whose card is sent;
 * the pick goes into SendCardActivity.selectCard. Send works as on the other picker screens.
 */
public class SendCardSearchActivity extends BaseActivity implements SendCardPresenter.SearchView,
        SearchEditText.SearchTextLisenter {
    private SendCardPresenter presenter;
    private SendCardSearchAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private SearchEditText searchText;
    private Button btnCommit;
    /**
     * Latest search text; it feeds load-more requests and is matched against each answer in
     * onResponse.
     */
    private String searchStr;
    /**
     * One-based page of the current text.
     */
    private int page = 1;
    private final int rows = 20;

    @Override
    protected int setLayout() {
        return R.layout.activity_send_card_search;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        presenter = new SendCardPresenter(this, this);
        adapter = new SendCardSearchAdapter(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only a manual pull-up is active here; pull-down refresh and automatic load-more are both
        // off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(l -> {
            // With no text there is nothing to page, so the load-more ends without a request.
            if (TextUtils.isEmpty(searchStr)) {
                l.finishLoadMore();
                return;
            }
            // The page is advanced before the request; onError rolls it back.
            page++;
            presenter.searchContact(UserSPUtil.getString(this, "userId"), searchStr, page, rows, false);
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((v, position) -> showCount());
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(v -> SendCardActivity.sendCard(this));
        searchText = findViewById(R.id.searchText);
        searchText.setSearchTextLisenter(this);
        InputUtil.openInput(this, searchText.getEditText());
        showCount();
    }

    private void showCount() {
        btnCommit.setText(getString(R.string.send_tag, SendCardActivity.selectCard.size()));
    }

    @Override
    public void editChange(String text) {
        searchStr = text;
        // Empty text clears the results without a request. Since searchStr is now empty too, late
        // answers to the old text are dropped in onResponse.
        if (TextUtils.isEmpty(text)) {
            adapter.clear();
        } else {
            page = 1;
            // The no-more-data flag is reset so that pull-up works again for the new text.
            refreshLayout.setNoMoreData(false);
            // The true flag marks a first-page request, whose answer replaces the list instead of
            // appending to it.
            presenter.searchContact(UserSPUtil.getString(this, "userId"), text, page, rows, true);
        }
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void onResponse(List<ImUserInfoBean> list, String searchStr, boolean isRefresh) {
        // an answer to an older text is dropped
        if (!TextUtils.equals(searchStr, this.searchStr)) {
            return;
        }
        refreshLayout.finishLoadMore();
        // A null list means an empty result on page 1, and the end of the results on a later page.
        // For example, a null page 3 marks no more data.
        if (list == null) {
            if (isRefresh) {
                adapter.setEmpty();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        for (ImUserInfoBean bean : list) {
            // Rows whose imId is empty are marked disabled.
            bean.setEnable(!TextUtils.isEmpty(bean.imId));
        }
        if (isRefresh) {
            adapter.initData(list);
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void onError(String msg) {
        // a failed pull-up asks for the same page again
        if (page > 1) {
            // The guard keeps page at 1 or above when a first search fails. Example: a failed page
            // 3 sets page back to 2, so the next pull-up asks for page 3 again.
            page--;
        }
        refreshLayout.finishLoadMore();
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishEvent(SendCardEvent event) {
        // Closes along with the other picker screens once a card has been sent.
        finish();
    }
}

/*
 * Runs a paged keyword search over posts through AlumniPresenter. A search-key press stores the
 * trimmed text, clears the cursor and asks for the first page, and each load-more asks for the
 * next page. The presenter answers through the ListDataLisenter callbacks: initData and addData
 * hand rows to the adapter and move startActionId to the last row's id, which the next request
 * sends as its starting point. searchText and startActionId are the state shared by the editor
 * action, getList and those callbacks.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.AlumniAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.bean.AlumniBody;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 搜索动态 (no extras): the posts holding the typed text, 10 a page, the text highlighted in them.
 * A blank search asks nothing.
 */
public class SearchAlumniActivity extends BaseActivity implements AlumniPresenter.ListDataLisenter {
    private AlumniAdapter adapter;
    private AlumniPresenter presenter;
    private SmartRefreshLayout smartRefresh;
    /**
     * An empty startActionId asks for the first page; otherwise it holds the last shown row's id,
     * so after a page ending with id 57 the next request starts from "57".
     */
    private String searchText = "", startActionId = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_search_alumni;
    }

    @Override
    protected void initView() {
        presenter = new AlumniPresenter(this);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerview.setItemAnimator(null);
        adapter = new AlumniAdapter(this);
        adapter.setManager(getSupportFragmentManager());
        adapter.setAdapterListener(dy -> recyclerview.smoothScrollBy(0, dy));
        recyclerview.setAdapter(adapter);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off, so only a new search goes back to the first page, and load-more
        // stays off while the rows don't fill the screen.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> getList());
        EditText search = findViewById(R.id.search);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other editor actions lets their default handling run.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String text = search.getText().toString().trim();
            if (text.isEmpty()) {
                return true;
            }
            InputUtil.hideInput(this);
            searchText = text;
            // Clearing the cursor before getList makes the request a first page, and
            // resetNoMoreData re-arms load-more after an earlier search ran out.
            startActionId = "";
            adapter.refreshText(text);
            smartRefresh.resetNoMoreData();
            showPromptDialog();
            getList();
            return true;
        });
    }

    private void getList() {
        AlumniBody body = new AlumniBody();
        body.setMyUserId(UserSPUtil.getString(this, "userId"));
        body.setActionContent(searchText);
        body.setStartActionId(startActionId);
        body.setPageSize(10);
        presenter.getAlumniList(body, this);
    }

    @Override
    public void loadingFinish() {
        dismissPromptDialog();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void loadingFail(String msg) {
        showToast(msg);
    }

    @Override
    public void noData(String msg) {
        adapter.setEmpty(getString(R.string.edu_no_dy));
    }

    @Override
    public void noMore(String msg) {
        smartRefresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void initData(List<AlumniListBean> list) {
        adapter.init(list);
        // The list must not be empty, since its last element is read to set the cursor.
        startActionId = String.valueOf(list.get(list.size() - 1).getId());
    }

    @Override
    public void addData(List<AlumniListBean> addList) {
        adapter.addData(addList);
        startActionId = String.valueOf(addList.get(addList.size() - 1).getId());
    }
}

/*
 * Pages through one public number's messages. initView sets up the list with an empty adapter and
 * asks for page 1, and each pull-up asks load for the page after the last one that loaded. load
 * sends the user id, the number's id and the page to mpMsgListByUser, and its callback chooses by
 * status: 1000 fills or appends rows, 1002 shows the empty state or ends paging, and any other
 * status shows a toast. The field page is the state shared between the load-more listener and the
 * callback.
 */
package com.edu.eduapp.function.homepage.service;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.NoticeAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SubMsgListBean;
import com.edu.eduapp.http.bean.SubMsgListBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one public number (extra "imAccount", its IM id), newest first, ten a page;
 * pulling up loads the next page. The title is the public number's name.
 */
public class LookSubscribeActivity extends BaseActivity {
    /**
     * Rows asked for in each request, sent as the page size.
     */
    private static final int PAGE_SIZE = 10;
    private NoticeAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    private TextView title;
    /**
     * Index of the last page that came back with rows. Only onSuccess advances it, so a failed
     * pull-up asks for the same page again: if page 2 fails, page stays 1 and the next pull asks
     * for 2.
     */
    private int page = 1;

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        title = findViewById(R.id.title);
        smartRefresh = findViewById(R.id.smartRefresh);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter();
        // Starts empty so the list has an adapter with data before the first answer arrives.
        adapter.initData(new ArrayList<>());
        list.setAdapter(adapter);
        // Pull-down refresh is off, so pull-up load-more is the only gesture this screen reacts
        // to.
        smartRefresh.setEnableRefresh(false);
        // The lambda reads page when the pull happens, not when the listener is set.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> load(page + 1));
        load(1);
    }

    private void load(int index) {
        SubMsgListBody body = new SubMsgListBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setMpId(getIntent().getStringExtra("imAccount"));
        body.setPageIndex(index);
        body.setPageSize(PAGE_SIZE);
        httpHelper.getInstance().mpMsgListByUser(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result<List<SubMsgListBean>>>() {
            @Override
            public void onSuccess(Result<List<SubMsgListBean>> result) {
                // Ends the load-more spinner whatever the status turns out to be.
                smartRefresh.finishLoadMore();
                if (result.getStatus() == 1000) {
                    // The requested page counts as loaded only once its rows have arrived.
                    page = index;
                    List<NoticeBean> messages = new ArrayList<>(result.getResult());
                    if (index == 1) {
                        // The title is taken from the first message of page 1 only; later pages
                        // leave it unchanged.
                        title.setText(messages.get(0).getMpNme());
                        adapter.initData(messages);
                    } else {
                        adapter.addData(messages);
                    }
                } else if (result.getStatus() == 1002) {
                    // Status 1002 is treated as no rows: on page 1 the adapter shows the server's
                    // message as its empty state, and on later pages load-more is closed for good.
                    if (index == 1) {
                        adapter.setEmpty(result.getMsg());
                    } else {
                        smartRefresh.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // Stops the spinner so the user can pull again after a network failure.
                smartRefresh.finishLoadMore();
                showToast(error);
            }
        });
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_look_subscribe;
    }
}

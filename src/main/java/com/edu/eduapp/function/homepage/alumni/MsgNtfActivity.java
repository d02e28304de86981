/*
 * Loads alumni notices page by page from httpHelper.getMsgListNew, sending the user id, the page
 * index and a page size of 20, and shows them through MsgNtfAdapter. Pull-to-refresh resets
 * pageIndex to 1, and load-more raises it by one. Each request copies the index into its body, and
 * the response reads that copy to choose between replacing the list (page 1) and appending to it.
 * Status 1000 is success, and 1002 on a later page ends paging.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.MsgNtfAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.MsgListBody;
import com.edu.eduapp.http.bean.MsgListNewBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 消息通知 (no extras): one's alumni notices (comments, replies, praises, forwards of one's posts,
 * system notices), newest first, 20 a page; pull to reload, load more at the end.
 */
public class MsgNtfActivity extends BaseActivity {
    private MsgNtfAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    /**
     * The next page to request, counted from 1. The refresh and load-more listeners set it before
     * each request.
     */
    private int pageIndex = 1;

    @Override
    protected int setLayout() {
        return R.layout.activity_msg_ntf;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_alumni_notice_title);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgNtfAdapter();
        recyclerview.setAdapter(adapter);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Load-more stays off while the loaded items do not fill the screen.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getMsgList();
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            // For example, after page 1 has loaded, the first load-more asks for page 2.
            pageIndex += 1;
            getMsgList();
        });
        showPromptDialog();
        getMsgList();
    }

    private void getMsgList() {
        MsgListBody body = new MsgListBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setPageIndex(pageIndex);
        body.setPageSize(20);
        httpHelper.getInstance().getMsgListNew(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result<List<MsgListNewBean>>>() {
            @Override
            public void onSuccess(Result<List<MsgListNewBean>> result) {
                // Both finish calls run on every response, whichever gesture started the request,
                // so neither indicator is left spinning.
                dismissPromptDialog();
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (result.getStatus() == 1000) {
                    // Reads the page from the body that was sent, not from pageIndex, which may
                    // have changed since, for example when a refresh starts while page 3 is
                    // loading.
                    if (body.getPageIndex() == 1) adapter.initData(result.getResult());
                    else adapter.addData(result.getResult());
                } else if (result.getStatus() == 1002 && body.getPageIndex() > 1) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                } else showToast(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                showToast(msg);
            }
        });
    }
}

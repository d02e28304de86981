/*
 * Lists the forwards of one post in pages of 20. The lazy base class calls initData once the page
 * has a view and is visible; it reads actionId from the arguments, builds the list and asks for
 * page 1, and each load-more asks for the next page. The presenter decides which callback to fire:
 * first results go to adapter.init, later ones to adapter.add, noData shows the adapter's empty
 * state, noMoreData stops further load-more, and failed rolls the page number back.
 */
package com.edu.eduapp.function.homepage.alumni.detail;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.DForwardAdapter;
import com.edu.eduapp.base.MyDividerItemDecoration;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.function.homepage.alumni.baseFragmentAlumni;
import com.edu.eduapp.http.bean.DetailsForward;
import com.edu.eduapp.http.bean.ForPrasieBody;
import com.edu.eduapp.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class FragmentForward extends baseFragmentAlumni {

    private String actionId;
    private int pageIndex = 1;
    private AlumniPresenter presenter;
    private SmartRefreshLayout smartRefresh;
    private DForwardAdapter adapter;

    /**
     * For the system, which makes the page again (after a rotation) with the arguments the other
     * constructor set.
     */
    public FragmentForward() {
    }

    public FragmentForward(String actionId){
        this.actionId = actionId;
        Bundle args = new Bundle();
        args.putString("actionId", actionId);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alumni_details_comment_fragment;
    }

    @Override
    protected void initData() {
        // Read from the arguments rather than the field, so a page rebuilt through the empty
        // constructor still knows its post.
        actionId = requireArguments().getString("actionId");
        presenter = new AlumniPresenter(getContext());

        RecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_recylerview_line));
        recyclerview.addItemDecoration(dividerItemDecoration);

        adapter = new DForwardAdapter();
        recyclerview.setAdapter(adapter);

        smartRefresh = root.findViewById(R.id.smartRefresh);
        smartRefresh.setEnableRefresh(false);
        // Load-more stays off while the items do not fill the screen, so a short first page asks
        // for no more.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            // The page number advances before the request and goes back on failure, so a failed
            // page is asked for again at the next load-more.
            pageIndex+=1;
            getForList();
        });

        getForList();
    }

    private void getForList() {
        ForPrasieBody body = new ForPrasieBody();
        body.setActionId(actionId);
        body.setPageIndex(pageIndex);
        // Fixed page size, the same for every request from this page.
        body.setPageSize(20);

        presenter.getForwardList(body, new AlumniPresenter.ForwardLisenter() {
            @Override
            public void closeLoading() {
                smartRefresh.finishLoadMore();
            }

            @Override
            public void initData(List<DetailsForward> list) {
                adapter.init(list);
            }

            @Override
            public void addData(List<DetailsForward> list) {
                adapter.add(list);
            }

            @Override
            public void noData() {
                adapter.setEmpty();
            }

            @Override
            public void noMoreData() {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void failed(String message) {
                // Example: page 3 fails, pageIndex drops to 2, and the next load-more asks for 3
                // again; page 1 is never lowered to 0.
                if (pageIndex > 1) pageIndex -= 1;
                ToastUtil.show(message);
            }
        });
    }
}

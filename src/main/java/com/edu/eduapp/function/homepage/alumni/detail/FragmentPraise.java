/*
 * Lists the praises of one post in pages of 20, built and loaded the same way as the forward list:
 * initData runs once the page is visible, asks for page 1, and each load-more asks for the next
 * page, with presenter callbacks filling, extending or emptying the adapter. A RefreshPraiseEvent
 * posted on the EventBus restarts from page 1. The page listens for that event from initData until
 * onDestroyView, so the event only reaches a page whose view exists and has been loaded.
 */
package com.edu.eduapp.function.homepage.alumni.detail;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.DPraiseAdapter;
import com.edu.eduapp.base.MyDividerItemDecoration;
import com.edu.eduapp.event.RefreshPraiseEvent;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.function.homepage.alumni.baseFragmentAlumni;
import com.edu.eduapp.http.bean.DetailsPraise;
import com.edu.eduapp.http.bean.ForPrasieBody;
import com.edu.eduapp.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class FragmentPraise extends baseFragmentAlumni {
    private String actionId;
    private AlumniPresenter presenter;

    private int pageIndex = 1;

    private SmartRefreshLayout smartRefresh;
    private DPraiseAdapter adapter;

    /**
     * For the system, which makes the page again (after a rotation) with the arguments the other
     * constructor set.
     */
    public FragmentPraise() {
    }

    public FragmentPraise(String actionId) {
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
        // Registers only when initData runs, that is once the page has been visible; a page never
        // shown is not registered. A view made again runs initData again, after onDestroyView
        // unregistered it.
        EventBus.getDefault().register(this);
        // Read from the arguments so a page rebuilt through the empty constructor still has its
        // post id.
        actionId = requireArguments().getString("actionId");

        presenter = new AlumniPresenter(getContext());
        RecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_recylerview_line));
        recyclerview.addItemDecoration(dividerItemDecoration);

        adapter = new DPraiseAdapter();
        recyclerview.setAdapter(adapter);

        smartRefresh = root.findViewById(R.id.smartRefresh);
        smartRefresh.setEnableRefresh(false);
        // Load-more does not start while the items fit on one screen.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        // The page number advances before the request and goes back on failure.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            getPraiseList();
        });

        getPraiseList();
    }

    private void getPraiseList() {
        ForPrasieBody body = new ForPrasieBody();
        body.setActionId(actionId);
        body.setPageIndex(pageIndex);
        body.setPageSize(20);

        // The presenter chooses which callback runs; noMoreData leaves the refresh layout refusing
        // further load-more.
        presenter.getPrasieList(body, new AlumniPresenter.PrasieListLisenter() {
            @Override
            public void closeLoading() {
                smartRefresh.finishLoadMore();
            }

            @Override
            public void initData(List<DetailsPraise> list) {
                adapter.init(list);
            }

            @Override
            public void addData(List<DetailsPraise> list) {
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
                // The failed page is asked for again at the next load-more.
                if (pageIndex > 1) pageIndex -= 1;
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so the handler may touch the
     * adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(RefreshPraiseEvent event){
        // Resetting to 1 makes the next request the same first-page request initData made; pages
        // already shown stay until the presenter's answer is handed to the adapter.
        pageIndex = 1;
        getPraiseList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so a destroyed view stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Fills the service tab in two steps: showKept puts up what the last load stored, parsed with Gson
 * from ConfigUtil and UserSPUtil, and load then asks ServicePresenter again. Results come back
 * through the serviceLisenter callbacks, which fill the banner strip, the my-services pager, the
 * notice pager and the hot-content list. Whether the guest calls or the logged-in calls are used
 * is decided in load and kept in notLogin, which paging and the EventBus handlers reuse. EventBus
 * is registered in onCreate and released in onDestroy.
 */
package com.edu.eduapp.function.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.BannerAdapter;
import com.edu.eduapp.adapter.GalleryItemDecoration;
import com.edu.eduapp.adapter.HotContent;
import com.edu.eduapp.adapter.NoticeAdapter;
import com.edu.eduapp.base.BaseFragment;
import com.edu.eduapp.event.SaveServiceEvent;
import com.edu.eduapp.event.UpdateAppStatus;
import com.edu.eduapp.function.homepage.service.ScanQRActivity;
import com.edu.eduapp.function.homepage.service.SearchServiceActivity;
import com.edu.eduapp.function.homepage.service.ServicePresenter;
import com.edu.eduapp.http.bean.BannerData;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.bannerBean;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The home service tab: search and scan at the top, banners, my services (pages of ten, the last cell opens the hall), the
 * important notices and the hot content, a page at a time. It first shows what it kept from the
 * last load, then loads everything again through ServicePresenter (the guest calls when nobody is
 * logged in); pulling down reloads, pulling up brings the next page of hot content. A pushed
 * notice (UpdateAppStatus 1) goes in front of the notices; saved services (SaveServiceEvent)
 * reload my services.
 */
public class FragmentService extends BaseFragment implements ServicePresenter.serviceLisenter, OnRefreshLoadMoreListener {
    /**
     * One Gson is shared by the presenter and by kept, so stored and freshly loaded data are
     * parsed the same way.
     */
    private final Gson gson = new Gson();
    private ServicePresenter presenter;
    private SmartRefreshLayout refresh;
    private RecyclerView bannerList;
    private BannerAdapter bannerAdapter;
    private FragmentUseAdapter useAdapter;
    private ViewPager noticePager;
    private JPushAdapter noticeAdapter;
    private NoticeAdapter hotAdapter;
    /**
     * Set only in load; paging and saved-service reloads reuse it, so they stay on the same set of
     * calls as the last full load.
     */
    private boolean notLogin;
    /**
     * One-based page of hot content: reset to 1 by each load and raised by each pull-up.
     */
    private int page = 1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        presenter = new ServicePresenter(getContext(), getChildFragmentManager(), gson, this);
    }

    @Override
    protected void initView(View root) {
        refresh = root.findViewById(R.id.serviceRefresh);
        refresh.setOnRefreshLoadMoreListener(this);
        root.findViewById(R.id.serviceSearch).setOnClickListener(v -> {
            // Search is refused when UserSPUtil denies access; scan opens in every case.
            if (UserSPUtil.notAllowAccessTo(requireContext())) return;
            startActivity(new Intent(getContext(), SearchServiceActivity.class));
        });
        root.findViewById(R.id.serviceScan).setOnClickListener(v -> startActivity(new Intent(getContext(), ScanQRActivity.class)));

        bannerList = root.findViewById(R.id.bannerList);
        bannerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bannerList.addItemDecoration(new GalleryItemDecoration(requireActivity()));
        // Snaps the horizontal strip so one banner settles at a time.
        new PagerSnapHelper().attachToRecyclerView(bannerList);
        bannerAdapter = new BannerAdapter(getContext());
        // The banner size is given in dp and turned into pixels, e.g. 290 by 140 dp becomes 580 by
        // 280 px at a density of 2.0.
        bannerAdapter.setData(new BannerData(dp(290), dp(140)));
        bannerList.setAdapter(bannerAdapter);

        useAdapter = new FragmentUseAdapter(getChildFragmentManager());
        ((ViewPager) root.findViewById(R.id.servicePager)).setAdapter(useAdapter);
        noticePager = root.findViewById(R.id.noticePager);

        RecyclerView hotList = root.findViewById(R.id.hotList);
        hotList.setLayoutManager(new LinearLayoutManager(getContext()));
        hotAdapter = new NoticeAdapter();
        // Starts with an empty list, so addData has something to append to.
        hotAdapter.initData(new ArrayList<>());
        hotList.setAdapter(hotAdapter);

        // Kept data shows at once; load then replaces it as its callbacks arrive.
        showKept();
        load();
    }

    private float dp(int dp) {
        // applyDimension multiplies the dp value by the screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** What the last load kept: banners in ConfigUtil, the rest in UserSPUtil. */
    private void showKept() {
        List<bannerBean> banners = kept(ConfigUtil.getString(getContext(), "banner"), new TypeToken<List<bannerBean>>() {
        }.getType());
        List<MyServiceBean> services = kept(UserSPUtil.getString(getContext(), "myService"), new TypeToken<List<MyServiceBean>>() {
        }.getType());
        List<NoticeBean> notices = kept(UserSPUtil.getString(getContext(), "notice"), new TypeToken<List<NoticeBean>>() {
        }.getType());
        List<HotContent> hot = kept(UserSPUtil.getString(getContext(), "HotContent"), new TypeToken<List<HotContent>>() {
        }.getType());
        banner(banners);
        myService(services);
        updateNotice(notices);
        // Hot content is the only part checked here, since notices iterates its list; the other
        // three callbacks handle null themselves.
        if (hot != null) {
            initHotMsg(hot);
        }
    }

    private <T> List<T> kept(String json, Type type) {
        // Missing or empty stored text gives null, which every callback treats as no data.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * A full load starts from page 1 and from the banner call, the guest one when nobody is logged
     * in.
     */
    private void load() {
        page = 1;
        notLogin = UserSPUtil.notLogin(getContext());
        if (notLogin) {
            presenter.getModelBanner(true);
        } else {
            presenter.getBanner(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the no-more-data state set by noMoreDate, or pulling up would stay disabled after
        // a refresh.
        refresh.setNoMoreData(false);
        load();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, e.g. after a load at page 1 the first pull-up asks for page
        // 2.
        page++;
        if (notLogin) {
            presenter.getModelHotMsg(page);
        } else {
            presenter.getHotMsg(page);
        }
    }

    @Override
    public void banner(List<bannerBean> banners) {
        // No banners hides the strip instead of leaving it empty.
        if (banners == null || banners.isEmpty()) {
            bannerList.setVisibility(View.GONE);
            return;
        }
        bannerList.setVisibility(View.VISIBLE);
        bannerAdapter.initBanner(banners);
    }

    @Override
    public void myService(List<MyServiceBean> services) {
        // Null becomes an empty list, so the pager always gets a list.
        useAdapter.setData(services == null ? new ArrayList<>() : services);
    }

    @Override
    public void updateNotice(List<NoticeBean> notices) {
        // A null noticeAdapter is how pushedNotice knows no notice pager exists.
        if (notices == null || notices.isEmpty()) {
            noticeAdapter = null;
            noticePager.setAdapter(null);
            noticePager.setVisibility(View.GONE);
            return;
        }
        noticePager.setVisibility(View.VISIBLE);
        // A new adapter is built for each list rather than updating the old one.
        noticeAdapter = new JPushAdapter(getChildFragmentManager(), notices);
        noticePager.setAdapter(noticeAdapter);
    }

    @Override
    public void initHotMsg(List<HotContent> list) {
        hotAdapter.initData(notices(list));
    }

    @Override
    public void addHotMsg(List<HotContent> list) {
        hotAdapter.addData(notices(list));
    }

    /** Hot content shows in notice rows: the same members. */
    private static List<NoticeBean> notices(List<HotContent> list) {
        // Copies seven members into each NoticeBean; anything else HotContent holds is not carried
        // over.
        List<NoticeBean> notices = new ArrayList<>();
        for (HotContent hot : list) {
            NoticeBean bean = new NoticeBean();
            bean.setTitle(hot.getTitle());
            bean.setSub(hot.getSub());
            bean.setImg(hot.getImg());
            bean.setUrl(hot.getUrl());
            bean.setMpId(hot.getMpId());
            bean.setMpNme(hot.getMpNme());
            bean.setTimeSend(hot.getTimeSend());
            notices.add(bean);
        }
        return notices;
    }

    @Override
    public void finishRefresh() {
        // One callback ends both the refresh and the load-more, whichever was running.
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void emptyDate(String msg) {
        hotAdapter.setEmpty(msg);
    }

    @Override
    public void noMoreDate(String msg) {
        // The message is not shown; pulling up stays off until the next refresh.
        refresh.finishLoadMoreWithNoMoreData();
    }

    /** A notice pushed while the app runs goes in front of the notices. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void pushedNotice(UpdateAppStatus status) {
        // Only status 1 with a notice attached is handled; every other event is ignored.
        if (status.getStatus() != 1 || status.getBean() == null) {
            return;
        }
        // The first pushed notice builds the pager from a one-item list; later ones are added as a
        // page and the pager moves to item 0 to show it.
        if (noticeAdapter == null) {
            List<NoticeBean> notices = new ArrayList<>();
            notices.add(status.getBean());
            updateNotice(notices);
        } else {
            noticeAdapter.addPage(status.getBean());
            noticePager.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void savedServices(SaveServiceEvent event) {
        // Uses the same login split as load, so saved services come from the call that matches the
        // current list.
        if (notLogin) {
            presenter.getModelService(false);
        } else {
            presenter.getMyService(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

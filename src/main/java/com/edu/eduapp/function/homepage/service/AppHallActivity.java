/*
 * Shows the service hall: the user's own services and the list of all services, both fed from the
 * network into one AppHallAdapter. initService picks the endpoints by login state and chains two
 * requests, first the user's services and then all services. The pull-to-refresh spinner is closed
 * only when the second request ends. Each response is also copied into the two list fields, so the
 * edit button can pass them to EditAppHallActivity. Saving there posts a SaveServiceEvent that
 * reloads only the user's services here.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.AppHallAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.SaveServiceEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AllServiceBean;
import com.edu.eduapp.http.bean.MyCarBdoy;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**应用大厅
 *
 */
public class AppHallActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Created in initView before initService runs, so every network callback can use it.
     */
    private AppHallAdapter adapter;
    /**
     * Copies of the lists last shown. They stay the ArrayList instances created here and are only
     * cleared and refilled, which keeps the Serializable casts in onClick valid.
     */
    private List<MyServiceBean> myServiceBeans = new ArrayList<>();
    private List<AllServiceBean> allServiceBeans = new ArrayList<>();

    public static final int MAX = 29;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.title)
    TextView title;
    /**
     * Read once in initView. A pull-to-refresh reuses this value, so logging in while the screen
     * is open does not switch the endpoints until the activity is recreated.
     */
    private boolean notLogin=false;

    @Override
    protected int setLayout() {
        return R.layout.activity_app_hall;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {

        notLogin = UserSPUtil.notLogin(context);

        title.setText(R.string.edu_app_hall);

        right_btn.setText(R.string.edu_edit);
        // There is no paging; each refresh reloads both lists in full.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppHallAdapter(this,getSupportFragmentManager());
        recyclerview.setAdapter(adapter);
        initService();//第一次进来先加载我的服务等数据
    }
    /**
    * 初始化服务数据
     */
    private void initService(){
        // Both branches pass true, so the all-services request follows and it is the one that
        // closes the refresh.
        if (notLogin) {//未登录获取默认的我的服务数据
            getModelService(true);
        } else {//登陆了获取列表里面我添加的服务
            getMyService(true);
        }
    }

    @OnClick({R.id.img_back,R.id.right_btn,R.id.searchService})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchService://搜索
                // Search and edit return here without opening anything when
                // UserSPUtil.notAllowAccessTo is true; the back button is never gated.
                if (UserSPUtil.notAllowAccessTo(context))
                    return;
                startActivity(new Intent(context,SearchServiceActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn://跳转到编辑页面
                if (UserSPUtil.notAllowAccessTo(context))
                    return;
                Intent intent = new Intent(context, EditAppHallActivity.class);
                // Sends whatever the last responses stored, so tapping edit before they arrive
                // passes empty lists.
                intent.putExtra("myService", (Serializable) myServiceBeans);
                intent.putExtra("allService", (Serializable) allServiceBeans);
                startActivity(intent);
                overridePendingTransition(0, 0);//取消动画
                break;
        }
    }

    /**
     * 获取我的服务
     */
    private void getMyService(boolean isCallAll) {
        // Sends the language and the stored userId. With isCallAll true, getService runs after
        // either outcome; with false (from updateMyService), only this list is refreshed and the
        // spinner is left alone.
        httpHelper.getInstance().getMyService(LanguageUtil.getLanguage(this), new MyCarBdoy(UserSPUtil.getString(this,"userId"))).enqueue(new CallBack<Result<List<MyServiceBean>>>() {
            @Override
            public void onSuccess(Result<List<MyServiceBean>> result) {
                // Status 1000 replaces both the stored list and the adapter's section with the
                // result. Status 1002 empties both, handing the adapter null. Any other status
                // only shows the message and keeps the previous data.
                if (result.getStatus() == 1000) {
                    myServiceBeans.clear();
                    myServiceBeans.addAll(result.getResult());
                    adapter.initMyService(result.getResult());
                } else if (result.getStatus() == 1002) {
                    myServiceBeans.clear();
                    adapter.initMyService(null);
                } else {
                    showToast(result.getMsg());
                }
                //判断是否需要请求全部数据
                if (isCallAll)
                    getService();
            }

            @Override
            public void onFail(String error) {
                showToast(error);
                //判断是否需要请求全部数据
                if (isCallAll)
                    getService();
            }
        });
    }

    /**
     * 得到所有服务
     */
    private void getService() {
        // Last link of the logged-in chain, so closeRefresh runs on both success and failure.
        // allServiceBeans and adapter.initData get the same status handling as in getMyService.
        httpHelper.getInstance().getAllService(LanguageUtil.getLanguage(this),new MyCarBdoy(UserSPUtil.getString(context,"userId"))).enqueue(new CallBack<Result<List<AllServiceBean>>>() {
            @Override
            public void onSuccess(Result<List<AllServiceBean>> result) {
                closeRefresh();//关闭刷新
                if (result.getStatus() == 1000) {
                    allServiceBeans.clear();
                    allServiceBeans.addAll(result.getResult());
                    adapter.initData(result.getResult());
                } else if (result.getStatus() == 1002) {
                    allServiceBeans.clear();
                    adapter.initData(null);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                showToast(error);
                closeRefresh();//关闭刷新
            }
        });
    }

    /**
     * 保存我的服务成功，更新我的服务
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateMyService(SaveServiceEvent saveServiceEvent) {
        // Passes false, so the all-services list and the spinner are untouched.
        getMyService(false);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reruns the whole two-request chain; the spinner stays until the second request returns.
        initService();
    }

    //关闭刷新
    private void closeRefresh() {
        // smartRefresh is set to null by AppHallActivity_ViewBinding.unbind, so a response
        // arriving after that skips the call.
        if (smartRefresh!=null) {
            smartRefresh.finishRefresh();
        }
    }

    /**
     * 未登录时，默认获取首页的我的服务和大厅服务
     */
    private void getModelService(boolean isCallAll) {
        // Same flow as getMyService for a user who is not logged in: only the language is sent,
        // and the chain continues with getAllModelService.
        httpHelper.getInstance().getModelService(LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<List<MyServiceBean>>>() {
            @Override
            public void onSuccess(Result<List<MyServiceBean>> result) {
                if (result.getStatus() == 1000) {
                    myServiceBeans.clear();
                    myServiceBeans.addAll(result.getResult());
                    adapter.initMyService(result.getResult());
                } else if (result.getStatus() == 1002) {
                    myServiceBeans.clear();
                    adapter.initMyService(null);
                } else {
                    showToast(result.getMsg());
                }
                if (isCallAll)
                    getAllModelService();
            }

            @Override
            public void onFail(String error) {
                showToast(error);
                if (isCallAll)
                    getAllModelService();
            }
        });
    }

    private void getAllModelService() {
        // Ends the not-logged-in chain and mirrors getService, closing the refresh on both
        // outcomes.
        httpHelper.getInstance().getModelAllService(LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<List<AllServiceBean>>>() {
            @Override
            public void onSuccess(Result<List<AllServiceBean>> result) {
                closeRefresh();
                if (result.getStatus() == 1000) {
                    allServiceBeans.clear();
                    allServiceBeans.addAll(result.getResult());
                    adapter.initData(result.getResult());
                } else if (result.getStatus() == 1002) {
                    allServiceBeans.clear();
                    adapter.initData(null);
                } else {
                    showToast(result.getMsg());
                }
            }
            @Override
            public void onFail(String error) {
                showToast(error);
                closeRefresh();
            }
        });
    }
}

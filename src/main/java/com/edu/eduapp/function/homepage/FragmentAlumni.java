/*
 * Shows the alumni circle page by swapping one of three layouts into alumniContent: a tips page
 * with the server's message when the feature is closed, a welcome form for picking an avatar,
 * nickname and sign, or the main feed with a refreshable list. The presenter answers status, init,
 * list, label and message-count requests through callbacks, and those callbacks choose the layout.
 * clearView empties the container and nulls every view field, so only one layout is live at a
 * time. The null checks on tipsView, initView and mainView stop a layout from being rebuilt when
 * onResume or onHiddenChanged ask for the status again. The feed pages by dynamicId, the id of the
 * last loaded post, and filters by infoType, the label id. EventBus events reload the feed, delete
 * a post or update a post.
 */
package com.edu.eduapp.function.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.AlumniAdapter;
import com.edu.eduapp.dialog.ContractDialog;
import com.edu.eduapp.dialog.DialogUtil;
import com.edu.eduapp.event.DeleteDyEvent;
import com.edu.eduapp.event.RefreshDyEvent;
import com.edu.eduapp.event.RefreshEvent;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.function.homepage.alumni.MsgNtfActivity;
import com.edu.eduapp.function.homepage.alumni.ReleaseInfoActivity;
import com.edu.eduapp.function.homepage.alumni.SearchAlumniActivity;
import com.edu.eduapp.http.InitAlumniBean;
import com.edu.eduapp.http.bean.AlumniBean;
import com.edu.eduapp.http.bean.AlumniBody;
import com.edu.eduapp.http.bean.AlumniLabelBean;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.SaveAlumniBody;
import com.edu.eduapp.popupwindow.LabelWindow;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.picture.PictureSelectUtil;
import com.edu.eduapp.utils.picture.UplodePicture;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.edu.eduapp.widget.MyLinearLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 校友圈
 * */
public class FragmentAlumni extends Fragment implements View.OnClickListener, AlumniPresenter.StatusLisenter, AlumniPresenter.InitLisenter {

    /**
     * Container filled by ButterKnife that holds whichever of the three layouts is active;
     * clearView removes its children.
     */
    @BindView(R.id.alumniContent)
    FrameLayout alumniContent;

    private View tipsView; //校友圈未开放等提示窗口
    private View initView; //初始化窗口
    private CircleImageView headPortrait;
    private EditText nickName;
    private EditText sign;
    private TextView startAlumni;
    /**
     * Made once in initView and not touched by clearView, so it outlives layout swaps until the
     * fragment is destroyed.
     */
    private AlumniPresenter presenter;
    private DialogUtil dialogUtil;
    /**
     * Holds the latest picture picker so onActivityResult can pass the result to it; a new one is
     * made on each avatar tap.
     */
    private PictureSelectUtil util;
    private Unbinder mUnbinder = null;
    /**
     * Trimmed nickname captured in startAlumni after the empty check, so the save request sends
     * the value that passed validation.
     */
    private String nickNameText;
    private View mainView; //校友圈
    private TextView label;
    /**
     * Label id used as the feed filter; 0 is the full list, which the refresh event restores
     * together with the edu_alumni_all_list text.
     */
    private int infoType = 0;
    private TextView newMessageNum;
    private RecyclerView recyclerview;
    private AlumniAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    /**
     * Avatar chosen on the welcome form; startAlumni refuses to go on while it is null, and
     * clearView resets it.
     */
    private File file = null;
    /**
     * Paging cursor sent as startActionId; an empty string asks for the first page, and each
     * loaded page moves it to that page's last post id.
     */
    private String dynamicId = "";
    /**
     * Set by initAlumniMain, and cleared by clearView and by a closed status, so a status check
     * refreshes the badge only while the main page is in use.
     */
    private boolean getNewMsg = false; //用户第一次进入app展示初始化窗口不会去获取消息数量去显示

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This registers here and unregisters in onDestroyView, so a view made again registers
        // once more and no event reaches the handlers while the view is gone.
        EventBus.getDefault().register(this); //注册EventBus
        View view = inflater.inflate(R.layout.fragment_alumni, container, false);
        // Binding must come before initView, because the status answer may inflate a layout into
        // alumniContent.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * The prompt dialog shown here is dismissed by whichever callback answers: the closed branch
     * of status, fail, isInit or isInitFail.
     */
    private void initView() {
        presenter = new AlumniPresenter(getContext());
        dialogUtil = new DialogUtil(getChildFragmentManager());
        dialogUtil.showPromptDialog();
        presenter.isOpen(this); //获取状态
    }

    /**
     * Answer to presenter.isOpen, which arrives on first creation and on every onResume or unhide.
     */
    @Override
    public void status(boolean isOpen, String msg) {
        if (isOpen) {
            // Guests skip the server init check and go straight to the main feed through
            // isInit(true, null).
            if(UserSPUtil.notLogin(requireContext())){
                isInit(true,null);
                return;
            }
            // Asks the server about init only while the main page is not built, so repeated status
            // checks leave the built feed alone.
            if (mainView == null) {
                presenter.isInit(this); //获取是否初始化
            }
            // While the main page is in use, each status check also refreshes the unread badge. On
            // first entry this flag is still false, and initAlumniMain fetches the count itself.
            if (getNewMsg) {
                getMsgNumber(); //获取消息数量
            }
        } else {
            dialogUtil.dismissPromptDialog();
            getNewMsg = false; //获取到未开放状态则重置布尔值
            // The tips layout is built once and then reused; clearView runs only when switching to
            // it from another layout.
            if (tipsView == null) {
                clearView();
                tipsView = LayoutInflater.from(getContext()).inflate(R.layout.alumni_circle_status, alumniContent, true);
            }
            // The message is rewritten on every call, even when the tips view is reused, so it
            // always shows the latest server text.
            TextView tipsTextView = tipsView.findViewById(R.id.tips);
            tipsTextView.setText(msg);
        }
    }

    @Override
    public void fail(String msg) {
        dialogUtil.dismissPromptDialog();
        ToastUtil.show(msg);
    }

    @Override
    public void isInit(boolean hasInit, InitAlumniBean alumniInfo) {
        dialogUtil.dismissPromptDialog();
        if (hasInit) { //获取服务器是否已经初始化校友圈信息
            initAlumniMain();
        } else {
            initWelcome();
        }
    }

    @Override
    public void isInitFail(String msg) {
        dialogUtil.dismissPromptDialog();
        ToastUtil.show(msg);
    }

    private void initWelcome() { //初始化提示
        // Returns early when the form already exists, so a repeated status check keeps the typed
        // text and the chosen picture.
        if (initView != null) return;
        clearView();
        initView = LayoutInflater.from(getContext()).inflate(R.layout.init_alumni_circle_layout, alumniContent, true);
        headPortrait = initView.findViewById(R.id.headPortrait);
        headPortrait.setOnClickListener(this);
        TextView setHead = initView.findViewById(R.id.setHeader);
        setHead.setOnClickListener(this);
        nickName = initView.findViewById(R.id.nickName);
        sign = initView.findViewById(R.id.sign);
        TextView agreement = initView.findViewById(R.id.agreement);
        agreement.setOnClickListener(this);
        CheckBox readStatus = initView.findViewById(R.id.readStatus);
        // The start button is enabled and tinted with the theme colour only while the agreement
        // box is checked.
        readStatus.setOnCheckedChangeListener((buttonView, isCheck) -> {
            if (isCheck) {
                startAlumni.setBackgroundResource(R.drawable.rounded_corners_radius_4dp_theme);
                startAlumni.setEnabled(true);
            } else {
                startAlumni.setBackgroundResource(R.drawable.rounded_corners_radius_4dp_gray);
                startAlumni.setEnabled(false);
            }
        });
        // Assigned after the checkbox listener is set. The listener reads this field only when the
        // box changes, which happens after this line has run.
        startAlumni = initView.findViewById(R.id.startAlumni);
        startAlumni.setOnClickListener(this);
    }

    private void initAlumniMain() { //校友圈主页面
        // Set before the early return so later status checks refresh the badge even when the page
        // already exists.
        getNewMsg = true; //初始化完成可以开始获取消息数量
        if (mainView != null) return;
        clearView();
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.alumni_circle_main_layout, alumniContent, true);
        //标题栏
        ImageView searchInfo = mainView.findViewById(R.id.searchInfo);
        searchInfo.setOnClickListener(this);
        label = mainView.findViewById(R.id.label);
        label.setOnClickListener(this);
        ImageView releaseInfo = mainView.findViewById(R.id.releaseInfo);
        releaseInfo.setOnClickListener(this);
        AppBarLayout appBarLayout = mainView.findViewById(R.id.appBar); //根据偏移量切换标题栏背景
        // At offset 0 the app bar keeps its rounded background; any other offset switches it to
        // the flat theme colour.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, verticalOffset) -> {
            if (verticalOffset == 0) {
                appBarLayout.setBackground(getResources().getDrawable(R.drawable.shape_toolbar_corners_15));
            } else {
                appBarLayout.setBackgroundColor(getResources().getColor(R.color.themeColor));
            }
        });
        FrameLayout newMessage = mainView.findViewById(R.id.newMessage); //消息通知
        newMessage.setOnClickListener(this);
        newMessageNum = mainView.findViewById(R.id.newMessageNum);
        newMessageNum.setVisibility(View.GONE);
        recyclerview = mainView.findViewById(R.id.recyclerview); //列表
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
        // Item animations are turned off and up to 20 off-screen item views are cached.
        recyclerview.setAnimation(null);
        recyclerview.setItemAnimator(null);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setDrawingCacheEnabled(true);
        adapter = new AlumniAdapter(getContext());
        adapter.setManager(getChildFragmentManager());
        // The adapter reports a distance and the list smooth-scrolls vertically by that many
        // pixels.
        adapter.setAdapterListener(dy -> recyclerview.smoothScrollBy(0,dy)); //按回调的距离滚动列表
        recyclerview.setAdapter(adapter);
        // Glide image requests are paused during any scroll state and resumed when the list comes
        // to rest.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //恢复Glide加载图片
                    Glide.with(requireContext()).resumeRequests();
                } else {
                    Glide.with(requireContext()).pauseRequests();
                }
            }
        });
        smartRefresh = mainView.findViewById(R.id.smartRefresh);
        // Load-more keeps dynamicId so the next page continues after the last post; refresh clears
        // it to fetch from the start.
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dynamicId = "";
                getList();
            }
        });
        // autoRefresh fires onRefresh, which resets the cursor and calls getList for the first
        // page.
        smartRefresh.autoRefresh(); //进入自动刷新
        // Guests cannot load more pages and get no unread count; logged-in users fetch the badge
        // number here.
        if(UserSPUtil.notLogin(requireContext())){ //游客模式禁用上拉加载
            smartRefresh.setEnableLoadMore(false);
            return ;
        }
        getMsgNumber(); //获取新消息数量
    }

    /**
     * Loads one page of the feed. Guests use a request without a body and get only an initial page
     * for setLoginView. Logged-in users send their user id, a page size of 10, the dynamicId
     * cursor and the label id. The callbacks then replace or extend the adapter, move the cursor
     * and stop the refresh or load-more spinner.
     */
    private void getList() {
        if(UserSPUtil.notLogin(requireContext())){
            presenter.getAlumniList(new AlumniPresenter.ListDataLisenter() {

                @Override
                public void initData(List<AlumniListBean> smartVoList) {
                    // The cursor becomes the id of the last post in the page: a page ending with
                    // post 29 makes dynamicId "29".
                    dynamicId = String.valueOf(smartVoList.get(smartVoList.size()-1).getId());
                    adapter.setLoginView(smartVoList);
                }

                @Override
                public void addData(List<AlumniListBean> smartVoList) {

                }

                @Override
                public void noData(String msg) {
                    adapter.setLoginView(null);
                }

                @Override
                public void noMore(String msg) {
                    if(smartRefresh != null) {
                        smartRefresh.finishLoadMoreWithNoMoreData();
                    }
                }

                @Override
                public void loadingFinish() {
                    if(smartRefresh != null){
                        if(smartRefresh.isRefreshing()){
                            smartRefresh.finishRefresh();
                        }
                        if(smartRefresh.isLoading()){
                            smartRefresh.finishLoadMore();
                        }
                    }
                }

                @Override
                public void loadingFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
            return ;
        }
        // Request for a logged-in user: a blank dynamicId means the first page, and the label id
        // "0" means all labels.
        AlumniBody body = new AlumniBody();
        body.setMyUserId(UserSPUtil.getString(getContext(), "userId"));
        body.setPageSize(10);
        body.setStartActionId(dynamicId);
        body.setLableId(String.valueOf(infoType));
        presenter.getAlumniList(body, new AlumniPresenter.ListDataLisenter() {
            @Override
            public void initData(List<AlumniListBean> smartVoList) {
                // First page: the adapter is reset to these posts and the cursor moves to the last
                // one.
                dynamicId = String.valueOf(smartVoList.get(smartVoList.size() - 1).getId());
                adapter.init(smartVoList);
            }

            @Override
            public void addData(List<AlumniListBean> smartVoList) {
                // Next page: the posts are appended and the cursor advances, e.g. from "29" to
                // "19" if that page ends with post 19.
                dynamicId = String.valueOf(smartVoList.get(smartVoList.size() - 1).getId());
                adapter.addData(smartVoList);
            }

            @Override
            public void noData(String msg) {
                // The server's message is not shown; the adapter shows the app's own no-posts text
                // instead.
                adapter.setEmpty(getString(R.string.edu_no_dy));
            }

            @Override
            public void noMore(String msg) {
                if(smartRefresh != null) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void loadingFinish() {
                if(smartRefresh != null){
                    if(smartRefresh.isRefreshing()){
                        smartRefresh.finishRefresh();
                    }
                    if(smartRefresh.isLoading()){
                        smartRefresh.finishLoadMore();
                    }
                }
            }

            @Override
            public void loadingFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getStatus(); //activity遮挡或改变屏幕方向或隐藏fragment后重新获取状态
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            getStatus();
        }
    }

    /**
     * Any exception from the status request is logged under the tag "cc" and not rethrown, so a
     * lifecycle callback is not broken by it.
     */
    private synchronized void getStatus(){
        try {
            presenter.isOpen(this);
        }catch (Exception e){
            Log.d("cc", "getStatus: "+e.getMessage());
        }
    }

    /**
     * Guests have no badge. Logged-in users get a count: 0 hides the badge, 1 to 98 shows the
     * number (5 shows "5"), and any other value, such as 99 or 150, shows "99+".
     */
    private void getMsgNumber() {
        if(UserSPUtil.notLogin(requireContext())){
            return ;
        }
        presenter.getNewMsg(msgNumber -> {
            if (msgNumber == 0) {
                newMessageNum.setVisibility(View.GONE);
            }else if (msgNumber > 0 && msgNumber < 99) {
                newMessageNum.setVisibility(View.VISIBLE);
                newMessageNum.setText(String.valueOf(msgNumber));
            } else {
                newMessageNum.setVisibility(View.VISIBLE);
                newMessageNum.setText("99+");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headPortrait:
            case R.id.setHeader:
                // A fresh picker is stored in util so onActivityResult can reach it, and the
                // picked file becomes the avatar through updataHead.
                util = new PictureSelectUtil(getActivity());
                util.selectPicture(this);
                util.setOnFileLisenter(file -> {
                    Log.d("getFilePath", "getFilePath: " + file.getPath());
                    updataHead(file);
                });
                break;
            case R.id.startAlumni:
                startAlumni();
                break;
            case R.id.agreement:
                // Opening the agreement from its link passes false, so confirming the dialog does
                // not start the upload.
                presenter.getContract((content, isYes) -> contract(content, isYes), false);
                break;
            case R.id.searchInfo: //搜索
                if(UserSPUtil.notAllowAccessTo(requireContext())){
                    return ;
                }
                startActivity(new Intent(getContext(), SearchAlumniActivity.class));
                break;
            case R.id.label: //标签选择
                if(UserSPUtil.notAllowAccessTo(requireContext())){
                    return ;
                }
                // Fetches all labels, then opens the selection window through label().
                presenter.getAllLabel(this::label);
                break;
            case R.id.releaseInfo: //发布动态
                if(UserSPUtil.notAllowAccessTo(requireContext())){
                    return ;
                }
                startActivity(new Intent(getContext(), ReleaseInfoActivity.class));
                break;
            case R.id.newMessage: //消息中心
                if(UserSPUtil.notAllowAccessTo(requireContext())){
                    return ;
                }
                startActivity(new Intent(getContext(), MsgNtfActivity.class));
                break;
        }
    }

    /**
     * Checks the avatar first, then the trimmed nickname; the sign may be empty. When both pass,
     * it opens the agreement as mandatory, and confirming it runs startInitInfo.
     */
    private void startAlumni() {
        if (file == null) {
            ToastUtil.show(R.string.edu_alumni_head_can_not_empty);
            return;
        }
        nickNameText = nickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickNameText)) {
            ToastUtil.show(R.string.edu_alumni_name_can_not_empty);
            return;
        }
        presenter.getContract((content, isYes) -> contract(content, isYes), true);
    }

    /**
     * Uploads the avatar to the URL from the core config's alumni_picture, saves the profile with
     * the returned image URL, then switches to the feed. It needs a MainActivity host and returns
     * quietly when the fragment has no activity.
     */
    private void startInitInfo() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        String alumni = activity.getCoreManager().getConfig().alumni_picture;
        Log.d("cc", "startInitInfo: " + alumni);
        UplodePicture uplodePicture = new UplodePicture();
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        uplodePicture.ReUploadPic(alumni, fileList, new UplodePicture.UploadLisenter() {
            @Override
            public void showLoading() {
                dialogUtil.showPromptDialog();
            }

            @Override
            public void uploadSuccess(List<UplodePicture.DataBean> images) {
                SaveAlumniBody saveAlumniBody = new SaveAlumniBody();
                saveAlumniBody.setUserId(UserSPUtil.getString(getContext(), "userId"));
                saveAlumniBody.setNickname(nickNameText);
                saveAlumniBody.setSign(sign.getText().toString().trim());
                // Only one file was uploaded, so the first returned image's URL is the profile
                // photo.
                saveAlumniBody.setPhoto(images.get(0).getOUrl());
                presenter.saveAlumniInfo(saveAlumniBody, new AlumniPresenter.SaveAlumniLisenter() {
                    @Override
                    public void saveSuccess(AlumniBean alumniBean) {
                        dialogUtil.dismissPromptDialog();
                        // Builds the feed, whose clearView drops the welcome form and the chosen
                        // file.
                        initAlumniMain();
                    }

                    @Override
                    public void saveFail(String msg) {
                        dialogUtil.dismissPromptDialog();
                        ToastUtil.show(msg);
                    }
                });
            }

            @Override
            public void uploadFail(String msg) {
                dialogUtil.dismissPromptDialog();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * isYes goes to the dialog as "mandatory" and also decides whether confirming starts
     * startInitInfo; the agreement link passes false, the start button passes true.
     */
    private void contract(String content, boolean isYes) {
        final ContractDialog contractDialog = new ContractDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putBoolean("mandatory", isYes);
        contractDialog.setArguments(bundle);
        contractDialog.setOnClickLisenter(() -> {
            if (isYes) {
                startInitInfo();
            }
        });
        contractDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * A null file is ignored; otherwise the file is kept for startAlumni's check and shown as a
     * circular preview.
     */
    private void updataHead(File updataFile) {
        if (updataFile == null) return;
        file = updataFile;
        GlideUtil.circleHead(headPortrait, getContext(), updataFile.getPath());
    }

    /**
     * Picking the label that is already active does nothing and leaves the window open. A
     * different label updates infoType and the title, closes the window, empties the adapter and
     * auto-refreshes, which resets the cursor.
     */
    public void label(final List<AlumniLabelBean> labelBeans) { //选择标签
        final LabelWindow window = new LabelWindow(getActivity(), labelBeans, infoType);
        window.show(label);
        window.setLisenter(alumniLabelBean -> {
            if (infoType != alumniLabelBean.getId()) {
                infoType = alumniLabelBean.getId();
                label.setText(alumniLabelBean.getContent());
                window.dismiss();
                adapter.clear();
                smartRefresh.autoRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(RefreshEvent refreshEvent) {
        // Status 0 resets to the full list and reloads. Status 1 only scrolls back to the top.
        // Both act only while the main page is built (the tips page and welcome form have no list).
        if (refreshEvent.getStatus() == 0 && smartRefresh != null) {
            // Only the full-list reset changes the title and filter; a status 1 event leaves both
            // as they are.
            label.setText(R.string.edu_alumni_all_list);
            infoType = 0;
            smartRefresh.autoRefresh();
        } else if (refreshEvent.getStatus() == 1) {
            if (recyclerview != null) {
                recyclerview.scrollToPosition(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteDy(DeleteDyEvent deleteDyEvent) {
        // The adapter exists only while the feed is built; otherwise the delete event is ignored.
        if (adapter != null) {
            adapter.deleteDy(deleteDyEvent.getDyId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshDy(RefreshDyEvent refreshDyEvent) {
        // Gets the latest data for one post and swaps it into the adapter by its id.
        // The main page may be gone (or not built) by the time the answer comes.
        presenter.refreshDy(String.valueOf(refreshDyEvent.getDyId()), listBean -> {
            if (adapter != null) {
                adapter.refreshDy(refreshDyEvent.getDyId(), listBean);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (util != null) {
            util.NewOnResult(this, requestCode, resultCode, data);
        }

    }

    /**
     * Removes every child of the container and nulls all layout fields, the chosen file and
     * getNewMsg, so the next layout starts fresh. The presenter, infoType, dynamicId and util are
     * kept.
     */
    private void clearView() { //清除视图
        alumniContent.removeAllViews();
        tipsView = null;
        initView = null;
        headPortrait = null;
        nickName = null;
        sign = null;
        startAlumni = null;
        file = null;
        mainView = null;
        label = null;
        newMessageNum = null;
        recyclerview = null;
        adapter = null;
        smartRefresh = null;
        getNewMsg = false;
    }

    @Override
    public void onDestroyView() {
        // The view references are dropped here, before super, together with the EventBus
        // registration; the presenter stays alive until onDestroy.
        EventBus.getDefault().unregister(this); //取消注册EventBus
        clearView();
        super.onDestroyView();
    }
}

/*
 * Lists the public accounts of one category, chosen by the isFromWho extra (3 service, 4
 * department, 5 subscription), in the same lettered list as PublicNumActivity. initData reads the
 * type and builds the adapter. initView sets the title and empty-state text from that type, wires
 * the sidebar and starts getSubscribeList. That request's callback turns each PublicNumber into a
 * Friend, sorts them by initial and fills the adapter and sidebar, and the type is also sent as
 * mpType.
 */
package com.edu.eduapp.function.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.PublicNumAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.utils.sortlist.BaseSortModel;
import com.edu.eduapp.utils.sortlist.SortHelper;
import com.edu.eduapp.widget.sidebar.SideBarLayout;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.PublicNumber;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PublicNumDetailActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.Tips)
    TextView mTvTips;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;
    @BindView(R.id.sidebarLayout)
    SideBarLayout sidebarLayout;

    private PublicNumAdapter mAdapter;
    /**
     * Category code from the intent; -1 when absent, which makes title() and tip() return empty
     * text and is still sent as mpType "-1".
     */
    private int type;

    @Override
    protected int setLayout() {
        return R.layout.activity_public_num_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("isFromWho", -1);
        // mAdapter is created here and used by initView, so this step must come before initView.
        mAdapter = new PublicNumAdapter(this);
        mAdapter.setType();
    }

    @Override
    protected void initView() {
        mTvTitle.setText(title());
        mIvBack.setOnClickListener(v -> onClick(v));
        mTvTips.setText(tip());

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadData();

        // Same letter-to-row lookup as PublicNumActivity: -1 leaves the list where it is.
        sidebarLayout.setSideBarLayout(letter -> {
            int index = mAdapter.getPositionForSection(letter.charAt(0));
            if (index != -1) {
                mRecyclerView.smoothScrollToPosition(index);
            }
        });
        getSubscribeList();
    }

    /**
     * Any code other than 3, 4 or 5 gives an empty title.
     */
    private String title() {
        switch (type) {
            case 3:
                return getString(R.string.service_number);
            case 4:
                return getString(R.string.department_number);
            case 5:
                return getString(R.string.sub_number);
            default:
                return "";
        }
    }

    /**
     * Same mapping as title(), for the empty-state text.
     */
    private String tip() {
        switch (type) {
            case 3:
                return getString(R.string.no_service_number);
            case 4:
                return getString(R.string.no_department_number);
            case 5:
                return getString(R.string.no_sub_number);
            default:
                return "";
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    // 根据传入参数type获取详细的订阅信息
    private void getSubscribeList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("mpType", String.valueOf(type));// 公众号类型，与 isFromWho 一致

        HttpUtils.get().url(coreManager.getConfig().PUBLIC_NUMBER).params(params).build()
                .execute(new ListCallback<PublicNumber>(PublicNumber.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicNumber> result) {
                        dismissPromptDialog();
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            // Both null and empty data count as nothing to show: the empty view
                            // comes on and the sidebar letters are cleared.
                            if (result.getData() == null || result.getData().size() == 0) {
                                mLlEmptyData.setVisibility(View.VISIBLE);
                                sidebarLayout.setLitter(null);
                            } else {
                                mLlEmptyData.setVisibility(View.GONE);

                                List<Friend> friends = new ArrayList<>();
                                for (PublicNumber publicNumber : result.getData()) {
                                    Friend friend = new Friend();
                                    // Only id, name and type are copied; no owner or status is
                                    // set, unlike the rows built from the followed list.
                                    friend.setUserId(String.valueOf(publicNumber.getUserId()));
                                    friend.setNickName(publicNumber.getNickname());
                                    friend.setMpType(publicNumber.getMpType());
                                    friends.add(friend);
                                }

                                // 转换成带拼音的ModelList
                                List<BaseSortModel<Friend>> models = SortHelper.toSortedModelList(friends, new HashMap<>(), Friend::getShowName);

                                /** 设置右侧滑动栏 */
                                // 存储所有不重复的英文首字母(已经排过序的)
                                List<String> indexStrings = new ArrayList<>();
                                // As in PublicNumActivity, the sorted models give each initial in
                                // order and only once.
                                for (BaseSortModel<Friend> model : models) {
                                    if (!indexStrings.contains(model.firstLetter)) {
                                        indexStrings.add(model.firstLetter);
                                    }
                                }
                                sidebarLayout.setLitter(indexStrings.toArray(new String[0]));

                                // 设置数据
                                mAdapter.setData(models);
                            }
                        } else {
                            // A failed code clears the sidebar and shows the empty view, but any
                            // rows the adapter already holds stay.
                            sidebarLayout.setLitter(null);
                            mLlEmptyData.setVisibility(View.VISIBLE);
                            showToast(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissPromptDialog();
                        showToast(e.getMessage());
                    }
                });
    }

    private void loadData() {
    }
}

/*
 * Lists departments, classes and people from which the user picks contact cards to send in chat,
 * with one level of the tree per screen instance. The launching Intent's type and code decide
 * which SendCardPresenter request getData makes. Each DeptView callback turns its beans into
 * OrganizationBean rows, type 2000 for a group and 1000 for a person, and hands them to the
 * adapter. Tapping a group row opens another instance one level deeper. The selection lives in
 * SendCardActivity.selectCard, which every instance reads; confirming looks up the first selected
 * IM user and posts a SendCardEvent, which finishes each subscribed instance.
 */
package com.edu.eduapp.function.chat.sendcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SendCardDepartAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.SendCardEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送名片选择部门
 */
public class SendCardDeptActivity extends BaseActivity
        implements SendCardPresenter.DeptView
{
    @BindView(R.id.img_back)
    ImageView mIvBack;//返回

    @BindView(R.id.title)
    TextView mTvTitle;//标题

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_center)
    TextView mTvCenter;//搜索框

    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;

    @BindView(R.id.cb_choose_all)
    CheckBox mCbChooseAll;//选择全部

    @BindView(R.id.btn_commit)
    Button mBtnCommit;//确认

    private SendCardPresenter presenter;
    private SendCardDepartAdapter mAdapter;

    /**
     * Group code for this level. initData replaces the empty default with the Intent's value, and
     * it is sent with the department and classmate requests.
     */
    private String code = "";
    /**
     * Intent value that getData maps to a request: dept, colleague, classes, classmate,
     * allClassmate or teachers.
     */
    private String type;
    private List<Integer> isCheck = new ArrayList<>();

    private OrganizationBean cardBean;

    @Override
    protected int setLayout() {
        return R.layout.activity_send_card_depart;
    }

    /**
     * Returning true opts this screen into the event bus, which finishEvent needs in order to
     * receive SendCardEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * getData reads type, code and presenter, so all three must be set before initView first calls
     * it.
     */
    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        presenter = new SendCardPresenter(this, this);
        mAdapter = new SendCardDepartAdapter(this);
    }

    @Override
    protected void initView() {
        mTvTitle.setText(getIntent().getStringExtra("title"));
        mTvCenter.setText(R.string.search_contacts_hint);
        mLlCenter.setOnClickListener(this::onClick);
        mIvBack.setOnClickListener(this::onClick);
        //recyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SendCardDeptActivity.this));
        mRecyclerView.setAdapter(mAdapter);
        //隐藏全选
        mCbChooseAll.setVisibility(View.GONE);
        mBtnCommit.setOnClickListener(this::onClick);
        //下拉刷新
         mRefreshLayout.setOnRefreshListener(refreshLayout -> getData());

        getData();
        mAdapter.setItemClickListener(this::onItemClick);
        //设置确认按钮文字
        mBtnCommit.setText(getString(R.string.send_tag, SendCardActivity.selectCard.size()));
    }

    /**
     * Dispatches a row tap on the row's OrganizationBean type: 1000 marks a person row and 2000 a
     * department or class row. A null item is ignored.
     */
    private void onItemClick(View view, int i) {
        OrganizationBean item = mAdapter.getItem(i);
        if (item == null) {
            return;
        }
        // For person rows this method only refreshes the count label by re-reading selectCard
        // after the tap.
        if (item.getType() == 1000) {
            // 选择人员
            mBtnCommit.setText(getString(R.string.send_tag, SendCardActivity.selectCard.size()));
        }
        if (item.getType() == 2000) {
            Intent intent;
            try {
                intent = new Intent(SendCardDeptActivity.this, SendCardDeptActivity.class);
                // Example: on the classes screen a class row opens a new screen with type
                // allClassmate and that class's code, so getData there picks requestCode 4 and
                // calls getClassmateList(userId, 2, code). Other types pass through unchanged; on
                // dept, for instance, the child department's code opens that department.
                if ("classes".equals(type))
                    intent.putExtra("type", "allClassmate");
                else
                    intent.putExtra("type", type);
                intent.putExtra("title", item.getDepeName());
                intent.putExtra("code", item.getCode());
                startActivity(intent);
            } catch (Exception e) {
                showToast(R.string.data_exception);
            }
        }
    }
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_back:
                finish();//返回
                break;

            case R.id.ll_center://跳转至搜索界面
                intent.setClass(SendCardDeptActivity.this, SendCardSearchActivity.class);
                startActivity(intent);
                break;

            // Confirm does not finish directly; getUserInfo posts the event that closes the
            // screens.
            case R.id.btn_commit:
                getUserInfo();
                break;

            default:
                break;
        }
    }


    /**
     * Builds one list with the child departments first and the people after them. The refresh
     * spinner and the prompt dialog are closed before the list is built.
     */
    @Override
    public void onDepartmentResponse(DepartmentBean resultBean) {
        closeRefresh();
        dismissPromptDialog();
        //处理数据
        List<OrganizationBean> datas = new ArrayList<>();
        //组织数据 组织部分和人员部分
        if (resultBean.childDept != null && resultBean.childDept.size() > 0) {
            for (DepartmentBean.ChildDeptBean childDeptBean : resultBean.childDept) {
                OrganizationBean organBean = new OrganizationBean();
                organBean.setType(2000);
                organBean.setCode(childDeptBean.code);
                organBean.setDepeName(childDeptBean.name);
                organBean.setIdenity(childDeptBean.idenity);
                organBean.setUserNum(childDeptBean.userNum);
                datas.add(organBean);
            }
        }

        if (resultBean.userInfo != null && resultBean.userInfo.size() > 0) {
            for (DepartmentBean.UserInfoBean userInfo : resultBean.userInfo) {
                OrganizationBean organBean = new OrganizationBean();
                organBean.setType(1000);
                organBean.setName(userInfo.name);
                organBean.setImId(userInfo.imId);
                organBean.setDepeName(userInfo.depeName);
                organBean.setRoleList(userInfo.roleList);
                // A person without an imId is marked disabled. The same rule is used for
                // colleagues, classmates and teachers.
                organBean.setEnable(!TextUtils.isEmpty(userInfo.imId));
                datas.add(organBean);
            }
        }
        setData(datas);
    }

    /**
     * The colleague, classmate and teacher callbacks each map their list to person rows (type
     * 1000) in the same way. A null or empty list reaches setData as zero rows and shows the empty
     * state.
     */
    @Override
    public void onColleagueResponse(List<ColleagueBean> resultBean) {
        closeRefresh();
        dismissPromptDialog();
        //处理数据
        List<OrganizationBean> datas = new ArrayList<>();
        if (resultBean != null && resultBean.size() > 0) {
            for (ColleagueBean userInfo : resultBean) {
                OrganizationBean organizationBean = new OrganizationBean();
                organizationBean.setType(1000);
                organizationBean.setName(userInfo.name);
                organizationBean.setDepeName(userInfo.depeName);
                organizationBean.setImId(userInfo.imId);
                organizationBean.setRoleList(userInfo.roleList);
                organizationBean.setEnable(!TextUtils.isEmpty(userInfo.imId));
                datas.add(organizationBean);
            }
        }
        setData(datas);
    }

    /**
     * Classes become group rows only, so every row here drills down. The next level uses
     * allClassmate as its type.
     */
    @Override
    public void onClassTakeResponse(List<ClassTakeBean> resultBean) {
        closeRefresh();
        dismissPromptDialog();
        //处理数据
        List<OrganizationBean> datas = new ArrayList<>();
        //组织数据 班级部分
        if (resultBean != null && resultBean.size() > 0) {
            for (ClassTakeBean childDeptBean : resultBean) {
                OrganizationBean organizationBean = new OrganizationBean();
                organizationBean.setType(2000);
                organizationBean.setCode(childDeptBean.code);
                organizationBean.setDepeName(childDeptBean.name);
                organizationBean.setUserNum(childDeptBean.userNum);
                organizationBean.setIdenity(childDeptBean.idenity);
                datas.add(organizationBean);
            }
        }
        setData(datas);
    }

    @Override
    public void onClassmateResponse(List<ClassmateBean> resultBean) {
        closeRefresh();
        dismissPromptDialog();
        List<OrganizationBean> datas = new ArrayList<>();
        if (resultBean != null && resultBean.size() > 0) {
            for (ClassmateBean userInfo : resultBean) {
                OrganizationBean organizationBean = new OrganizationBean();
                organizationBean.setType(1000);
                organizationBean.setName(userInfo.name);
                organizationBean.setDepeName(userInfo.depeName);
                organizationBean.setImId(userInfo.imId);
                organizationBean.setRoleList(userInfo.roleList);
                organizationBean.setEnable(!TextUtils.isEmpty(userInfo.imId));
                datas.add(organizationBean);
            }
        }
        setData(datas);
    }

    @Override
    public void onTeacher(List<TeacherBean> resultBean) {
        closeRefresh();
        dismissPromptDialog();
        List<OrganizationBean> datas = new ArrayList<>();
        if (resultBean != null && resultBean.size() > 0) {
            for (TeacherBean teacher : resultBean) {
                OrganizationBean organizationBean = new OrganizationBean();
                organizationBean.setType(1000);
                organizationBean.setName(teacher.name);
                organizationBean.setDepeName(teacher.depeName);
                organizationBean.setImId(teacher.imId);
                organizationBean.setRoleList(teacher.roleList);
                organizationBean.setEnable(!TextUtils.isEmpty(teacher.imId));
                datas.add(organizationBean);
            }
        }
        setData(datas);
    }

    /**
     * Besides the toast, the list is switched to its empty state, so a failed load or refresh does
     * not leave earlier rows showing.
     */
    @Override
    public void onError(String msg) {
        dismissPromptDialog();
        closeRefresh();
        showToast(msg);
        mAdapter.setEmpty();
    }
    /**
     * The binding's unbind sets mRefreshLayout to null, so a response that arrives after that must
     * not touch it.
     */
    private void closeRefresh() {
        if (mRefreshLayout != null)
            mRefreshLayout.finishRefresh();
    }

    /**
     * Zero rows switch the adapter to its empty state instead of calling initData with an empty
     * list.
     */
    private void setData(List<OrganizationBean> datas) {
        if (datas.size() == 0) {
            mAdapter.setEmpty();
        } else {
            mAdapter.initData(datas);
        }
    }

    /**
     * Maps type to a request code in two steps and then calls the matching presenter method. A
     * type outside the six known values leaves requestCode at -1, and no request is sent.
     */
    private void getData() {
        showPromptDialog();
        int requestCode = -1;
        switch (type) {
            case "dept":
                requestCode = 0;
                break;
            case "colleague":
                requestCode = 1;
                break;
            case "classes":
                requestCode = 2;
                break;
            case "classmate":
                requestCode = 3;
                break;
            case "allClassmate":
                requestCode = 4;
                break;
            case "teachers":
                requestCode = 5;
                break;
        }
        switch (requestCode) {
            case 0://组织结构
                presenter.getDepartmentList(code);
                break;
            case 1://同事
                // Colleague, classmate and teacher requests identify the user by the stored
                // userId; the classes request uses the stored keyId instead.
                presenter.getColleagueList(UserSPUtil.getString(this, "userId"));
                break;
            case 2://在读班级
                presenter.getClassTakeList(UserSPUtil.getString(this, "keyId"));
                break;
            case 3://同学
                // Type 1 is sent from the classmate screen and 2 from a class opened under
                // classes. Both pass this level's code as the class code.
                presenter.getClassmateList(UserSPUtil.getString(this, "userId"), 1, code);
                break;
            case 4://在读班级下的全部同学
                presenter.getClassmateList(UserSPUtil.getString(this, "userId"), 2, code);
                break;
            case 5:
                presenter.getTeacher(UserSPUtil.getString(this, "userId"));
                break;
        }
    }

    /**
     * Runs on the main thread because it calls finish(). Every registered instance receives the
     * event, so the whole chain of picker screens closes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishEvent(SendCardEvent event) {
        finish();
    }

    /**
     * Selections may change on screens started from here, such as deeper levels or search. On
     * return the rows are redrawn and the count label is re-read.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mAdapter.notifyDataSetChanged();
        mBtnCommit.setText(getString(R.string.send_tag, SendCardActivity.selectCard.size()));
    }

    /**
     * Requires at least one selection. It sends the stored imAccount as myImId and only the first
     * selectCard entry as otherImId. On status 1000 the returned user's imId, name and roles
     * become a SendCardEvent. Any other status, or a network failure, shows the message, and the
     * screen stays open.
     */
    public void getUserInfo() {
        if (SendCardActivity.selectCard.size() == 0) {
            showToast(R.string.please_choose_card);
            return;
        }
        showPromptDialog();
        Map<String, Object> params = new HashMap<>();
        //imId
        params.put("myImId", UserSPUtil.getString(context, "imAccount"));
        params.put("otherImId", SendCardActivity.selectCard.get(0));

        httpHelper.getInstance().getImUserInfo(params, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<ImUserInfoBean>>() {
            @Override
            public void onSuccess(Result<ImUserInfoBean> result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    SendCardEvent event = new SendCardEvent(result.getResult().imId,
                            result.getResult().name,
                            RoleUtil.getRoles(result.getResult().roleList));
                    // Posting this event also reaches finishEvent on this instance and on every
                    // other registered one.
                    EventBus.getDefault().post(event);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });

    }
}

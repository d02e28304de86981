/*
 * Shows one level of the tree for one organisation type and loads it with ForwardPresenter. Each
 * DeptView callback maps its response to OrganizationBean rows: type 2000 for units and 1000 for
 * people. All of them end in show, and so does onError. Clicking a unit starts another instance
 * with the same extras plus a new type, title and code, so a branch deep in the tree is a stack of
 * these screens. All of them finish together on CloseForwardEvent.
 */
package com.edu.eduapp.function.chat.forward;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.ForwardDepartAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.CloseForwardEvent;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organisation tree to forward or share to (extras "type", "title", "code" and
 * those of ForwardActivity): departments and their people (dept), colleagues, the classes one
 * teaches (classes, a class opens its students), classmates, or one's teachers. A department or
 * class opens the next level, a person asks to send to him.
 */
public class ForwardDeptActivity extends BaseActivity implements ForwardPresenter.DeptView {
    /**
     * The type and code extras; ForwardActivity starts the top level with an empty code.
     */
    private String type;
    private String code;
    private ForwardPresenter presenter;
    private ForwardDepartAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int setLayout() {
        return R.layout.activity_organization;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        presenter = new ForwardPresenter(this, this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refresh_layout);
        // There is no paging; pull-to-refresh reloads the same level through getData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(l -> getData());
        adapter = new ForwardDepartAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((v, position) -> onItemClick(adapter.getItem(position)));
        getData();
    }

    private void onItemClick(OrganizationBean item) {
        // Only the two kinds built by unit (2000) and person (1000) respond; a row of any other
        // type does nothing.
        if (item.getType() == 2000) {
            startActivity(new Intent(this, ForwardDeptActivity.class)
                    .putExtras(getIntent())
                    .putExtra("type", "classes".equals(type) ? "allClassmate" : type)
                    .putExtra("title", item.getDepeName())
                    .putExtra("code", item.getCode()));
        } else if (item.getType() == 1000) {
            ForwardActivity.confirm(this, item.getImId(), item.getName());
        }
    }

    private void getData() {
        String userId = UserSPUtil.getString(this, "userId");
        showPromptDialog();
        // String.valueOf turns a missing type into "null", which goes to the default branch
        // instead of throwing.
        switch (String.valueOf(type)) {
            case "dept":
                presenter.getDepartmentList(code);
                break;
            case "colleague":
                presenter.getColleagueList(userId);
                break;
            case "classes":
                // The class list is keyed by the keyId preference, not by userId.
                presenter.getClassTakeList(UserSPUtil.getString(this, "keyId"));
                break;
            case "classmate":
                // Both classmate types use the same request; "classmate" passes mode 1 and
                // "allClassmate" passes mode 2, each with this level's code.
                presenter.getClassmateList(userId, 1, code);
                break;
            case "allClassmate":
                presenter.getClassmateList(userId, 2, code);
                break;
            case "teachers":
                presenter.getTeacher(userId);
                break;
            default:
                onError(getString(R.string.data_exception));
        }
    }

    /**
     * The unit's name goes into depeName, which onItemClick later uses as the next level's title.
     */
    private static OrganizationBean unit(String code, String name, int userNum) {
        OrganizationBean bean = new OrganizationBean();
        bean.setType(2000);
        bean.setCode(code);
        bean.setDepeName(name);
        bean.setUserNum(userNum);
        return bean;
    }

    /**
     * imId may be empty; confirm then shows a toast instead of a dialog.
     */
    private static OrganizationBean person(String name, String imId, String depeName, List<RoleListBean> roles) {
        OrganizationBean bean = new OrganizationBean();
        bean.setType(1000);
        bean.setName(name);
        bean.setImId(imId);
        bean.setDepeName(depeName);
        bean.setRoleList(roles);
        return bean;
    }

    /**
     * The one exit for every response and for errors: it ends the prompt dialog and the refresh
     * animation, and an empty list shows the adapter's empty state.
     */
    private void show(List<OrganizationBean> rows) {
        dismissPromptDialog();
        refreshLayout.finishRefresh();
        if (rows.isEmpty()) {
            adapter.setEmpty();
        } else {
            adapter.initData(rows);
        }
    }

    @Override
    public void onDepartmentResponse(DepartmentBean result) {
        // sub-departments above the people
        List<OrganizationBean> rows = new ArrayList<>();
        // A missing child list or user list counts as empty, so a department with neither shows
        // the empty state.
        if (result.childDept != null) {
            for (DepartmentBean.ChildDeptBean dept : result.childDept) {
                rows.add(unit(dept.code, dept.name, dept.userNum));
            }
        }
        if (result.userInfo != null) {
            for (DepartmentBean.UserInfoBean user : result.userInfo) {
                rows.add(person(user.name, user.imId, user.depeName, user.roleList));
            }
        }
        show(rows);
    }

    @Override
    public void onColleagueResponse(List<ColleagueBean> result) {
        List<OrganizationBean> rows = new ArrayList<>();
        // A null list counts as empty here and in the three responses below.
        for (ColleagueBean user : result == null ? new ArrayList<ColleagueBean>() : result) {
            rows.add(person(user.name, user.imId, user.depeName, user.roleList));
        }
        show(rows);
    }

    @Override
    public void onClassTakeResponse(List<ClassTakeBean> result) {
        List<OrganizationBean> rows = new ArrayList<>();
        for (ClassTakeBean take : result == null ? new ArrayList<ClassTakeBean>() : result) {
            rows.add(unit(take.code, take.name, take.userNum));
        }
        show(rows);
    }

    @Override
    public void onClassmateResponse(List<ClassmateBean> result) {
        List<OrganizationBean> rows = new ArrayList<>();
        for (ClassmateBean user : result == null ? new ArrayList<ClassmateBean>() : result) {
            rows.add(person(user.name, user.imId, user.depeName, user.roleList));
        }
        show(rows);
    }

    @Override
    public void onTeacher(List<TeacherBean> result) {
        List<OrganizationBean> rows = new ArrayList<>();
        for (TeacherBean user : result == null ? new ArrayList<TeacherBean>() : result) {
            rows.add(person(user.name, user.imId, user.depeName, user.roleList));
        }
        show(rows);
    }

    @Override
    public void onError(String errorMsg) {
        // An error empties the list before the toast, so stale rows from an earlier load do not
        // remain.
        show(new ArrayList<>());
        showToast(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishEvent(CloseForwardEvent event) {
        finish();
    }
}

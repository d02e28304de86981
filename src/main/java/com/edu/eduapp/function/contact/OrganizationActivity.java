/*
 * Shows one level of the organisation tree picked by the "type" extra, loading it through
 * ContactPresenter and getting the result back through the ContactView callbacks. getData shows a
 * progress dialog and chooses the presenter call; every callback, errors included, ends in show,
 * which closes the dialog, stops the refresh and replaces the rows. Tapping a node of view type
 * 2000 opens another OrganizationActivity one level down, and tapping a person opens
 * BasicInfoActivity.
 */
package com.edu.eduapp.function.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.OrganizationAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.common.ContactType;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.http.bean.ClassTakeBean;
import com.edu.eduapp.http.bean.ClassmateBean;
import com.edu.eduapp.http.bean.ColleagueBean;
import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.TeacherBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organisation tree (extras "type", "title", "code"): departments and their
 * people (dept), colleagues, the classes one teaches (classes, a class opens its students),
 * classmates, or one's teachers. A department or class opens the next level, a person his info.
 */
public class OrganizationActivity extends BaseActivity implements ContactPresenter.ContactView {
    /**
     * Selects the presenter call in getData; a missing or unknown value goes to the error path.
     */
    private String type;
    /**
     * Code of the department or class of this level, passed to the department and classmate calls
     * and taken from the tapped item when a child level opens.
     */
    private String code;
    private ContactPresenter presenter;
    private OrganizationAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        presenter = new ContactPresenter(this, this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(l -> getData());
        adapter = new OrganizationAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((v, position) -> onItemClick(adapter.getItem(position)));
        getData();
    }

    private void onItemClick(ContactType<?> item) {
        // View type 2000 marks a node with children rather than a person; it opens this same
        // activity again with the item's name as title and its code.
        if (item.getViewType() == 2000) {
            Intent intent = new Intent(this, OrganizationActivity.class);
            // A class taught opens its students as "allClassmate"; every other type keeps its own,
            // so departments nest to any depth, e.g. "dept" with code A opens "dept" with the
            // child's code.
            intent.putExtra("type", "classes".equals(type) ? "allClassmate" : type);
            intent.putExtra("title", item.getName());
            intent.putExtra("code", item.getCode());
            startActivity(intent);
        } else if (TextUtils.isEmpty(item.getImId())) {
            showToast(R.string.edu_im_error);
        } else {
            startActivity(new Intent(this, BasicInfoActivity.class).putExtra("otherImId", item.getImId()));
        }
    }

    private void getData() {
        String userId = UserSPUtil.getString(this, "userId");
        showPromptDialog();
        // String.valueOf turns a null type into "null", which falls to default instead of throwing
        // a NullPointerException in the switch.
        switch (String.valueOf(type)) {
            case "dept":
                presenter.getDepartmentList(code);
                break;
            case "colleague":
                presenter.getColleagueList(userId);
                break;
            case "classes":
                // The class-taught list is keyed by "keyId", not by userId as the other calls are.
                presenter.getClassTakeList(UserSPUtil.getString(this, "keyId"));
                break;
            case "classmate":
                // The two classmate types differ only in the second argument, 1 here and 2 for
                // "allClassmate".
                presenter.getClassmateList(userId, 1, code);
                break;
            case "allClassmate":
                presenter.getClassmateList(userId, 2, code);
                break;
            case "teachers":
                presenter.getTeacher(userId);
                break;
            default:
                // Going through onError also closes the dialog shown above and ends any refresh.
                onError(getString(R.string.data_exception));
        }
    }

    /**
     * Null becomes an empty list, so the adapter never gets null and an error clears the rows
     * instead of keeping the old ones.
     */
    private void show(List<? extends ContactType<?>> rows) {
        dismissPromptDialog();
        refreshLayout.finishRefresh();
        adapter.setData(rows == null ? new ArrayList<>() : rows);
    }

    @Override
    public void onDepartmentResponse(DepartmentBean bean) {
        // sub-departments above the people
        List<ContactType<?>> rows = new ArrayList<>();
        // Sub-departments go first and people after, e.g. 2 children and 3 users give 5 rows with
        // the 2 departments on top; either part may be null.
        if (bean.childDept != null) {
            for (ContactType<?> dept : bean.childDept) {
                rows.add(dept);
            }
        }
        if (bean.userInfo != null) {
            rows.addAll(bean.userInfo);
        }
        show(rows);
    }

    @Override
    public void onColleagueResponse(List<ColleagueBean> list) {
        show(list);
    }

    @Override
    public void onClassTakeResponse(List<ClassTakeBean> list) {
        show(list);
    }

    @Override
    public void onClassmateResponse(List<ClassmateBean> list) {
        show(list);
    }

    @Override
    public void onTeacher(List<TeacherBean> list) {
        show(list);
    }

    /**
     * Clears the list before the toast, so a failed reload leaves an empty screen, not stale rows.
     */
    @Override
    public void onError(String msg) {
        show(null);
        showToast(msg);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_organization;
    }
}

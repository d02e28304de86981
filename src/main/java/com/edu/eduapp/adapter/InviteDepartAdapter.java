/*
 * Shows one level of an organization tree as people rows (type 1000), department rows (type 2000)
 * or a single placeholder row (type 3000). What the user ticks is kept in the shared
 * CommonPersist.selectPeople and selectDepts collections, not in the adapter. Bulk helpers test,
 * fill or clear the selection for every enabled row. Row clicks toggle one entry and report
 * through AdapterLisenter.refreshSelectNum so the host can update its count. A department's side
 * label asks the host, through intentDept, to open that department, and it only does so while the
 * department is not ticked.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonDept;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteDepartAdapter extends RecyclerView.Adapter {

    private List<OrganizationBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set before any row is clicked: both click handlers call it directly, and an
     * exception there only surfaces as the data-exception toast.
     */
    private AdapterLisenter lisenter;

    public InviteDepartAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 判断是否全部选中，true选中     false未选中
     */
    public boolean getChooseAll() {
        // Disabled rows and the placeholder type are skipped, so an empty list, or one with only
        // disabled rows, reports true. The first enabled person or department missing from the
        // selection returns false.
        for (OrganizationBean item : data) {
            if (!item.isEnable()) {
                continue;
            }
            if (item.getType() == 1000) {
                if (!CommonPersist.selectPeople.contains(item.getImId())) {
                    return false;
                }
            } else if (item.getType() == 2000) {
                // Departments are matched by a CommonDept built the same way in every method here:
                // code and getIdenity joined by "-", plus member count and name. For example, code
                // "D01" and getIdenity "2" give "D01-2". Any change to this construction has to be
                // made in every place, or ticks will stop matching.
                CommonDept dept = new CommonDept(item.getCode() + "-" + item.getIdenity(), item.getUserNum(), item.getDepeName());
                if (!CommonPersist.selectDepts.contains(dept)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 全部选中
     */
    public void setChooseAll() {
        // Adds only entries not already present, so calling it twice leaves no duplicates. The
        // listener is not told, so the caller must refresh the selection count itself.
        for (OrganizationBean item : data) {
            if (!item.isEnable()) {
                continue;
            }
            if (item.getType() == 1000) {
                if (!CommonPersist.selectPeople.contains(item.getImId())) {
                    CommonPersist.selectPeople.add(item.getImId());
                }
            } else if (item.getType() == 2000) {
                CommonDept dept = new CommonDept(item.getCode() + "-" + item.getIdenity(), item.getUserNum(), item.getDepeName());
                if (!CommonPersist.selectDepts.contains(dept)) {
                    CommonPersist.selectDepts.add(dept);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void cancelChooseAll() {
        // Removes only entries for enabled rows on this level; selections made on other levels or
        // through search stay in the shared collections.
        for (OrganizationBean item : data) {
            if (!item.isEnable()) {
                continue;
            }
            if (item.getType() == 1000) {
                CommonPersist.selectPeople.remove(item.getImId());
            } else if (item.getType() == 2000) {
                CommonDept dept = new CommonDept(item.getCode() + "-" + item.getIdenity(), item.getUserNum(), item.getDepeName());
                CommonPersist.selectDepts.remove(dept);
            }
            notifyDataSetChanged();
        }
    }


    public void initData(List<OrganizationBean> data) {
        // Copies the given rows into the adapter's own list, so later changes to the caller's list
        // show only after another initData.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 组织架构为null
     */
    public void setEmpty() {
        data.clear();
        // A lone bean of type 3000 makes getItemViewType return 3000, which onCreateViewHolder
        // sends to the no-data layout; onBindViewHolder fills nothing for it.
        OrganizationBean bean = new OrganizationBean();
        bean.setType(3000);
        data.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is the bean's own type: 1000 builds a person row, 2000 a department row,
        // and any other value, 3000 included, the no-data row.
        if (i == 1000) {
            View view = inflater.inflate(R.layout.row_invite_user_info, viewGroup, false);
            return new PeopleHolder(view);
        } else if (i == 2000) {
            View view = inflater.inflate(R.layout.row_invite_dept, viewGroup, false);
            return new OrgHolder(view);
        } else {
            View view = inflater.inflate(R.layout.empty_no_data_layout, viewGroup, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OrganizationBean bean = data.get(i);
        if (viewHolder instanceof OrgHolder) {
            OrgHolder holder = (OrgHolder) viewHolder;
            // For example, name "Math" with 12 users becomes "Math（12人）" with full-width
            // parentheses.
            String deptName = bean.getDepeName() + "（" + bean.getUserNum() + "人）";
            holder.orgName.setText(deptName);
            // A disabled department is drawn unticked with a grey label whatever the selection
            // holds. An enabled one takes its tick from selectDepts, and a ticked department greys
            // its label because its click handler will not open it.
            if (bean.isEnable()) {
                holder.mCbChoose.setEnabled(true);
                CommonDept dept = new CommonDept(bean.getCode() + "-" + bean.getIdenity(), bean.getUserNum(), bean.getDepeName());
                if (CommonPersist.selectDepts.contains(dept)) {
                    holder.mCbChoose.setChecked(true);
                    holder.mTvNext.setTextColor(context.getResources().getColor(R.color.grey));
                } else {
                    holder.mCbChoose.setChecked(false);
                    holder.mTvNext.setTextColor(context.getResources().getColor(R.color.themeColor));
                }
            } else {
                holder.mCbChoose.setEnabled(false);
                holder.mCbChoose.setChecked(false);
                holder.mTvNext.setTextColor(context.getResources().getColor(R.color.grey));
            }

        }
        if (viewHolder instanceof PeopleHolder) {
            PeopleHolder holder = (PeopleHolder) viewHolder;
            // A disabled person is always drawn unticked and cannot be toggled, even if its IM id
            // is already in selectPeople.
            if (bean.isEnable()) {
                holder.mCbChoose.setEnabled(true);
                if (CommonPersist.selectPeople.contains(bean.getImId())) {
                    holder.mCbChoose.setChecked(true);
                } else {
                    holder.mCbChoose.setChecked(false);
                }
            } else {
                holder.mCbChoose.setEnabled(false);
                holder.mCbChoose.setChecked(false);
            }
            String path = AvatarHelper.getAvatarUrl(bean.getImId(), false);
            GlideUtil.circleHead(holder.iv_head, context, path);
            holder.tv_name.setText(bean.getName());
            RoleUtil.addRole(context, bean.getRoleList(), holder.relationship);
            holder.orgName.setText(bean.getDepeName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setAdapterLisenter(AdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    class OrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_other_name)
        TextView orgName;
        @BindView(R.id.cb_select_left)
        CheckBox mCbChoose;
        @BindView(R.id.tv_subordinate)
        TextView mTvNext;

        /**
         * The whole row and the side label share one onClick, which tells them apart by view id.
         */
        OrgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mTvNext.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition gives -1 while the row is being removed, so data.get throws
                // and the catch below shows a toast rather than letting it propagate.
                OrganizationBean bean = data.get(getAdapterPosition());
                CommonDept dept = new CommonDept(bean.getCode() + "-" + bean.getIdenity(), bean.getUserNum(), bean.getDepeName());
                if (!bean.isEnable()) {
                    return;
                }
                switch (v.getId()) {
                    // The side label opens the sub-department only when it is not ticked, matching
                    // the grey label set in onBindViewHolder.
                    case R.id.tv_subordinate:
                        if (CommonPersist.selectDepts.contains(dept)) {
                            break;
                        }
                        lisenter.intentDept(bean.getCode(), bean.getDepeName());
                        break;
                    default:
                        // A row click toggles the department and updates the checkbox and label
                        // colour in place, without waiting for a rebind.
                        if (CommonPersist.selectDepts.contains(dept)) {
                            CommonPersist.selectDepts.remove(dept);
                            mCbChoose.setChecked(false);
                            mTvNext.setTextColor(context.getResources().getColor(R.color.themeColor));
                        } else {
                            CommonPersist.selectDepts.add(dept);
                            mCbChoose.setChecked(true);
                            mTvNext.setTextColor(context.getResources().getColor(R.color.grey));
                        }
                        lisenter.refreshSelectNum();
                        break;
                }
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }


    class PeopleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_head)
        CircleImageView iv_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.ll_relationship)
        LinearLayout relationship;

        @BindView(R.id.tv_information)
        TextView orgName;
        @BindView(R.id.cb_select_left)
        CheckBox mCbChoose;

        PeopleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // Toggles the person's IM id in selectPeople and sets the checkbox directly. A
                // stale position or an unset listener ends in the same toast.
                OrganizationBean bean = data.get(getAdapterPosition());
                if (!bean.isEnable()) {
                    return;
                }
                if (CommonPersist.selectPeople.contains(bean.getImId())) {
                    CommonPersist.selectPeople.remove(bean.getImId());
                    mCbChoose.setChecked(false);
                } else {
                    CommonPersist.selectPeople.add(bean.getImId());
                    mCbChoose.setChecked(true);
                }
                lisenter.refreshSelectNum();
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }


    /**
     * Implemented by the host: intentDept receives the code and name of the department to open,
     * and refreshSelectNum runs after each single toggle.
     */
    public interface AdapterLisenter {
        void intentDept(String deptCode, String deptName);

        void refreshSelectNum();
    }
}

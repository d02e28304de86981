/*
 * Builds an invite picker that lists departments first, then a title row, then friends. Choices
 * are recorded in the shared selection sets in CommonPersist rather than in the adapter. A single
 * list, friendList, drives the row count and view types. initOrg clears it and adds one
 * placeholder per department, and initFriend appends the title row and the friends, so initOrg
 * must run before initFriend. Department rows read their data from orgBean by position, which
 * works because their placeholders hold the first positions. Clicks toggle a person's imId or a
 * department in those sets, then call back so the host can refresh its selected count; people in
 * inviteImIds cannot be chosen.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonDept;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.function.other.ContactUtil;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String DEPT = "dept";
    private static final String PEOPLE = "people";
    private Context context;
    /**
     * Holds every row, not only friends: the department placeholders (viewType 3000), the title
     * row (2000) and the friend entries, in that order.
     */
    private List<FriendListBean.DataBean> friendList = new ArrayList<>();
    /**
     * Department data parallel to the first friendList rows; index i here matches list position i.
     */
    private List<OrganizationTypeBean> orgBean = new ArrayList<>();
    /**
     * Must be set before rows are clicked. The click handlers call it directly, and if it is unset
     * the resulting exception ends in the data_exception toast.
     */
    private AdapterLisenter lisenter;

    public InviteAdapter(Context context) {
        this.context = context;
    }

    public List<FriendListBean.DataBean> getData() {
        return friendList;
    }

    /**
     * Replaces the department data and every existing row, including any friends added earlier.
     */
    public void initOrg(List<OrganizationTypeBean> beans) {
        this.orgBean.clear();
        this.orgBean.addAll(beans);
        friendList.clear();
        for (OrganizationTypeBean bean : beans) {
            FriendListBean.DataBean dataBean = new FriendListBean.DataBean();
            // The placeholder only marks the row as a department; the row's data is read from
            // orgBean by position.
            dataBean.viewType = 3000;
            friendList.add(dataBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so each call adds another title row. The title is added even when
     * friends is null or empty, leaving a lone header.
     */
    public void initFriend(List<FriendListBean.DataBean> friends) {
        FriendListBean.DataBean bean = new FriendListBean.DataBean();
        bean.viewType = 2000;
        friendList.add(bean);
        if (friends == null || friends.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        friendList.addAll(friends);
        notifyDataSetChanged();
    }


    /**
     * The title row is skipped. Rows without baseInfo, such as department placeholders, add
     * nothing. The contains checks keep selectPeople free of duplicates and keep invited people
     * out.
     */
    public void setAllChoose() {
        for (FriendListBean.DataBean bean : friendList) {
            if (bean.viewType == 2000) {
                continue;
            }
            if (bean.baseInfo != null) {
                if (!CommonPersist.inviteImIds.contains(bean.baseInfo.imId) && !CommonPersist.selectPeople.contains(bean.baseInfo.imId)) {
                    CommonPersist.selectPeople.add(bean.baseInfo.imId);
                }
            }
        }
        // A new CommonDept is built for each check, so finding it in selectDepts depends on how
        // CommonDept compares.
        for (OrganizationTypeBean bean : orgBean) {
            CommonDept commonDept = new CommonDept(bean.getDeptId(), bean.userNum, bean.name);
            if (!CommonPersist.selectDepts.contains(commonDept)) {
                CommonPersist.selectDepts.add(commonDept);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The selection lives in CommonPersist, so clearing goes through CommonPersist.clearData, and
     * the redraw then unticks every row.
     */
    public void cancelAllChoose() {
        CommonPersist.clearData();
        notifyDataSetChanged();
    }

    /**
     * Rows without baseInfo and the title row do not count. Example: with two friends, one invited
     * and one selected, and no departments, the result is true. With no rows at all it is also
     * true.
     */
    public boolean getChooseAll() {
        boolean chooseAll = true;
        for (FriendListBean.DataBean bean : friendList) {
            if (bean.viewType == 2000) {
                continue;
            }
            if (bean.baseInfo != null) {
                if (CommonPersist.inviteImIds.contains(bean.baseInfo.imId) || CommonPersist.selectPeople.contains(bean.baseInfo.imId)) {
                    continue;
                }
                chooseAll = false;
                break;
            }
        }
        for (OrganizationTypeBean bean : orgBean) {
            CommonDept commonDept = new CommonDept(bean.getDeptId(), bean.userNum, bean.name);
            if (!CommonPersist.selectDepts.contains(commonDept)) {
                chooseAll = false;
                break;
            }
        }
        return chooseAll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1000 is a friend row and 2000 is the title. Any other value, including the 3000
        // placeholders, becomes a department row.
        if (viewType == 1000) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_invite, parent, false);
            return new InviteHolder(view);
        } else if (viewType == 2000) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_friends_title, parent, false);
            // The title has no data to bind, so an anonymous holder is enough; in onBindViewHolder
            // it fails the OrgHolder check and nothing is set.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.my_organization_item_select, parent, false);
            return new OrgHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return friendList.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InviteHolder) {
            InviteHolder inviteHolder = (InviteHolder) holder;
            FriendListBean.DataBean bean = friendList.get(position);
            // With no baseInfo there is no imId to select, so the checkbox is disabled and
            // unticked and the role views are cleared. Clearing them matters because recycled rows
            // may still show a previous friend's tick and roles.
            if (bean.baseInfo == null) {
                inviteHolder.mCbChoose.setEnabled(false);
                inviteHolder.mCbChoose.setChecked(false);
                // 设置头像
                AvatarHelper.getInstance().displayAvatar(bean.toUserId, inviteHolder.mIvHead);
                // 设置昵称
                inviteHolder.mTvName.setText(bean.toNickname);
                // 清除信息
                inviteHolder.mTvInfo.setText("");
                // 清除角色
                inviteHolder.mLlRelation.removeAllViews();
            } else {
                // 设置头像
                AvatarHelper.getInstance().displayAvatar(bean.baseInfo.imId, inviteHolder.mIvHead);
                // 设置昵称
                inviteHolder.mTvName.setText(bean.baseInfo.name);

                inviteHolder.mTvInfo.setText(bean.baseInfo.depeName);
                // 设置角色
                RoleUtil.addRole(context, bean.baseInfo.roleList, inviteHolder.mLlRelation);
                // Already-invited people stay disabled and unticked, whatever the recycled view
                // showed.
                if (CommonPersist.inviteImIds.contains(bean.baseInfo.imId)) {
                    inviteHolder.mCbChoose.setEnabled(false);
                    inviteHolder.mCbChoose.setChecked(false);
                } else {
                    inviteHolder.mCbChoose.setEnabled(true);
                    if (CommonPersist.selectPeople.contains(bean.baseInfo.imId)) {
                        inviteHolder.mCbChoose.setChecked(true);
                    } else {
                        inviteHolder.mCbChoose.setChecked(false);
                    }
                }
            }
        } else {
            // The icon array is indexed by position, so it needs at least one entry per
            // department. It is also fetched for the title row, where it goes unused.
            int[] res = ContactUtil.getContactIcon(context);
            if (holder instanceof OrgHolder) {
                OrgHolder orgHolder = (OrgHolder) holder;
                GlideUtil.loadDrawable(orgHolder.orgPicture, res[position]);
                orgHolder.orgDame.setText(orgBean.get(position).name);
                // Built the same way as in the selection and click code, so all three agree on
                // what counts as selected.
                CommonDept commonDept = new CommonDept(orgBean.get(position).getDeptId(), orgBean.get(position).userNum, orgBean.get(position).name);
                if (CommonPersist.selectDepts.contains(commonDept)) {
                    orgHolder.checkbox.setChecked(true);
                    // A selected department greys its next-level link, matching the click handler,
                    // which ignores nextDept while the department is selected.
                    orgHolder.nextDept.setTextColor(context.getResources().getColor(R.color.grey));
                } else {
                    orgHolder.checkbox.setChecked(false);
                    orgHolder.nextDept.setTextColor(context.getResources().getColor(R.color.themeColor));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    public void setAdapterLisenter(AdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    class InviteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIvHead;
        private TextView mTvName;
        private LinearLayout mLlRelation;

        private TextView mTvInfo;

        private CheckBox mCbChoose;

        private InviteHolder(View view) {
            super(view);
            mIvHead = view.findViewById(R.id.iv_head);
            mTvName = view.findViewById(R.id.tv_name);
            mLlRelation = view.findViewById(R.id.ll_relationship);
            mTvInfo = view.findViewById(R.id.tv_information);
            mCbChoose = view.findViewById(R.id.cb_select_left);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition can return NO_POSITION (-1) while the layout is updating. The
                // resulting exception, like any other in this block, is caught below and shown as
                // a toast.
                FriendListBean.DataBean bean = friendList.get(getAdapterPosition());
                if (bean.baseInfo == null || CommonPersist.inviteImIds.contains(bean.baseInfo.imId)) {
                    return;
                }
                // Toggles membership and updates the checkbox in place rather than rebinding the
                // row. refreshSelectNum then lets the host update its count.
                if (CommonPersist.selectPeople.contains(bean.baseInfo.imId)) {
                    CommonPersist.selectPeople.remove(bean.baseInfo.imId);
                    mCbChoose.setChecked(false);
                } else {
                    CommonPersist.selectPeople.add(bean.baseInfo.imId);
                    mCbChoose.setChecked(true);
                }
                lisenter.refreshSelectNum();
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }


        }

    }


    public class OrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView orgPicture;
        TextView orgDame, nextDept;
        CheckBox checkbox;
        LinearLayout item;

        public OrgHolder(final View itemView) {
            super(itemView);
            orgPicture = itemView.findViewById(R.id.orgPicture);
            orgDame = itemView.findViewById(R.id.orgDame);
            checkbox = itemView.findViewById(R.id.checkbox);
            nextDept = itemView.findViewById(R.id.nextDept);
            // Both the whole item and the nextDept link are clickable; onClick tells them apart by
            // view id.
            nextDept.setOnClickListener(this);
            item = itemView.findViewById(R.id.item);
            item.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            try {
                // The position indexes orgBean directly, which is valid because department rows
                // occupy the first positions of friendList.
                OrganizationTypeBean bean = orgBean.get(getAdapterPosition());
                CommonDept commonDept = new CommonDept(bean.getDeptId(), bean.userNum, bean.name);
                switch (v.getId()) {
                    case R.id.item:
                        if (CommonPersist.selectDepts.contains(commonDept)) {
                            CommonPersist.selectDepts.remove(commonDept);
                            checkbox.setChecked(false);
                            nextDept.setTextColor(context.getResources().getColor(R.color.themeColor));
                        } else {
                            CommonPersist.selectDepts.add(commonDept);
                            checkbox.setChecked(true);
                            nextDept.setTextColor(context.getResources().getColor(R.color.grey));
                        }
                        lisenter.refreshSelectNum();
                        break;
                    // Opening the next level is refused while this department is selected.
                    case R.id.nextDept:
                        if (CommonPersist.selectDepts.contains(commonDept)) {
                            return;
                        }
                        // Passes the bean's key and value as the interface's key and deptName.
                        InviteAdapter.this.lisenter.intentDept(bean.key, bean.value);
                        break;
                }
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }

    /**
     * Host callbacks. intentDept receives a department's key and name when its nextDept link is
     * clicked, and refreshSelectNum is called after each toggle of a person or department.
     */
    public interface AdapterLisenter {
        void intentDept(String key, String deptName);

        void refreshSelectNum();
    }
}

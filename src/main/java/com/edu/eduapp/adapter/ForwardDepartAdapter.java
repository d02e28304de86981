/*
 * Renders one list of OrganizationBean rows in three layouts, chosen by each bean's type code:
 * 1000 is a person, 2000 a department, and any other value an empty placeholder. initData replaces
 * the whole list, and setEmpty replaces it with a single placeholder bean; both redraw everything.
 * Both clickable holders report taps to one shared OnItemClickListener with the row's current
 * adapter position, and the caller turns that back into a bean with getItem.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardDepartAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: initData copies the given beans in rather than keeping the caller's
     * list, so later changes to that list don't show until initData runs again.
     */
    private List<OrganizationBean> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private Context context;

    public ForwardDepartAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void initData(List<OrganizationBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Type 3000 matches neither 1000 nor 2000, so onCreateViewHolder gives this single bean the
     * empty-data layout.
     */
    public void setEmpty() {
        data.clear();
        OrganizationBean bean = new OrganizationBean();
        bean.setType(3000);
        data.add(bean);
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index; a position of -1 from a tap on a row being removed would throw
     * here.
     */
    public OrganizationBean getItem(int pos) {
        return data.get(pos);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type passed in is whatever getItemViewType returned, i.e. the bean's own type code,
        // so a bean with an unrecognised type still gets the empty layout rather than failing.
        if (type == 1000) {
            View view = inflater.inflate(R.layout.row_forward_user_info, viewGroup, false);
            return new PeopleHolder(view);
        } else if (type == 2000) {
            View view = inflater.inflate(R.layout.row_forward_dept, viewGroup, false);
            return new OrgHolder(view);
        } else {
            View view = inflater.inflate(R.layout.empty_no_data_layout, viewGroup, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean's type field decides its layout directly; see onCreateViewHolder for the three
        // cases.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        OrganizationBean bean = data.get(position);
        if (viewHolder instanceof OrgHolder) {
            OrgHolder holder = (OrgHolder) viewHolder;
            // For example, depeName "Math" and userNum 12 give "Math（12人）".
            String deptName = bean.getDepeName() + "（" + bean.getUserNum() + "人）";
            holder.orgName.setText(deptName);
        }
        if (viewHolder instanceof PeopleHolder) {
            PeopleHolder holder = (PeopleHolder) viewHolder;
             String avatarUrl = AvatarHelper.getAvatarUrl(bean.getImId(),true);
             GlideUtil.circleHead(holder.iv_head,context,avatarUrl);
            holder.tv_name.setText(bean.getName());
            // Holders are recycled, so role tags left over from the previous bean are removed
            // before adding this bean's tags.
            holder.relationship.removeAllViews();
            // A null or empty role list leaves the container empty instead of failing.
            if (bean.getRoleList() != null && bean.getRoleList().size() > 0) {
                for (RoleListBean roleListBean : bean.getRoleList()) {
                    TextView textView = new TextView(context);
                    textView.setText(roleListBean.getName());
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // The end margin of 10 is in pixels, not dp, so the gap between tags shrinks
                    // on denser screens.
                    layoutParams.setMarginEnd(10);
                    textView.setLayoutParams(layoutParams);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.edu_emo_info));
                    textView.setGravity(Gravity.CENTER);
                    // A one-argument setTextSize is read as sp, so tags scale with the user's font
                    // setting.
                    textView.setTextSize(9);
                    holder.relationship.addView(textView);
                }
            }
            // For people, orgName is the tv_information view, so this shows the department name
            // under the person's name.
            holder.orgName.setText(bean.getDepeName());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class OrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_other_name)
        TextView orgName;
        @BindView(R.id.tv_subordinate)
        TextView mTvNext;

        OrgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target, not an inner view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The position is read at tap time, so it follows any moves since the row was
                // bound.
                itemClickListener.onItemClick(view, getAdapterPosition());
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

        PeopleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Same listener as department rows; the caller tells them apart by the bean's type
                // from getItem.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}

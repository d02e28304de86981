/*
 * Shows a blacklist of friends in a RecyclerView, with one friend row per entry or a single
 * placeholder row. Each bean's viewType field picks the row: 1000 inflates a friend row bound
 * through ButterKnife, and any other value inflates the empty-state layout. initData replaces the
 * adapter's list, addData appends to it, and setEmpty replaces it with one bean of type 0 so only
 * the placeholder shows. Tapping a friend row opens BasicInfoActivity for that entry's toUserId.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; initData and addData copy the caller's elements into it rather than
     * keeping the caller's list.
     */
    private List<FriendListBean.DataBean> data = new ArrayList<>();

    public BlackListAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<FriendListBean.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<FriendListBean.DataBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Leaves exactly one bean, with viewType 0, which getItemViewType reports and
     * onCreateViewHolder turns into an EmptyHolder.
     */
    public void setEmpty() {
        this.data.clear();
        FriendListBean.DataBean bean = new FriendListBean.DataBean();
        bean.viewType = 0;
        data.add(bean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1000 gives a friend row; a bean with any other viewType, such as 0 from setEmpty,
        // gets the empty layout.
        if (viewType == 1000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_item_friend, parent, false);
            return new ContactListViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_no_data_layout, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the bean, so every bean passed to initData or addData must
        // already carry the intended viewType.
        return data.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactListViewHolder) {
            FriendListBean.DataBean item = data.get(position);
            ContactListViewHolder viewHolder = (ContactListViewHolder) holder;
            // The avatar is requested by toUserId even when baseInfo is missing.
            AvatarHelper.getInstance().displayAvatar(item.toUserId, viewHolder.mIvHead);
            // Without baseInfo the name, department and role views are emptied.
            if (item.baseInfo != null) {
                viewHolder.mTvName.setText(item.baseInfo.name);
                viewHolder.mTvInfo.setText(item.baseInfo.depeName);
                RoleUtil.addRole(context, item.baseInfo.roleList, viewHolder.mLlRelation);
            } else {
                viewHolder.mTvName.setText(null);
                viewHolder.mTvInfo.setText(null);
                RoleUtil.addRole(context, null, viewHolder.mLlRelation);
            }
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).Tips.setText(R.string.no_black_list);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Non-static so its click handler can read the adapter's data and context.
     */
    public class ContactListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_head)
        ImageView mIvHead;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll_relationship)
        LinearLayout mLlRelation;
        @BindView(R.id.tv_information)
        TextView mTvInfo;

        ContactListViewHolder(View view) {
            super(view);
            // Runs the generated binding, which fills the four annotated fields before the click
            // listener is attached.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // getAdapterPosition can be NO_POSITION (-1) while a layout is pending;
                // data.get(-1) then throws, and the catch shows the data_exception toast instead
                // of crashing.
                FriendListBean.DataBean item = data.get(getAdapterPosition());
                Intent intent = new Intent(context, BasicInfoActivity.class);
                // The opened activity receives the user id under the key "otherImId".
                intent.putExtra("otherImId", item.toUserId);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }
}

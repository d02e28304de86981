/*
 * Lists friends as targets for forwarding; each row shows avatar, nickname, department and role
 * badges. A tap is reported by position to an optional OnItemClickListener, which can use getItem
 * to map the position back to its Friend. setData swaps in the caller's list and redraws the whole
 * list. The current user's im account is read once through UserSPUtil under the imAccount key and
 * passed to the avatar loader for every row.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardAdapter extends RecyclerView.Adapter<ForwardAdapter.ForwardHolder> {

    private OnItemClickListener itemClickListener;
    private Context context;
    private List<Friend> data = new ArrayList<>();
    private String mImId;

    public ForwardAdapter(Context context) {
        this.context = context;
        mImId = UserSPUtil.getString(context, "imAccount");
    }

    /**
     * Keeps the caller's list itself rather than copying it.
     */
    public void setData(List<Friend> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Friend getItem(int position) {
        return data.get(position);
    }

    @Override
    public ForwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_item_friend, parent, false);
        return new ForwardHolder(view);
    }

    @Override
    public void onBindViewHolder(ForwardHolder holder, int position) {
        Friend data = this.data.get(position);
        // The avatar loader receives both the current user's account and the friend.
        AvatarHelper.getInstance().displayAvatar(mImId, data, holder.mIvHead);
        holder.mTvName.setText(data.getNickName());
        holder.mTvInfo.setText(data.getDepeName());
        // roleList is a JSON array string parsed into RoleListBean items, which RoleUtil adds to
        // the relation layout.
        List<RoleListBean> beans = JSON.parseArray(data.getRoleList(), RoleListBean.class);
        RoleUtil.addRole(context,beans, holder.mLlRelation);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class ForwardHolder extends RecyclerView.ViewHolder {

        private ImageView mIvHead;
        private TextView mTvName;
        private LinearLayout mLlRelation;
        private TextView mTvInfo;

        ForwardHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            itemView.setOnClickListener(v -> {
                // Taps are ignored until a listener is set. A position of -1, possible while the
                // list is changing, is passed on unchanged.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

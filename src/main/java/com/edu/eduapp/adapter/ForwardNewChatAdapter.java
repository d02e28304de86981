/*
 * Shows contacts for starting a new chat, filled only by appending pages through setData, each
 * with an insert notification for just the new range. A bean with no baseInfo falls back to its
 * toUserId and toNickname and shows no department or roles. Otherwise the row shows baseInfo's
 * avatar, name, department and one tag per role. Row taps go to the shared OnItemClickListener
 * with the row's position, which getItem maps back to a bean.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardNewChatAdapter extends RecyclerView.Adapter<ForwardNewChatAdapter.ForwardNewChatHolder> {
    private List<FriendListBean.DataBean> dataBeans = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private Context context;

    public ForwardNewChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces. With 5 rows present and 3 new beans, it inserts at 5 and
     * notifies positions 5 to 7, so existing rows aren't redrawn.
     */
    public void setData(List<FriendListBean.DataBean> dataBeans) {
        int start = this.dataBeans.size();
        this.dataBeans.addAll(dataBeans);
        notifyItemRangeInserted(start, dataBeans.size());
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FriendListBean.DataBean getItem(int pos) {
        return dataBeans.get(pos);
    }

    @Override
    public ForwardNewChatHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_forward_create_new_chat, viewGroup, false);
        return new ForwardNewChatHolder(view);
    }

    @Override
    public void onBindViewHolder(ForwardNewChatHolder holder, int i) {
        FriendListBean.DataBean bean = dataBeans.get(i);
        if (null == bean.baseInfo) {
            // Without baseInfo, the avatar is keyed on toUserId and the name comes from
            // toNickname.
            AvatarHelper.getInstance().displayAvatar(bean.toUserId, holder.mIvHead);
            holder.mTvName.setText(bean.toNickname);
            // The role container is cleared too, so a recycled holder keeps no tags from its
            // previous bean.
            holder.mTvInfo.setText("");
            holder.mLlRelation.removeAllViews();
        } else {
            AvatarHelper.getInstance().displayAvatar(bean.baseInfo.imId, holder.mIvHead);
            holder.mTvName.setText(bean.baseInfo.name);
            holder.mTvInfo.setText(bean.baseInfo.depeName);
            // Cleared before the loop so recycled holders don't stack tags from an earlier
            // contact.
            holder.mLlRelation.removeAllViews();
            for (RoleListBean roleListBean : bean.baseInfo.roleList) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The margin of 10 is raw pixels between tags.
                layoutParams.setMarginEnd(10);
                TextView tv_role = new TextView(context);
                // Role text here comes from the reoleName field; ForwardDepartAdapter reads its
                // role text through getName instead.
                tv_role.setText(roleListBean.reoleName);
                tv_role.setTextColor(context.getResources().getColor(R.color.white));
                tv_role.setBackgroundResource(R.drawable.edu_emo_info);
                tv_role.setLayoutParams(layoutParams);
                tv_role.setGravity(Gravity.CENTER);
                tv_role.setTextSize(9);
                holder.mLlRelation.addView(tv_role);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    class ForwardNewChatHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private LinearLayout mLlRelation;
        private TextView mTvInfo;

        private ForwardNewChatHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            // The position is read when the tap happens, not captured at bind time, so it stays
            // right after inserts above the row.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

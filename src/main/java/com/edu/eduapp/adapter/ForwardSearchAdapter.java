/*
 * Lists search results as ImUserInfoBean rows with avatar, name, department and role tags. Results
 * accumulate through addData until clean empties the list, so a new search calls clean before
 * adding its first page. Taps report the row's current position to the shared OnItemClickListener,
 * and getItem maps it back to a bean.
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
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardSearchAdapter extends RecyclerView.Adapter<ForwardSearchAdapter.ForwardSearchHolder> {
    private List<ImUserInfoBean> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private Context context;

    public ForwardSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Full reset with notifyDataSetChanged, since every row goes at once.
     */
    public void clean() {
        data.clear();
        notifyDataSetChanged();
    }

    public ImUserInfoBean getItem(int pos) {
        return data.get(pos);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends a page at the end. With 10 results shown and 5 more added, rows 10 to 14 are
     * notified as inserted.
     */
    public void addData(List<ImUserInfoBean> data) {
        int start = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public ForwardSearchHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_forward_search, viewGroup, false);
        return new ForwardSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(ForwardSearchHolder holder, int i) {

        ImUserInfoBean bean = data.get(i);
        // The avatar is keyed on the IM id, not on the display name.
        AvatarHelper.getInstance().displayAvatar(bean.imId, holder.mIvHead);
        holder.mTvName.setText(bean.name);
        holder.mTvInfo.setText(bean.depeName);
        // Old tags are removed first, because a recycled holder still holds the previous result's
        // tags.
        holder.mLlRelation.removeAllViews();
        // One white, centered, 9 sp tag per role, in list order, spaced 10 px apart.
        for (RoleListBean roleListBean : bean.roleList) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginEnd(10);
            TextView tv_role = new TextView(context);
            tv_role.setText(roleListBean.reoleName);
            tv_role.setTextColor(context.getResources().getColor(R.color.white));
            tv_role.setBackgroundResource(R.drawable.edu_emo_info);
            tv_role.setLayoutParams(layoutParams);
            tv_role.setGravity(Gravity.CENTER);
            tv_role.setTextSize(9);
            holder.mLlRelation.addView(tv_role);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ForwardSearchHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private LinearLayout mLlRelation;
        private TextView mTvInfo;

        ForwardSearchHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            // The position is resolved on each tap, so it stays valid after pages are appended.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

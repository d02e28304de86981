/*
 * Feeds a RecyclerView of user search results. Each row shows an avatar, name, department, role
 * labels and a checkbox that mirrors the bean's enable and check flags. setData keeps the caller's
 * list by reference, and clear empties that same list in place. Each tap on a row reports its
 * adapter position to itemClickListener.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.List;

public class CreateSearchAdapter extends RecyclerView.Adapter<CreateSearchAdapter.CreateSearchHolder> {

    private Context mContext;
    private List<ImUserInfoBean> infoBeans;
    private OnItemClickListener itemClickListener;

    public CreateSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void clear(){
        // Empties the list object that was passed to setData, so the caller's list is emptied too.
        // With no list yet, the method only notifies.
        if (infoBeans != null){
            infoBeans.clear();
        }
        notifyDataSetChanged();
    }

    public void setData(List<ImUserInfoBean> infoBeans){
        // Null is accepted and gives zero rows through getItemCount.
        this.infoBeans = infoBeans;
        notifyDataSetChanged();
    }

    class CreateSearchHolder extends RecyclerView.ViewHolder{

        private ImageView mIvHead;
        private CheckBox mCbChoose;
        private TextView mTvName, mTvInfo;
        private LinearLayout mLlRelation;

        CreateSearchHolder(View itemView) {
            super(itemView);

            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            mCbChoose = itemView.findViewById(R.id.cb_select_right);

            itemView.setOnClickListener(v -> {
                // The listener is read when the tap happens, and a tap with no listener set is
                // ignored.
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }


    @NonNull
    @Override
    public CreateSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_create_search, parent, false);
        return new CreateSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreateSearchHolder holder, int position) {
        ImUserInfoBean item = infoBeans.get(position);
        // A null entry returns before any view is set.
        if (item == null){
            return;
        }
        AvatarHelper.getInstance().displayAvatar(item.imId, holder.mIvHead);
        holder.mTvName.setText(item.name);
        holder.mTvInfo.setText(item.depeName);

        // The checkbox is display-only: it is not clickable, it is enabled from isEnable, and it
        // is ticked from isCheck.
        holder.mCbChoose.setClickable(false);
        holder.mCbChoose.setEnabled(item.isEnable());
        holder.mCbChoose.setChecked(item.isCheck());

        // Old labels from a recycled holder are removed before the early return, so a user without
        // roles shows none. Each role then becomes a white 9sp label with a 10 px end margin.
        holder.mLlRelation.removeAllViews();
        if (item.roleList == null || item.roleList.isEmpty()){
            return;
        }
        for (RoleListBean roleBean : item.roleList){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginEnd(10);
            TextView lableName = new TextView(mContext);
            lableName.setText(roleBean.reoleName);
            lableName.setTextColor(mContext.getResources().getColor(R.color.white));
            lableName.setBackgroundResource(R.drawable.edu_emo_info);
            lableName.setLayoutParams(layoutParams);
            lableName.setGravity(Gravity.CENTER);
            lableName.setTextSize(9);
            holder.mLlRelation.addView(lableName);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return infoBeans == null ? 0 : infoBeans.size();
    }
}

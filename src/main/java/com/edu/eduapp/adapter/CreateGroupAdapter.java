/*
 * Feeds a RecyclerView of friend rows, each with an avatar, name, department, role labels and a
 * read-only checkbox. setData keeps the caller's list by reference. Each row's checked state comes
 * from the shared CommonPersist.createImIds set, both in notifyChoose and again every time the row
 * is bound. Row taps are passed to itemClickListener with the adapter position, and getItemIndex
 * and getValidCount answer questions about the same list.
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
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.List;

public class CreateGroupAdapter extends RecyclerView.Adapter<CreateGroupAdapter.CreateGroupHolder> {

    private Context mContext;
    private List<FriendListBean.DataBean> friendList;
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<FriendListBean.DataBean> friendList){
        // Keeps the given list itself, not a copy, so later changes the caller makes show up after
        // the next notify; null is allowed and gives no rows.
        this.friendList = friendList;
        notifyDataSetChanged();
    }

    public void notifyChoose(){
        if (friendList == null){
            return;
        }
        for (FriendListBean.DataBean friend : friendList) {
            // Friends without baseInfo are skipped and keep their old check state. All others are
            // ticked exactly when their baseInfo.imId is in CommonPersist.createImIds.
            if (friend.baseInfo == null){
                continue;
            }
            if (CommonPersist.createImIds.contains(friend.baseInfo.imId)) {
                friend.setCheck(true);
            }else {
                friend.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取索引
     */
    public int getItemIndex(FriendListBean.DataBean bean){
        if (bean == null){
            return -1;
        }
        if (friendList == null || friendList.isEmpty()){
            return -1;
        }
       // List.indexOf matches by the bean's equals. The method returns -1 for a null bean, a
       // missing or empty list, or a bean that is not in the list.
       return friendList.indexOf(bean);
    }

    public CreateGroupAdapter(Context context) {
        this.mContext = context;
    }

    class CreateGroupHolder extends RecyclerView.ViewHolder{

        private ImageView mIvHead;
        private CheckBox mCbChoose;
        private TextView mTvName, mTvInfo;
        private LinearLayout mLlRelation;

        CreateGroupHolder(View itemView) {
            super(itemView);

            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            mCbChoose = itemView.findViewById(R.id.cb_select_right);


            // The lambda reads itemClickListener when the tap happens, so a listener set after the
            // rows exist still receives taps.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    @NonNull
    @Override
    public CreateGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_create_group, parent, false);
        return new CreateGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreateGroupHolder holder, int position) {
        FriendListBean.DataBean friend = friendList.get(position);
        // Rows without baseInfo fall back to the friend's own id and nickname, and the checkbox is
        // disabled and unticked.
        if (friend.baseInfo == null){
            AvatarHelper.getInstance().displayAvatar(friend.toUserId, holder.mIvHead);
            holder.mTvName.setText(friend.toNickname);
            holder.mCbChoose.setEnabled(false);
            holder.mCbChoose.setChecked(false);
            holder.mLlRelation.removeAllViews();
            holder.mTvInfo.setText("");
        }else{
            holder.mCbChoose.setEnabled(true);
            AvatarHelper.getInstance().displayAvatar(friend.baseInfo.imId, holder.mIvHead);
            holder.mTvName.setText(friend.baseInfo.name);
            holder.mTvInfo.setText(friend.baseInfo.depeName);

            // Binding overwrites the bean's check flag from CommonPersist.createImIds, so the
            // shared set, not the bean, decides what is shown.
            friend.setCheck(CommonPersist.createImIds.contains(friend.baseInfo.imId));
            // Non-clickable, so a tap does not flip the box directly and the row listener handles
            // it.
            holder.mCbChoose.setClickable(false);
            holder.mCbChoose.setChecked(friend.isCheck());

            // The holder may still carry labels from another friend, so they are cleared first.
            // Each role then becomes a white 9sp label with a 10 px end margin.
            holder.mLlRelation.removeAllViews();
            for (RoleListBean roleBean : friend.baseInfo.roleList) {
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
    }

    /**
     * 获取可以使用的数量
     */
    public int getValidCount(){
        // Counts the beans whose isEnabled is true, whatever their checked state or baseInfo. For
        // example, three enabled out of five gives 3, and no list gives 0.
        if (friendList == null){
            return 0;
        }
        int count = 0;
        for (FriendListBean.DataBean dataBean : friendList){
            if (dataBean.isEnabled()){
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        if (friendList == null){
            return 0;
        }
        return friendList.size();
    }
}

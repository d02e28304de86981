/*
 * Holds the views of one contact row and fills them from a FriendListBean.DataBean. The row shows
 * an avatar looked up by IM id, the name, the department and one small label per role. The two
 * check boxes are public so the adapter can handle selection; bindData only makes the right-hand
 * one visible.
 */
package com.edu.eduapp.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.List;

public class FriendListViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView mIvHead;
    private TextView mTvName;
    private LinearLayout mLlRelation;
    private TextView mTvInfo;
    /**
     * Made visible on every bind; its checked state is left to the caller.
     */
    public CheckBox mCbChoose;
    public CheckBox mCbLeft;

    public FriendListViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        mIvHead = itemView.findViewById(R.id.iv_head);
        mTvName = itemView.findViewById(R.id.tv_name);
        // Container for the role labels; it is rebuilt on each bind.
        mLlRelation = itemView.findViewById(R.id.ll_relationship);
        mTvInfo = itemView.findViewById(R.id.tv_information);
        mCbChoose = itemView.findViewById(R.id.cb_select_right);
        mCbLeft = itemView.findViewById(R.id.cb_select_left);

    }


    public void bindData(FriendListBean.DataBean dataBean) {
        mCbChoose.setVisibility(View.VISIBLE);
        // Role labels of the item this recycled holder showed before are removed first.
        mLlRelation.removeAllViews();
        // Without base info the row shows the default avatar and no text.
        if (dataBean.baseInfo==null){
            mIvHead.setImageResource(R.drawable.edu_default_head);
            // Null text clears any name and department left over from a previous item.
            mTvName.setText(null);
            mTvInfo.setText(null);
            return;
        }
        // The avatar is looked up by IM id, not by name.
        AvatarHelper.getInstance().displayAvatar(dataBean.baseInfo.imId,mIvHead);
        mTvName.setText(dataBean.baseInfo.name);//名称
        mTvInfo.setText(dataBean.baseInfo.depeName);//部门名称
        // An empty or null role list returns before addRole and leaves no labels.
        if (dataBean.baseInfo.roleList==null || dataBean.baseInfo.roleList.isEmpty()){//是否有角色
            return;
        }
        addRole(dataBean.baseInfo.roleList);
    }

    /**
     * Adds one white, centred label per role in list order. Each label is as wide as its text and
     * as tall as the container, and its text size of 9 is in scaled pixels.
     */
    private void addRole(List<RoleListBean> roleList) {
        mLlRelation.removeAllViews();
        for (RoleListBean roleBean:roleList) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView textView = new TextView(context);
            textView.setText(roleBean.reoleName);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.edu_emo_info);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(9);
            mLlRelation.addView(textView);
        }
    }
}

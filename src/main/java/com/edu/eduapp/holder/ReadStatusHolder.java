/*
 * Finds the avatar, name, role container and info views of one row and exposes them as public
 * fields. It binds no data, so the adapter fills every view itself.
 */
package com.edu.eduapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;

public class ReadStatusHolder extends RecyclerView.ViewHolder {
    public ImageView mIvHead;
    public TextView mTvName;
    public LinearLayout mLlRelation;
    public TextView mTvInfo;

    public ReadStatusHolder(@NonNull View itemView) {
        super(itemView);
        mIvHead = itemView.findViewById(R.id.iv_head);
        mTvName = itemView.findViewById(R.id.tv_name);
        mLlRelation = itemView.findViewById(R.id.ll_relationship);
        mTvInfo = itemView.findViewById(R.id.tv_information);
    }
}

/*
 * Shows one friend or follow notice: the send time, the name, the avatar, and a line of text
 * chosen by the message state. Only state 11 shows the agree and ignore buttons, which are public
 * so the adapter can attach their clicks. Every bind hides them first, so a recycled row never
 * keeps buttons from an earlier item.
 */
package com.edu.eduapp.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

public class NewFriendViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    public ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvInfo;
    private TextView mTvTime;
    public Button mBtnAgree;
    public Button mBtnIgnore;
    public NewFriendViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        mIvHead = itemView.findViewById(R.id.iv_head);
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvInfo = itemView.findViewById(R.id.tv_information);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mBtnAgree = itemView.findViewById(R.id.btn_agree);
        mBtnIgnore = itemView.findViewById(R.id.btn_ignore);
    }
    public void setData(NewFriendMessage bean){
        int state = bean.getState();
        LogUtil.e(NewFriendViewHolder.class,state+"");
        mBtnAgree.setVisibility(View.INVISIBLE);
        mBtnIgnore.setVisibility(View.INVISIBLE);
        // Stays null for unlisted states, so setText in the default branch clears text left by a
        // recycled row.
        String content = null;
        mTvTime.setText(TimeUtil.getFriendlyTimeDesc(bean.getTimeSend()));
        mTvName.setText(bean.getNickName());
        AvatarHelper.getInstance().displayAvatar(bean.getNickName(), bean.getUserId(),mIvHead,true);
        // States not listed here show no info text.
        switch (state){
            case 11:
                // 对方请求添加好友
                content = bean.getNickName()+ context.getString(R.string.want_to_add_you);
                mTvInfo.setText(content);
                mBtnAgree.setVisibility(View.VISIBLE);
                mBtnIgnore.setVisibility(View.VISIBLE);
                break;
            // States 12 and 13 both show the same is-friend text.
            case 12:
            case 13:
                content = context.getString(R.string.is_friend);
                mTvInfo.setText(content);
                break;
            case 10:
                content = context.getString(R.string.wait_confirm);
                mTvInfo.setText(content);
                break;
            case 16:
                // The nickname is appended directly after the cancel-follow string, with no
                // separator added here.
                content = context.getString(R.string.cancel_attention) + bean.getNickName();
                mTvInfo.setText(content);
                break;
            case 22:
                // The nickname is passed as a format argument to the follow-success string.
                content = context.getString(R.string.attention_public_num_success, bean.getNickName());
                mTvInfo.setText(content);
                break;
            default:
                mTvInfo.setText(content);
                break;
        }
    }


}

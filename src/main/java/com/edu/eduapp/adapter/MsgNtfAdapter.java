/*
 * Shows a list of alumni notification messages, where the message type picks the avatar source,
 * the prefix of the text line and whether a quoted post appears below it. initData swaps in a list
 * and addData appends to it. onBindViewHolder reads the row's bean, builds the prefixed text and
 * fills the quoted-post block. Each row's click handler looks the bean up again by adapter
 * position and opens a profile or a post detail screen. The context captured when holders are
 * created is shared by binding and click handling.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.alumni.DetailActivity;
import com.edu.eduapp.function.homepage.alumni.UserCenterActivity;
import com.edu.eduapp.http.bean.MsgListNewBean;
import com.edu.eduapp.utils.DensityUtil;
import com.edu.eduapp.utils.ExpressionUtil;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表适配器
 */
public class MsgNtfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * initData replaces this list rather than copying into it, so afterwards it is the caller's
     * own list object and addData appends into that object.
     */
    private List<MsgListNewBean> data = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and used by binding and clicks, so it stays null
     * until the first holder is created.
     */
    private Context context;

    public MsgNtfAdapter() {

    }

    public void initData(List<MsgListNewBean> newData) {
        // Empties the previous list object before the reference is replaced; if the same list
        // object is passed back in, it ends up empty.
        this.data.clear();
        this.data = newData;
        notifyDataSetChanged();
    }

    public void addData(List<MsgListNewBean> newData) {
        // The first new row takes the old size as its position: with 10 rows and 5 new ones, rows
        // 10 to 14 are announced as inserted and existing rows are not rebound.
        int startPosition = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(startPosition, newData.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_ntf_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder viewHolder = (ItemHolder) holder;
            MsgListNewBean bean = data.get(position);
            viewHolder.name.setText(bean.getMsgTitle());//姓名
            viewHolder.time.setText(TimeUtil.getTimeFormatText(bean.getCreateDateTemp()));//时间
            StringBuilder contentBuff = new StringBuilder();
            //处理评论被删除的逻辑
            String content = bean.getIsDeleted() == 1 ? context.getString(R.string.edu_alumni_content_delete) : bean.getContent();
            // Types 1 to 4 load the sender's photo as a round avatar and types 5 to 10 use the
            // system avatar; any other type appends nothing and leaves the avatar untouched.
            switch (bean.getMsgType()) {
                case 1://评论
                    GlideUtil.circleHead(viewHolder.headPortrait, context, bean.getPhoto());//头像
                    // Produces label, full-width colon, then content; for example, the comment
                    // label followed by "：" and either the comment text or the deleted
                    // placeholder.
                    contentBuff.append(context.getString(R.string.edu_alumni_comment)).append("：").append(content);
                    break;
                case 2://回复
                    GlideUtil.circleHead(viewHolder.headPortrait, context, bean.getPhoto());//头像
                    //处理回复被删除的逻辑
                    String replayContent = bean.getIsDeleted() == 1 ? context.getString(R.string.edu_alumni_content_delete) : bean.getContent();
                    contentBuff.append(context.getString(R.string.edu_alumni_reply)).append("：").append(replayContent);
                    break;
                case 3://点赞
                    GlideUtil.circleHead(viewHolder.headPortrait, context, bean.getPhoto());//头像
                    contentBuff.append(context.getString(R.string.edu_alumni_praise_dy));
                    break;
                case 4://转发
                    GlideUtil.circleHead(viewHolder.headPortrait, context, bean.getPhoto());//头像
                    //转发暂时不处理删除逻辑
                    contentBuff.append(context.getString(R.string.edu_alumni_forward_T)).append("：").append(bean.getContent());
                    break;
                case 10://禁言
                    viewHolder.headPortrait.setImageResource(R.drawable.edu_alumni_system_head);//头像
                    contentBuff.append(context.getString(R.string.edu_alumni_forbidden_words_time)).append("：").append(bean.getContent());
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9://系统消息
                    viewHolder.headPortrait.setImageResource(R.drawable.edu_alumni_system_head);//头像
                    contentBuff.append(context.getString(R.string.edu_alumni_system_reason)).append("：").append(bean.getContent());
                    break;
            }
            viewHolder.content.setText(ExpressionUtil.getContent(contentBuff.toString()));
            //禁言没有具体的跳转，也没有反向引用
            if (bean.getMsgType() == 10) {
                // Returning here skips the quoted-post block, so no picture or post text is set
                // for muting notices.
                viewHolder.dynamic.setVisibility(View.GONE);
                return;
            }
            // A recycled row may have been hidden by a type-10 message, so visibility is restored
            // for every other type.
            viewHolder.dynamic.setVisibility(View.VISIBLE);
            /*动态是否删除判断*/
            if (bean.getAcctionIsDeleted() == 1) {
                viewHolder.picture.setVisibility(View.GONE);
                viewHolder.dyContent.setText(R.string.edu_alumni_dy_isdelete);
            } else {
                if (TextUtils.isEmpty(bean.getAcctionImg())) {
                    viewHolder.dyContent.setText(bean.getAcctionContent());//文字
                    viewHolder.picture.setVisibility(View.GONE);//无图片，不显示
                } else {
                    // The text is cleared because a recycled row may still hold a previous post's
                    // text.
                    viewHolder.dyContent.setText("");//取消文字，显示图片
                    viewHolder.picture.setVisibility(View.VISIBLE);
                    //根据返回数据，以"-"分隔，第二个是小图地址
                    String urlString = bean.getAcctionImg();
                    // For "a.jpg-b.jpg" the split gives ["a.jpg", "b.jpg"] and index 1 is loaded;
                    // the string must contain at least one "-".
                    String[] urlSmall = urlString.split("-");
                    // Corners are rounded by 6 dp, converted to pixels for the device's density.
                    GlideUtil.loadingRound(viewHolder.picture, context, urlSmall[1], DensityUtil.dip2pxRatio(context, 6f));//图片
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row views and is itself the click listener for both the avatar and the whole row,
     * telling the two apart by view id.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout dynamic;
        ImageView headPortrait, picture;
        TextView name, time, content, dyContent;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            headPortrait = itemView.findViewById(R.id.headPortrait);
            headPortrait.setOnClickListener(this);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            picture = itemView.findViewById(R.id.picture);
            dyContent = itemView.findViewById(R.id.dyContent);
            dynamic = itemView.findViewById(R.id.dynamic);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                // The position is read at click time, so the bean matches the row's current place;
                // a row with no position makes the lookup throw, and the catch below shows the
                // error toast.
                int type = data.get(getAdapterPosition()).getMsgType();
                //系统消息和禁言不可点击跳转，全部排除
                if (type == 5 || type == 6 || type == 7 || type == 8 || type == 9 || type == 10) {
                    return;
                }
                // Avatar taps open the sender's profile with the user id as a string extra; taps
                // anywhere else on the row go to the post.
                if (v.getId() == R.id.headPortrait) {
                    intent.setClass(context, UserCenterActivity.class);//跳转个人主页
                    intent.putExtra("userId", String.valueOf(data.get(getAdapterPosition()).getUserId()));
                    context.startActivity(intent);
                } else {
                    /*跳转动态详情*/
                    if (data.get(getAdapterPosition()).getAcctionIsDeleted() == 0) {
                        intent.setClass(context, DetailActivity.class);
                        intent.putExtra("dynamicId", String.valueOf(data.get(getAdapterPosition()).getAcctionID()));
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Any failure in reading the bean or starting an activity is reported as a generic
                // data-error toast instead of being thrown.
                ToastUtil.show(R.string.data_exception);
            }
        }
    }
}

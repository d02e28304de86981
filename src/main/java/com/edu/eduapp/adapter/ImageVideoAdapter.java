/*
 * Shows chat messages as a list of image and video thumbnails. Each row picks its thumbnail source
 * by checking whether the message's file path names a file that exists on the device. If it does,
 * the local file is loaded; otherwise the message content is used as the remote source. Messages
 * of type 2 are drawn as images, and every other type is drawn as a video with the play overlay
 * shown. Rows are only ever appended, and a click passes the message to the listener through the
 * clicked view's tag.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.holder.ImageVideoHolder;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.util.FileUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoAdapter extends RecyclerView.Adapter<ImageVideoHolder> {
    private List<ChatMessage> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public ImageVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the end and notifies only the new range. With 10 rows and 5 added, the size
     * becomes 15 and the insert starts at 15 - 5 = 10 for 5 items.
     */
    public void addData(List<ChatMessage> list) {
        data.addAll(list);
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the live backing list, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<ChatMessage> getData() {
        return data;
    }

    @Override
    public ImageVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_image_video, parent, false);
        return new ImageVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageVideoHolder holder, int position) {
        ChatMessage message = data.get(position);
        // An empty path short-circuits the check, so FileUtil.isExist is only called with a
        // non-empty path.
        boolean isExists = (!TextUtils.isEmpty(message.getFilePath()) && FileUtil.isExist(message.getFilePath()));
        if (message.getType() == 2) {// 图片类型
            // The overlay is set on both branches because a recycled holder may come from a row of
            // the other type.
            holder.mIvVideo.setVisibility(View.GONE);
            if (isExists) {// 已缓存过, 显示本地图片 设置本地缩略图
                GlideUtil.localPicture(holder.mIvBg, context, message.getFilePath());
            } else {// 没缓存过 显示网络图片 设置网络缩略图
                GlideUtil.loadNetPic(holder.mIvBg, message.getContent(), R.drawable.fez, R.drawable.fez);
            }
        } else {// 视频类型
            holder.mIvVideo.setVisibility(View.VISIBLE);
            // 设置视频缩略图
            if (isExists) {
                AvatarHelper.getInstance().displayVideoThumb(message.getFilePath(), holder.mIvBg);
            } else {
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(message.getContent(), holder.mIvBg);
            }
        }
        // The listener is checked when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                v.setTag(message);
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

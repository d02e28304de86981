/*
 * Shows the rooms given to setData, each as a Friend, with its avatar and nickname. A tap reports
 * the holder's current adapter position to the optional item listener, and callers then read the
 * room through getItem.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups one is in (rooms stored as friends): avatar and name; a tap goes to the listener.
 */
public class MineGroupAdapter extends RecyclerView.Adapter<MineGroupAdapter.GroupHolder> {
    private final Context context;
    /**
     * Starts empty, so the list shows nothing before setData.
     */
    private List<Friend> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public MineGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Friend> data) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public Friend getItem(int position) {
        return data.get(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.public_item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        Friend friend = data.get(position);
        AvatarHelper.getInstance().displayAvatar(friend.getOwnerId(), friend, holder.head);
        holder.name.setText(friend.getNickName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;

        GroupHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_head);
            name = itemView.findViewById(R.id.tv_name);
            // The listener is checked at tap time, so it can be set after the holders exist; taps
            // before it is set are ignored.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Binds each Friend of the list given to setData to a conversation row. Taps and long presses are
 * forwarded, by adapter position, to the AdapterLisenter supplied at construction, which handles
 * opening chats and the pin or delete choice. The list is held as given, so getItem and the row
 * positions index the caller's own list.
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
import com.edu.eduapp.function.homepage.AdapterLisenter;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the message tab: avatar, name, last message, its time and the unread count.
 * A tap opens the chat and a long press offers pin and delete, through the AdapterLisenter.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {
    private final Context context;
    private final AdapterLisenter lisenter;
    private List<Friend> data = new ArrayList<>();

    public MessageListAdapter(Context context, AdapterLisenter lisenter) {
        this.context = context;
        this.lisenter = lisenter;
    }

    public void setData(List<Friend> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public Friend getItem(int position) {
        return data.get(position);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        Friend friend = data.get(position);
        AvatarHelper.getInstance().displayAvatar(friend.getOwnerId(), friend, holder.head);
        holder.name.setText(friend.getShowName());
        holder.content.setText(friend.getContent());
        holder.time.setText(TimeUtil.getFriendlyTimeDesc(friend.getTimeSend()));
        // The unread badge hides at zero or less and caps its text at 99+. For example, 150 shows
        // "99+" and 7 shows "7".
        holder.unread.setVisibility(friend.getUnReadNum() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(friend.getUnReadNum() > 99 ? "99+" : String.valueOf(friend.getUnReadNum()));
        // A non-zero top time marks a pinned conversation, which is shown through the row's
        // selected state.
        holder.itemView.setSelected(friend.getTopTime() != 0);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        MessageHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_head);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            unread = itemView.findViewById(R.id.tv_unread);
            // getAdapterPosition is read at tap time, so the position follows inserts and moves
            // made since binding. The listener is final and comes from the constructor.
            itemView.setOnClickListener(v -> lisenter.intentChat(getAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                lisenter.isTop(getAdapterPosition());
                // Returning true consumes the long press, so no tap follows it.
                return true;
            });
        }
    }
}

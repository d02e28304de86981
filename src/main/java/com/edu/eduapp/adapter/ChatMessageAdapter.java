/*
 * Shows a chat's messages in one row layout, where the LinearLayout's gravity places the bubble.
 * Type 10 rows are centred tips with no name and no background, one's own messages sit at the end,
 * and others' sit at the start with the sender's name. describe turns media, file, location, card
 * and type 15 messages into a short text from string resources, and other types show their
 * content. The list given to setData is held as given. Taps and long presses on the bubble report
 * the holder's adapter position to the optional listeners.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat: one's own on the right, others' on the left with the sender's name, tips
 * in the middle. Taps and long presses go to the listeners.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageHolder> {
    private final Context context;
    /**
     * Replaced wholesale by setData; it starts empty, so getItemCount is 0 before any data
     * arrives.
     */
    private List<ChatMessage> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemClickListener itemLongClickListener;

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChatMessage> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ChatMessage getItem(int position) {
        return data.get(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        ChatMessage message = data.get(position);
        // Type 10 is treated as a tip, and that overrides the own-or-other choice for alignment,
        // name and bubble below.
        boolean tip = message.getType() == 10;
        ((LinearLayout) holder.itemView).setGravity(tip ? Gravity.CENTER : message.isMySend() ? Gravity.END : Gravity.START);
        holder.name.setVisibility(tip || message.isMySend() ? View.GONE : View.VISIBLE);
        holder.name.setText(message.getFromUserName());
        holder.content.setText(describe(message));
        // Resource 0 clears any background, so a recycled holder that showed a bubble loses it
        // when bound to a tip.
        holder.content.setBackgroundResource(tip ? 0 : message.isMySend() ? R.drawable.edu_chat_mine : R.drawable.edu_chat_other);
    }

    /** What the row shows of the message. */
    private String describe(ChatMessage message) {
        // Types 2, 6 and 9 and the location, card and type 15 constants get a label from
        // resources. The last four fill the label's placeholder with the file type name or the
        // message content.
        switch (message.getType()) {
            case 2:
                return context.getString(R.string.chat_image);
            case 6:
                return context.getString(R.string.chat_video);
            case 9:
                return context.getString(R.string.chat_file_message, message.getFileTypeName());
            case ChatMessage.TYPE_LOCATION:
                return context.getString(R.string.chat_location, message.getContent());
            case ChatMessage.TYPE_CARD:
                return context.getString(R.string.chat_card, message.getContent());
            case 15:
                return context.getString(R.string.chat_service, message.getContent());
            default:
                return message.getContent();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        MessageHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            content.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
            content.setOnLongClickListener(v -> {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemClick(v, getAdapterPosition());
                }
                // Returning true consumes the long press, so no tap is delivered after it, even
                // when no long-click listener is set.
                return true;
            });
        }
    }
}

/*
 * Shows chat messages found by a search in a RecyclerView, one row per ChatMessage with the
 * sender's avatar, name, a friendly send time and the content with the search keyword highlighted.
 * The caller fills rows with setMessages and sets the keyword with setKeyWord before rows are
 * bound. Clicks go to the listener with the row's adapter position, and getItem maps that position
 * back to the message.
 */
package com.edu.eduapp.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setMessages is called; setMessages keeps the
     * caller's list object rather than copying it.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private String keyWord;
    private OnItemClickListener itemClickListener;

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Only stores the keyword and triggers no redraw, so call it before setMessages or clear; rows
     * already on screen keep their old highlight until they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Empties the list object held here, which is the one last given to setMessages, so that
     * caller's list is emptied too.
     */
    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public SearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_chat_history, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchHistoryHolder holder, int position) {
        ChatMessage message = messages.get(position);
        AvatarHelper.getInstance().displayAvatar(message.getFromUserId(), holder.mIvAvatar);
        holder.mTvName.setText(message.getFromUserName());
        holder.mTvTime.setText(TimeUtil.getFriendlyTimeDesc(message.getTimeSend()));
        // The message text and keyWord are escaped first, so only the added tag is read as HTML.
        String content = TextUtils.htmlEncode(message.getContent());
        String key = TextUtils.htmlEncode(keyWord);
        // Every occurrence of keyWord in the content is wrapped in a font tag and then parsed as
        // HTML. If keyWord was never set, htmlEncode() throws on the null value. An empty keyword
        // inserts an empty tag at every gap, so nothing shows as highlighted.
        holder.mTvContent.setText(Html.fromHtml(content.replace(key, "<font color=#008BFF>" + key + "</font>")));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class SearchHistoryHolder extends RecyclerView.ViewHolder {
        private ImageView mIvAvatar;
        private ImageView mIvType;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvContent;

        SearchHistoryHolder(View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.img_msg_head);
            mIvType = itemView.findViewById(R.id.img_msg_type);
            mTvName = itemView.findViewById(R.id.tv_msg_nick_name);
            mTvTime = itemView.findViewById(R.id.tv_msg_time);
            mTvContent = itemView.findViewById(R.id.tv_msg_last_content);
            // The position is read at click time, so it follows moves; while an update is pending
            // it is NO_POSITION (-1), and the listener receives that value unchanged.
            itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}

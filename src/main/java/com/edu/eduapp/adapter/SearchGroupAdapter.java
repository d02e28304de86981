/*
 * Shows the caller's list without copying it. setData keeps that list object, so clear empties the
 * same list, and a null argument is replaced by a new empty list. Every row uses the friend-row
 * layout but binds only avatar and name. A new keyword takes effect only at the next bind.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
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
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups found by name, the search word highlighted; a tap goes to the listener.
 */
public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.GroupHolder> {
    private final Context context;
    /**
     * Not final, because setData swaps in the caller's list object.
     */
    private List<MucRoom> data = new ArrayList<>();
    private String keyWord = "";
    private OnItemClickListener itemClickListener;

    public SearchGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MucRoom> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * There is no range check here, so the position must lie within the list.
     */
    public MucRoom getItem(int position) {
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
        MucRoom room = data.get(position);
        AvatarHelper.getInstance().displayAvatar(room.getJid(), holder.head);
        // Encoded name and keyword are matched as in the contact search, e.g. group "Math 1" with
        // keyword "1" shows a blue "1". An empty keyword makes replace insert empty font tags
        // between characters, which show nothing.
        holder.name.setText(Html.fromHtml(TextUtils.htmlEncode(room.getName()).replace(TextUtils.htmlEncode(keyWord), "<font color=#008BFF>" + TextUtils.htmlEncode(keyWord) + "</font>")));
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
            // The position is read at tap time, so it reflects any change since the row was bound.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

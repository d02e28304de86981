/*
 * Shows a letter-sorted list of public numbers, each a BaseSortModel wrapping a Friend. A letter
 * header is drawn only above the first row of each letter, as found by getPositionForSection, and
 * mpType picks the kind label. A tap starts PublicNumInfoActivity with the userId once setType has
 * been called, and otherwise starts ChatActivity with the Friend itself. Nothing resets the flag
 * that setType sets, so an adapter stays in that mode.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.info.PublicNumInfoActivity;
import com.edu.eduapp.utils.sortlist.BaseSortModel;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Public numbers sorted by letter. A tap on a followed one opens its chat; in the list of one
 * category (setType) a tap opens its profile, where it can be followed.
 */
public class PublicNumAdapter extends RecyclerView.Adapter<PublicNumAdapter.PublicNumHolder> {
    private final Context context;
    private List<BaseSortModel<Friend>> data = new ArrayList<>();
    /**
     * False until setType is called; from then on, every tap opens the profile.
     */
    private boolean detail;

    public PublicNumAdapter(Context context) {
        this.context = context;
    }

    /** The list of one category: taps open the profile. */
    public void setType() {
        detail = true;
    }

    public void setData(List<BaseSortModel<Friend>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the list that was passed to setData itself, since the adapter holds that list and
        // no copy, so the caller's list empties too.
        data.clear();
        notifyDataSetChanged();
    }

    /** The first row whose letter is the given one, or -1. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < data.size(); i++) {
            // Only the first character of each letter is compared. The scan is linear and returns
            // the first match, so the list has to be grouped by letter for the headers to fall in
            // place.
            if (data.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public PublicNumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublicNumHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(PublicNumHolder holder, int position) {
        BaseSortModel<Friend> model = data.get(position);
        Friend friend = model.getBean();
        // A row shows the header when it is the first row of its letter; for example, letters [A,
        // A, B] show headers at rows 0 and 2 only. Each bind rescans the list from the start.
        boolean first = position == getPositionForSection(model.getFirstLetter().charAt(0));
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(model.getFirstLetter());
        AvatarHelper.getInstance().subscribeAvatar(friend.getUserId(), holder.head);
        holder.name.setText(friend.getShowName());
        // Types 3, 4 and 5 get a kind label, and any other type clears it, so a recycled row keeps
        // no old label.
        switch (friend.getMpType()) {
            case 3:
                holder.info.setText(R.string.service_number);
                break;
            case 4:
                holder.info.setText(R.string.department_number);
                break;
            case 5:
                holder.info.setText(R.string.sub_number);
                break;
            default:
                holder.info.setText("");
        }
        // The listener is set again at each bind and captures this row's friend, replacing the one
        // from an earlier bind of the recycled view.
        holder.itemView.setOnClickListener(v -> {
            Intent intent;
            if (detail) {
                intent = new Intent(context, PublicNumInfoActivity.class);
                intent.putExtra("userId", friend.getUserId());
            } else {
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("friend", friend);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PublicNumHolder extends RecyclerView.ViewHolder {
        final TextView letter;
        final ImageView head;
        final TextView name;
        final TextView info;

        PublicNumHolder(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.letter);
            head = itemView.findViewById(R.id.iv_head);
            name = itemView.findViewById(R.id.tv_name);
            info = itemView.findViewById(R.id.tv_information);
        }
    }
}

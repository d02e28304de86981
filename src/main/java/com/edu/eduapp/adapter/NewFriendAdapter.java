/*
 * Shows friend-request messages one row each and sends taps on a row's ignore button, agree button
 * and avatar to one listener, along with the tapped view and the row position. setData keeps the
 * given list by reference, and a null list means zero rows.
 */
package com.edu.eduapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.holder.NewFriendViewHolder;
import com.edu.eduapp.listener.OnItemChildClickListener;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendViewHolder> {
    private OnItemChildClickListener listener;
    private List<NewFriendMessage> data;

    public void setData(List<NewFriendMessage> mNewFriendMessages) {
        this.data = mNewFriendMessages;
        notifyDataSetChanged();
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public NewFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewFriendViewHolder holder, int position) {
        // The holder fills its own views from the message.
        holder.setData(data.get(position));

        // All three views share one callback, so the listener tells them apart by the view passed
        // in; the listener field is read at tap time, so setListener still takes effect after
        // binding.
        holder.mBtnIgnore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemChildClick(v, position);
            }
        });

        holder.mBtnAgree.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemChildClick(v, position);
            }
        });

        holder.mIvHead.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemChildClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data, before setData or after setData(null), gives an empty list instead of
        // failing.
        return data == null ? 0 : data.size();
    }
}

package com.edu.eduapp.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.http.bean.CommentList;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's inline comments, one line each: "name：content", or "name 回复 other：content" for a reply.
 * A tap asks to reply, a long press offers to delete or report. (The least the post rows need: the
 * feed part of the alumni issue writes the full rows.)
 */
public class commentAdapter extends RecyclerView.Adapter<commentAdapter.holder> {
    public interface onClick {
        void CommentOnClick(CommentList list, android.view.View view);

        void onLongClick(CommentList list, int position, android.view.View view);

        void TextOnClick(String userId);
    }

    private final List<CommentList> list = new ArrayList<>();
    private onClick click;

    public void setOnClick(onClick click) {
        this.click = click;
    }

    public void initData(List<CommentList> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addDate(CommentList comment) {
        list.add(comment);
        notifyItemInserted(list.size() - 1);
    }

    public void delete(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        CommentList comment = list.get(position);
        String name = comment.getIsReplay() == 1 ? comment.getCommentName() + " 回复 " + comment.getReplayNickname() : comment.getCommentName();
        holder.text.setText(name + "：" + comment.getContent());
        holder.text.setOnClickListener(v -> {
            if (click != null) {
                click.CommentOnClick(comment, v);
            }
        });
        holder.text.setOnLongClickListener(v -> {
            if (click != null) {
                click.onLongClick(comment, holder.getAdapterPosition(), v);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class holder extends RecyclerView.ViewHolder {
        final TextView text;

        holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}

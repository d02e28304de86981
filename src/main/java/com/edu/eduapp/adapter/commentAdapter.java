/*
 * Holds its own copy of the comments. initData replaces them, addDate appends one with an insert
 * animation, and delete removes one by index. Each row is a full-width TextView built in code. Its
 * text is put together at bind time from clickable name spans, the reply word and the content as
 * ExpressionUtil returns it. The three kinds of touch go through the one onClick callback: a row
 * tap, a long press with the row's current position, and a name tap with that user's id as a
 * string.
 */
package com.edu.eduapp.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.utils.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's inline comments, one line each: "name：content", or "name 回复 other：content" for a reply.
 * A tap asks to reply, a long press offers to delete or report, a tap on a name opens that user.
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
        // The new comment sits at size - 1, e.g. index 3 after the fourth comment is added.
        notifyItemInserted(list.size() - 1);
    }

    public void delete(int position) {
        // Later rows move up by one, so an index taken before this call is off by one for them.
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
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment.getCommentName(), comment.getCommentUserId());
        // Only isReplay equal to 1 adds the reply word and a second clickable name, giving
        // "commenter, reply word, replied-to user, colon, content".
        if (comment.getIsReplay() == 1) {
            text.append(" ").append(holder.text.getContext().getString(R.string.edu_alumni_reply)).append(" ");
            appendName(text, comment.getReplayNickname(), comment.getReplayUserId());
        }
        text.append("：").append(ExpressionUtil.getContent(comment.getContent()));
        holder.text.setText(text);
        // Without LinkMovementMethod the ClickableSpans would get no taps.
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        holder.text.setOnClickListener(v -> {
            if (click != null) {
                click.CommentOnClick(comment, v);
            }
        });
        holder.text.setOnLongClickListener(v -> {
            if (click != null) {
                // The position is read at press time, so it stays correct after inserts or deletes
                // since the bind and can be passed to delete.
                click.onLongClick(comment, holder.getAdapterPosition(), v);
            }
            // Returning true consumes the long press, so the row's tap listener does not also
            // fire.
            return true;
        });
    }

    /**
     * The span runs from the name's start offset to the new end, so it covers only this name.
     * EXCLUSIVE_EXCLUSIVE keeps text appended afterwards outside it.
     */
    private void appendName(SpannableStringBuilder text, String name, long userId) {
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (click != null) {
                    click.TextOnClick(String.valueOf(userId));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // No call to super, so the name gets this opaque blue with no underline.
                ds.setColor(0xFF1F6FD1);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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

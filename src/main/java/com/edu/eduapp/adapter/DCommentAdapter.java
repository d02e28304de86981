/*
 * Shows a post's top-level comments in a RecyclerView, each row carrying its own nested
 * commentAdapter of replies, or a single no-data row when there are none. The list always holds at
 * least one element: the constructor substitutes a placeholder whose content type 0 selects the
 * empty layout, and addComment swaps that placeholder out when the first real comment arrives. A
 * tap on a comment or reply builds a CommentBody and hands it to the ReplyUserLisenter, whose
 * caller later calls addReply with the position stored in that body. A long press opens
 * ReportPopouWindow; its delete callback soft-deletes a top-level comment through a payload rebind
 * but removes a reply outright, and passes the new count to setCommentNumber.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.alumni.UserCenterActivity;
import com.edu.eduapp.http.bean.CommentBody;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.http.bean.DetailsComment;
import com.edu.eduapp.popupwindow.ReportPopouWindow;
import com.edu.eduapp.utils.ExpressionUtil;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.ArrayList;
import java.util.List;

public class DCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Either the caller's list, kept by reference, or a fresh list holding only the placeholder;
     * it is never empty afterwards, because the one removal in this class, in addComment, is
     * paired with an add.
     */
    List<DetailsComment> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Id of the post being commented on, copied into every CommentBody as its action id.
     */
    private String dyId;

    public DCommentAdapter(Context context, List<DetailsComment> list, String dyId) {
        this.context = context;
        this.list = list;
        // A null or empty list is replaced rather than filled, so the caller's object is left
        // untouched in that case; the placeholder needs no other field because only its content
        // type is read for it.
        if (list == null || list.size() == 0) {
            this.list = new ArrayList<>();
            DetailsComment comment = new DetailsComment();
            comment.setContentType(0);
            this.list.add(comment);
        }
        inflater = LayoutInflater.from(context);
        this.dyId=dyId;
    }

    /**
     * Gives a newly posted comment an empty reply list so that addReply and binding can use it
     * directly. Reading index 0 is safe because the list is never empty. If the head is the
     * placeholder, [placeholder] becomes [comment] and the whole list is redrawn, since that row's
     * view type changes. Otherwise, with 3 rows, the comment lands at index 3 and only that
     * insertion is announced.
     */
    public void addComment(DetailsComment comment) {
        comment.setReplayList(new ArrayList<>());
        if (list.get(0).getContentType() == 0) {
            list.remove(0);
            list.add(comment);
            notifyDataSetChanged();
        } else {
            int size = list.size();
            list.add(comment);
            notifyItemInserted(size);
        }
    }

    /**
     * Adds a reply under the comment at position, normally the position the click handler stored
     * in the CommentBody; with no payload, notifyItemChanged runs a full bind that hands the
     * longer reply list to the row's nested adapter.
     */
    public void addReply(CommentList list, int position) {
        this.list.get(position).getReplayList().add(list);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the placeholder's no-data layout; every other content type value gets a
        // comment row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.empty_no_data_layout, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_fragment_comment, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getContentType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // EmptyHolder rows have nothing to bind.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = ((ItemHolder) holder);
            DetailsComment commentBean = this.list.get(position);
            GlideUtil.circleHead(itemHolder.headPortrait, context, commentBean.getPhoto());
            itemHolder.name.setText(commentBean.getCommentName());
            itemHolder.time.setText(TimeUtil.getTimeFormatText(commentBean.getCreateTimeStemp()));
            // Every bind re-feeds the row's own nested adapter, because a recycled holder may have
            // shown a different comment.
            itemHolder.adapter.initData(commentBean.getReplayList());
            // A deleted comment keeps its row and its replies but shows a fixed notice in place of
            // its text.
            if (commentBean.getIsDeleted()==0){
                itemHolder.content.setText(ExpressionUtil.getContent(commentBean.getContent()));
            }else {
                itemHolder.content.setText(R.string.edu_alumni_comment_isdelete);
            }
        }
    }

    /**
     * Partial bind path: a "deleteComment" payload only rewrites the content text and leaves
     * avatar, name, time and replies as they are. Any other non-empty payload binds nothing. An
     * empty payload list falls through to super, which runs the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.size() != 0) {
            if ("deleteComment".equals(payloads.get(0).toString())){
                if (holder instanceof ItemHolder) {
                    ItemHolder itemHolder = ((ItemHolder) holder);
                    if (this.list.get(position).getIsDeleted()==0){
                        itemHolder.content.setText(ExpressionUtil.getContent(this.list.get(position).getContent()));
                    }else {
                        itemHolder.content.setText(R.string.edu_alumni_comment_isdelete);
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must be set before any tap or delete reaches the holders, which call reply and
     * setCommentNumber on it directly.
     */
    public void setReplyUserLisenter(ReplyUserLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public ReplyUserLisenter lisenter;

    /**
     * reply receives the prefilled CommentBody and an input hint made of the reply label, a space
     * and the target's name; setCommentNumber receives the count reported by ReportPopouWindow
     * after a delete.
     */
    public interface ReplyUserLisenter {
        void reply(CommentBody body, String hint);

        void setCommentNumber(int count);
    }

    /**
     * Comment row: the avatar opens the author's profile, a tap on the text starts a reply, and a
     * long press opens ReportPopouWindow.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        ImageView headPortrait;
        TextView name;
        TextView time;
        TextView content;
        RecyclerView recyclerview;
        commentAdapter adapter;

        ItemHolder(View view) {
            super(view);
            headPortrait = view.findViewById(R.id.headPortrait);
            headPortrait.setOnClickListener(this);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            content.setOnClickListener(this);
            content.setOnLongClickListener(this);
            recyclerview = view.findViewById(R.id.recyclerview);
            adapter = new commentAdapter();
            // A vertical list that refuses horizontal scrolling, so the replies only stack under
            // their comment.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            recyclerview.setLayoutManager(layoutManager);
            // With no item animator, changes in the nested reply list redraw without animation.
            recyclerview.setItemAnimator(null);
            recyclerview.setFocusableInTouchMode(false);
            recyclerview.requestFocus();
            recyclerview.setAdapter(adapter);
            adapter.setOnClick(new commentAdapter.onClick() {
                @Override
                public void CommentOnClick(CommentList commentList, View view) {
                    String userId = UserSPUtil.getString(context, "userId");
                    // Tapping one's own reply does nothing.
                    if (userId.equals(String.valueOf(commentList.getCommentUserId()))) {
                        return;
                    }
                    CommentBody commentBody = new CommentBody();
                    // The action id is the post, while the parent id is the reply that was tapped.
                    commentBody.setActionId(String.valueOf(dyId));
                    commentBody.setParentId(String.valueOf(commentList.getId()));
                    commentBody.setUserId(userId);
                    commentBody.setReplayNickname(commentList.getCommentName());
                    commentBody.setReplayUserId(commentList.getCommentUserId());
                    // This is the outer comment's position, so the caller can hand it back to
                    // addReply.
                    commentBody.setPosition(getAdapterPosition());
                    String hint = context.getString(R.string.edu_alumni_reply) + " " + commentList.getCommentName();
                    lisenter.reply(commentBody, hint);
                }

                @Override
                public void onLongClick(CommentList commentList, int position, View view) {
                    ReportPopouWindow window = new ReportPopouWindow(context, commentList);
                    window.setLisenter(new ReportPopouWindow.deleteLisenter() {
                        @Override
                        public void popDeleteComment(int count) {
                            lisenter.setCommentNumber(count);
                            // The reply is removed by the same index from the outer bean's list
                            // and from the nested adapter. getAdapterPosition is read when the
                            // delete fires, not when the popup opened.
                            list.get(getAdapterPosition()).getReplayList().remove(position);
                            adapter.delete(position);
                        }
                    });
                    window.show(view);
                }

                // userId already arrives as a string from the nested adapter and is passed
                // straight to the profile screen.
                @Override
                public void TextOnClick(String userId) {
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * If resolving the row fails, for example when getAdapterPosition returns -1 for a row
         * being removed and list.get throws, the data-exception toast is shown instead.
         */
        @Override
        public void onClick(View v) {
            try {
                DetailsComment bean = list.get(getAdapterPosition());
                switch (v.getId()) {
                    case R.id.content:
                        String userId = UserSPUtil.getString(context, "userId");
                        // No reply is started on one's own comment or on a soft-deleted one.
                        if (userId.equals(String.valueOf(bean.getCommentUserId()))||bean.getIsDeleted()==1) {
                            return;
                        }
                        CommentBody commentBody = new CommentBody();
                        commentBody.setActionId(String.valueOf(dyId));
                        // Here the parent id is the top-level comment itself, whereas a tap on a
                        // reply uses the tapped reply's id.
                        commentBody.setParentId(String.valueOf(bean.getId()));
                        commentBody.setUserId(userId);
                        commentBody.setReplayNickname(bean.getCommentName());
                        commentBody.setReplayUserId(bean.getCommentUserId());
                        commentBody.setPosition(getAdapterPosition());
                        String hint = context.getString(R.string.edu_alumni_reply) + " " + bean.getCommentName();
                        lisenter.reply(commentBody, hint);
                        break;
                    case R.id.headPortrait:
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("userId", String.valueOf(bean.getCommentUserId()));
                        context.startActivity(intent);
                        break;
                }
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }

        /**
         * Always returns true, so the long press is consumed and no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            try {
                DetailsComment commentBean = list.get(getAdapterPosition());
                // A deleted comment opens no popup.
                if (commentBean.getIsDeleted()==1){
                    return true;
                }
                // The popup takes a CommentList, so only the id and the author id are copied over
                // from the DetailsComment.
                CommentList list = new CommentList();
                list.setId(commentBean.getId());
                list.setCommentUserId(commentBean.getCommentUserId());
                ReportPopouWindow window = new ReportPopouWindow(context, list);
                window.setLisenter(new ReportPopouWindow.deleteLisenter() {
                    @Override
                    public void popDeleteComment(int count) {
                        // Soft delete: the row stays with its replies, and the payload rebind
                        // swaps only its text for the deleted notice.
                        commentBean.setIsDeleted(1);
                        notifyItemChanged(getAdapterPosition(),"deleteComment");
                        lisenter.setCommentNumber(count);
                    }
                });
                window.show(v);
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
            return true;
        }
    }
}

/*
 * Lists the users who forwarded a post: each row shows avatar, nickname, a formatted time and the
 * forward text, and tapping the avatar opens that user's profile. Callers load the first page with
 * init, append further pages with add, or call setEmpty to show the no-data row, which content
 * type 0 selects in getItemViewType.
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
import com.edu.eduapp.function.homepage.alumni.UserCenterActivity;
import com.edu.eduapp.http.bean.DetailsForward;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; binding and clicks only happen after that.
     */
    private Context context;
    private List<DetailsForward> list = new ArrayList<>();

    /**
     * Replaces all contents, including any placeholder, and redraws everything.
     */
    public void init(List<DetailsForward> beans) {
        list.clear();
        list.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and announces only the new range; with 10 rows and 5 new beans, 5 insertions
     * are reported starting at index 10.
     */
    public void add(List<DetailsForward> beans) {
        int size = list.size();
        list.addAll(beans);
        notifyItemRangeInserted(size, beans.size());
    }

    /**
     * Adds the placeholder to whatever the list already holds, without clearing it first, then
     * redraws.
     */
    public void setEmpty() {
        DetailsForward forward = new DetailsForward();
        forward.setContentType(0);
        list.add(forward);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout, parent, false);
            return new EmptyHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_praise_forward, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getContentType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            GlideUtil.circleHead(itemHolder.headPortrait, context, list.get(position).getPhoto());
            itemHolder.name.setText(list.get(position).getNickname());
            itemHolder.time.setText(TimeUtil.getTimeFormatText(list.get(position).getCreateTimeStamp()));
            // The forward text is prefixed with the localized label and a full-width colon.
            String str = context.getString(R.string.forward) + "：";
            itemHolder.content.setText(str + list.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView headPortrait;
        TextView name;
        TextView time;
        TextView content;

        ItemHolder(View view) {
            super(view);
            headPortrait = view.findViewById(R.id.headPortrait);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            headPortrait.setOnClickListener(this);
        }

        /**
         * If the lookup fails, for example because the position is stale, the data-exception toast
         * is shown and no profile opens.
         */
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent(context, UserCenterActivity.class);
                intent.putExtra("userId", String.valueOf(list.get(getAdapterPosition()).getUserId()));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }
}

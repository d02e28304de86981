/*
 * Lists users found by a search, each with a subscribed avatar, the nickname with the search
 * keyword highlighted, and a type icon chosen from the user's mpType. setData replaces the list
 * and redraws all rows, addData appends a further page and announces only the inserted range, and
 * clear empties the list. setKeyWord must be called before rows are bound, since each bind
 * HTML-encodes the keyword. Row clicks report the adapter position, which getItem maps back to the
 * User.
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
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPNumAdapter extends RecyclerView.Adapter<SearchPNumAdapter.SearchPNumHolder> {
    private List<User> data = new ArrayList<>();
    private Context context;
    private String keyWord;
    private OnItemClickListener itemClickListener;

    public SearchPNumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object, so addData and clear later change that same list.
     */
    public void setData(List<User> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public User getItem(int position) {
        return data.get(position);
    }

    /**
     * Example: with 10 users shown and 5 added, start is 10 and rows 10 to 14 are announced as
     * inserted, so the existing rows are not rebound.
     */
    public void addData(List<User> list) {
        int start = data.size();
        this.data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SearchPNumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchPNumHolder(LayoutInflater.from(context).inflate(R.layout.item_public_number, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchPNumHolder holder, int position) {
        User user = data.get(position);

        //头像
        AvatarHelper.getInstance().subscribeAvatar(user.getUserId(), holder.mIvAvatar);
        //名字
        holder.mTvName.setText(user.getNickName());
        String name = user.getNickName();
        // Replaces the plain name set above; name and keyword are HTML-encoded so only the added
        // font tag is parsed, and every match turns blue. A null keyWord makes htmlEncode throw
        // here.
        holder.mTvName.setText(Html.fromHtml(TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(keyWord), "<font color=#008BFF>" + TextUtils.htmlEncode(keyWord) + "</font>")));
        // mpType values 3, 4 and 5 each pick their own icon drawable; any other value sets no icon
        // in this bind.
        switch (user.getMpType()) {
            case 3:
                holder.mIvType.setImageResource(R.drawable.edu_subscribe1);
                break;
            case 4:
                holder.mIvType.setImageResource(R.drawable.edu_subscribe2);
                break;
            case 5:
                holder.mIvType.setImageResource(R.drawable.edu_subscribe);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SearchPNumHolder extends RecyclerView.ViewHolder {
        private ImageView mIvAvatar;
        private ImageView mIvType;
        private TextView mTvName;

        SearchPNumHolder(View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mIvType = itemView.findViewById(R.id.iv_type);
            mTvName = itemView.findViewById(R.id.tv_name);
            // The position is read at click time and is -1 while an update is pending; it goes to
            // the listener unchanged.
            itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Holds a copy of the results plus a flag that switches the list between person rows and one
 * placeholder row. initData replaces the list and leaves placeholder mode, and addData appends
 * another page. setEmpty and clear both empty the list and differ only in the flag, so
 * getItemCount then gives 1 or 0. The keyword from setKeyWord is read only when rows are bound, so
 * it must be set before the refresh that initData or addData triggers.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * People found by name, the search word highlighted, with department and roles; setEmpty shows
 * one "no result" row instead. A tap goes to the listener.
 */
public class SearchContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the single placeholder row; person rows use 0.
     */
    private static final int EMPTY = -1;
    private final Context context;
    private final List<ImUserInfoBean> data = new ArrayList<>();
    /**
     * When true, every position reports the placeholder type and the count is 1, whatever data
     * holds.
     */
    private boolean empty;
    private String keyWord = "";
    private OnItemClickListener itemClickListener;

    public SearchContactAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<ImUserInfoBean> list) {
        empty = false;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves the empty flag as it is, so people added after setEmpty stay behind the placeholder
     * until initData or clear resets the flag.
     */
    public void addData(List<ImUserInfoBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setEmpty() {
        empty = true;
        data.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        empty = false;
        data.clear();
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /** The person at the position; null for the "no result" row. */
    public ImUserInfoBean getItem(int position) {
        // Also null past the end instead of throwing: with 5 people, position 5 gives null.
        return empty || position >= data.size() ? null : data.get(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return empty ? EMPTY : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            EmptyHolder holder = new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout, parent, false));
            holder.Tips.setText(R.string.edu_no_search_result);
            return holder;
        }
        return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.public_item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind, because its text was set once in
        // onCreateViewHolder.
        if (!(holder instanceof ContactHolder)) {
            return;
        }
        ContactHolder h = (ContactHolder) holder;
        ImUserInfoBean bean = data.get(position);
        AvatarHelper.getInstance().displayAvatar(bean.imId, h.head);
        String name = bean.name == null ? "" : bean.name;
        // Name and keyword are both HTML-encoded, so a '<' in a name is not read as a tag and the
        // keyword matches the encoded form. replace is case-sensitive and wraps every match, so
        // name "Anna" with keyword "n" becomes "A<font…>n</font><font…>n</font>a" and both n's
        // turn blue.
        h.name.setText(keyWord.isEmpty() ? name
                : Html.fromHtml(TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(keyWord), "<font color=#008BFF>" + TextUtils.htmlEncode(keyWord) + "</font>")));
        h.info.setText(bean.depeName);
        RoleUtil.addRole(context, bean.roleList, h.roles);
    }

    @Override
    public int getItemCount() {
        return empty ? 1 : data.size();
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView info;
        final LinearLayout roles;

        ContactHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_head);
            name = itemView.findViewById(R.id.tv_name);
            info = itemView.findViewById(R.id.tv_information);
            roles = itemView.findViewById(R.id.ll_relationship);
            // Reads the position at tap time, so the listener gets the row's current index, which
            // can be passed to getItem.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

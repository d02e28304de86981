/*
 * Binds friend entries into FriendListViewHolder rows, adding a checkbox whose visibility is set
 * by setCbRightVisible and whose enabled state depends on the entry having an IM id. The adapter
 * keeps the caller's list itself, not a copy. Each bind tags the row and its checkboxes with the
 * entry, then calls the optional bind hook. Taps on the row and the right checkbox are passed to
 * separate listeners with the bound position.
 */
package com.edu.eduapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.holder.FriendListViewHolder;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.listener.OnBindViewListener;
import com.edu.eduapp.listener.OnItemChildClickListener;
import com.edu.eduapp.listener.OnItemClickListener;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListViewHolder> {
    /**
     * Held by reference from setDate, so the caller's later edits to the list change what is shown
     * once the list redraws.
     */
    private List<FriendListBean.DataBean> date;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private OnBindViewListener bindViewListener;
    /**
     * Defaults to shown; it applies to rows bound after it changes, since setCbRightVisible itself
     * doesn't redraw.
     */
    private boolean isVisible = true;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public void setBindViewListener(OnBindViewListener bindViewListener) {
        this.bindViewListener = bindViewListener;
    }

    /**
     * An index past the end returns null rather than throwing, but a negative index still throws
     * from the list.
     */
    public FriendListBean.DataBean getDataAt(int pos) {
        if (pos >= date.size()) {
            return null;
        }
        return date.get(pos);
    }

    public void setCbRightVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public List<FriendListBean.DataBean> getDate() {
        return date;
    }

    public void setDate(List<FriendListBean.DataBean> date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public FriendListViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_item_friend, parent, false);
        return new FriendListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendListViewHolder holder, int pos) {
        FriendListBean.DataBean dataBean = date.get(pos);
        // The entry is attached as the row's tag so click handlers can read it back from the view.
        holder.itemView.setTag(dataBean);
        holder.bindData(dataBean);
        holder.mCbChoose.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The checkbox can only be used when the entry has baseInfo with a non-empty imId;
        // otherwise it is shown disabled.
        if (null == dataBean.baseInfo) {
            holder.mCbChoose.setEnabled(false);
        } else {
            holder.mCbChoose.setEnabled(!TextUtils.isEmpty(dataBean.baseInfo.imId));
        }
        // Tags are set before the hook runs, so the hook can read each checkbox's entry. mCbLeft
        // gets the hook but no click handler here.
        if (bindViewListener != null) {
            holder.mCbChoose.setTag(dataBean);
            holder.mCbLeft.setTag(dataBean);
            bindViewListener.onBindView(holder.mCbChoose);
            bindViewListener.onBindView(holder.mCbLeft);
        }
        // pos is fixed when the row is bound, so clicks report the position from the last bind.
        holder.mCbChoose.setOnClickListener(v -> {
            if (itemChildClickListener != null) {
                v.setTag(dataBean);
                itemChildClickListener.onItemChildClick(v, pos);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The tag is set again on the clicked view just before calling out, in case
                // something changed it since bind.
                v.setTag(dataBean);
                itemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A list that was never set counts as empty, so the adapter can be attached before
        // setDate.
        return date == null ? 0 : date.size();
    }
}

/*
 * Lists contact search results whose checkboxes use the same CommonPersist.selectPeople collection
 * as the department invite list, so a person ticked in one shows ticked in the other after a
 * rebind. Rows with view type 1000 are contacts; setEmpty replaces the list with one bean of view
 * type 2000 that shows a no-results message. initData replaces the rows, addData appends, clear
 * empties, and each redraws the whole list. Every click toggle is reported through
 * refreshSelectNum.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImUserInfoBean> infoBeans = new ArrayList<>();
    private Context context;
    private AdapterLisenter lisenter;

    public InviteSearchAdapter(Context context) {
        this.context = context;
    }

    //无数据
    public void setEmpty() {
        infoBeans.clear();
        ImUserInfoBean emptyBean = new ImUserInfoBean();
        // Only viewType matters for this bean: any type other than 1000 gets the no-data layout,
        // and onBindViewHolder sets its text to the no-contact string.
        emptyBean.viewType = 2000;
        infoBeans.add(emptyBean);
        notifyDataSetChanged();
    }

    public void initData(List<ImUserInfoBean> infoBeans) {
        // Beans must already carry viewType 1000 to be drawn as contacts; neither initData nor
        // addData sets it.
        this.infoBeans.clear();
        this.infoBeans.addAll(infoBeans);
        notifyDataSetChanged();
    }

    public void addData(List<ImUserInfoBean> infoBeans) {
        // Appends without clearing, so a placeholder left by setEmpty stays in the list alongside
        // new rows.
        this.infoBeans.addAll(infoBeans);
        notifyDataSetChanged();
    }

    public void clear() {
        infoBeans.clear();
        notifyDataSetChanged();
    }

    public ImUserInfoBean getItem(int position) {
        return infoBeans.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1000) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_invite_search, viewGroup, false);
            return new InviteSearchHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout, viewGroup, false);
        return new EmptyHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return infoBeans.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof InviteSearchHolder) {
            InviteSearchHolder holder = (InviteSearchHolder) viewHolder;
            ImUserInfoBean bean = infoBeans.get(i);
            AvatarHelper.getInstance().displayAvatar(bean.imId, holder.mIvHead);
            holder.mTvName.setText(bean.name);
            holder.mTvInfo.setText(bean.depeName);
            // A disabled contact shows unticked and its click is ignored, even when its IM id is
            // already selected.
            if (bean.isEnable()) {
                holder.mCbChoose.setEnabled(true);
                if (CommonPersist.selectPeople.contains(bean.imId)) {
                    holder.mCbChoose.setChecked(true);
                } else {
                    holder.mCbChoose.setChecked(false);
                }
            } else {
                holder.mCbChoose.setEnabled(false);
                holder.mCbChoose.setChecked(false);
            }
            RoleUtil.addRole(context, bean.roleList, holder.mLlRelation);
        }
        if (viewHolder instanceof EmptyHolder) {
            ((EmptyHolder) viewHolder).Tips.setText(R.string.no_search_contact);
        }
    }

    public class InviteSearchHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private TextView mTvInfo;
        private CheckBox mCbChoose;
        private LinearLayout mLlRelation;

        private InviteSearchHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            mCbChoose = itemView.findViewById(R.id.cb_select_left);
            // The click reads the bean at the current adapter position. A position of -1 during
            // removal makes the lookup throw, and that, like a listener never set, ends in the
            // data-exception toast.
            itemView.setOnClickListener(v -> {
                try {
                    ImUserInfoBean bean = infoBeans.get(getAdapterPosition());
                    if (!bean.isEnable()) {
                        return;
                    }
                    if (CommonPersist.selectPeople.contains(bean.imId)) {
                        mCbChoose.setChecked(false);
                        CommonPersist.selectPeople.remove(bean.imId);
                    } else {
                        mCbChoose.setChecked(true);
                        CommonPersist.selectPeople.add(bean.imId);
                    }
                    lisenter.refreshSelectNum();
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_exception);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return infoBeans == null ? 0 : infoBeans.size();
    }

    public void setAdapterLisenter(AdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }


    /**
     * Implemented by the host to recount the selection after every single toggle.
     */
    public interface AdapterLisenter {
        void refreshSelectNum();
    }
}

/*
 * Builds the list a user picks a contact card from: organization rows first, then a title row,
 * then friend rows. initOrg must run before initFriend, because it clears everything and adds one
 * placeholder per organization, and initFriend appends the title and friends after them. Rows are
 * told apart only by each DataBean's viewType: 1000 is a friend, 2000 the title, and any other
 * value an organization. The chosen friend is kept in the static SendCardActivity.selectCard,
 * which the click handler here keeps to one id; tapping an organization opens
 * SendCardDeptActivity.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.sendcard.SendCardActivity;
import com.edu.eduapp.function.chat.sendcard.SendCardDeptActivity;
import com.edu.eduapp.function.other.ContactUtil;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class SendCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same order as the organization placeholders at the head of dataBeans, so an organization
     * row's position is also its index here.
     */
    private List<OrganizationTypeBean> orgBean = new ArrayList<>();
    private Context context;
    private List<FriendListBean.DataBean> dataBeans = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    public SendCardAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies org into orgBean, so later changes to the caller's list are not seen; any friend rows
     * already loaded are dropped as well.
     */
    public void initOrg(List<OrganizationTypeBean> org) {
        orgBean.clear();
        orgBean.addAll(org);
        dataBeans.clear();
        for (OrganizationTypeBean bean : org) {
            FriendListBean.DataBean placeholder = new FriendListBean.DataBean();
            placeholder.viewType = 3000;
            dataBeans.add(placeholder);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so each call adds another title row. Example: after initOrg
     * with 3 organizations and initFriend with 5 friends, positions 0 to 2 are organizations, 3 is
     * the title and 4 to 8 are friends. A null or empty list leaves just the title.
     */
    public void initFriend(List<FriendListBean.DataBean> dataBeans) {
        FriendListBean.DataBean bean = new FriendListBean.DataBean();
        bean.viewType = 2000;
        this.dataBeans.add(bean);
        if (dataBeans != null && !dataBeans.isEmpty()) {
            this.dataBeans.addAll(dataBeans);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FriendListBean.DataBean getItem(int position) {
        return dataBeans.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1000) {
            return new FriendHolder(LayoutInflater.from(context).inflate(R.layout.row_send_card, parent, false));
        } else if (viewType == 2000) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_friends_title, parent, false);
            // The title row binds no data, so an anonymous holder is enough.
            return new RecyclerView.ViewHolder(view) {};
        } else {
            return new OrgHolder(LayoutInflater.from(context).inflate(R.layout.my_organization_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataBeans.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendHolder) {
            FriendHolder friendHolder = (FriendHolder) holder;
            FriendListBean.DataBean bean = dataBeans.get(position);
            // Friends without baseInfo show only the avatar and nickname and cannot be chosen.
            if (bean.baseInfo == null) {
                AvatarHelper.getInstance().displayAvatar(bean.toUserId, friendHolder.mIvHead);
                friendHolder.mTvName.setText(bean.toNickname);
                friendHolder.mTvInfo.setText("");
                // The checkbox is disabled and unticked here, so a recycled holder does not show
                // the tick it had before.
                friendHolder.mCbChoose.setEnabled(false);
                friendHolder.mCbChoose.setChecked(false);
                friendHolder.mLlRelation.removeAllViews();
            } else {
                friendHolder.mCbChoose.setEnabled(true);
                // The tick is taken from selectCard on every bind, because holders are reused and
                // the checkbox keeps no per-friend state.
                if (SendCardActivity.selectCard.contains(bean.baseInfo.imId)) {
                    friendHolder.mCbChoose.setChecked(true);
                } else {
                    friendHolder.mCbChoose.setChecked(false);
                }
                AvatarHelper.getInstance().displayAvatar(bean.baseInfo.imId, friendHolder.mIvHead);
                friendHolder.mTvName.setText(bean.baseInfo.name);
                friendHolder.mTvInfo.setText(bean.baseInfo.depeName);
                // Role tags are cleared first so a reused holder does not keep the previous
                // friend's tags.
                friendHolder.mLlRelation.removeAllViews();
                for (RoleListBean role : bean.baseInfo.roleList) {
                    // Each tag fills the row height with a 10-pixel end margin and 9sp text, since
                    // setMarginEnd takes pixels and setTextSize defaults to sp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMarginEnd(10);
                    TextView textView = new TextView(context);
                    textView.setText(role.reoleName);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.edu_emo_info);
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);//内容居中
                    textView.setTextSize(9);
                    friendHolder.mLlRelation.addView(textView);
                }
            }
        } else if (holder instanceof OrgHolder) {
            // The icon array is indexed by adapter position, which matches the organization index
            // because organization rows come first.
            int[] imgs = ContactUtil.getContactIcon(context);
            OrgHolder orgHolder = (OrgHolder) holder;
            GlideUtil.loadDrawable(orgHolder.orgPicture, imgs[position]);
            orgHolder.orgDame.setText(orgBean.get(position).name);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public class OrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView orgPicture;
        TextView orgDame;
        public OrgHolder(@NonNull View itemView) {
            super(itemView);
            orgPicture = itemView.findViewById(R.id.orgPicture);
            orgDame = itemView.findViewById(R.id.orgDame);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While an update is pending, getAdapterPosition is -1; the failing list lookup is
            // caught here and shown as a data error toast, as is any failure to start the
            // activity.
            try {
                Intent intent = new Intent(context, SendCardDeptActivity.class);
                intent.putExtra("type",orgBean.get(getAdapterPosition()).key);
                intent.putExtra("title",orgBean.get(getAdapterPosition()).value);
                intent.putExtra("code","");
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }

    public class FriendHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private LinearLayout mLlRelation;
        private TextView mTvInfo;
        private CheckBox mCbChoose;

        private FriendHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            mCbChoose = itemView.findViewById(R.id.cb_select_right);



            // Friends without baseInfo ignore taps and never reach the listener.
            itemView.setOnClickListener(v -> {
                FriendListBean.DataBean data = dataBeans.get(getAdapterPosition());
                if (data.baseInfo == null) {
                    return;
                }
                // Single choice: tapping the chosen friend clears the choice, and tapping another
                // one replaces it.
                if (SendCardActivity.selectCard.contains(data.baseInfo.imId)) {
                    SendCardActivity.selectCard.clear();
                } else {
                    SendCardActivity.selectCard.clear();
                    SendCardActivity.selectCard.add(data.baseInfo.imId);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
                // Redraws every row so the friend ticked before is unticked as well.
                notifyDataSetChanged();
            });
        }
    }
}

/*
 * Drives the contacts list. Position 0 is a header with shortcuts, a new-friend count badge, an
 * empty-state panel and one row per organization type; each later position is a friend sorted by
 * first letter. mSortFriends always keeps a blank placeholder at index 0 for the header, so
 * adapter positions equal list indices. setData, setMechanism, setNewFriendMsg and setEmpty each
 * replace part of the state and redraw everything, while the payload bind refreshes only pieces of
 * the header. A letter heading is shown on the first friend of each letter, found through
 * getSectionForPosition and getPositionForSection.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;
import com.edu.eduapp.base.custom.SearchLayout;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.contact.BlackListActivity;
import com.edu.eduapp.function.contact.MineGroupActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.contact.OrganizationActivity;
import com.edu.eduapp.function.contact.PublicNumActivity;
import com.edu.eduapp.function.other.ContactUtil;
import com.edu.eduapp.function.search.SearchContactActivity;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.sortlist.BaseSortModel;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class FContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Index 0 is always an empty placeholder standing for the header row; friends start at index
     * 1.
     */
    private List<BaseSortModel<Friend>> mSortFriends = new ArrayList<>();
    /**
     * Stays null until setMechanism is called, and the header skips organization rows while it is
     * null.
     */
    private List<OrganizationTypeBean> data;
    private int messageNum;
    /**
     * View type of the header; every other row reports type 0.
     */
    private static final int HEADER = 1000;
    /**
     * Payload strings read by the three-argument bind. Mechanism is accepted but changes nothing.
     */
    private static final String Mechanism = "mechanism";
    private static final String Empty = "empty";
    private static final String NoEmpty = "noEmpty";
    private static final String NewFriendMsg = "newFriendMsg";

    public FContactAdapter(Context context, int messageNum) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Placeholder for the header, so the header shows even before any friends arrive.
        mSortFriends.add(new BaseSortModel<>());
        this.messageNum = messageNum;
    }

    //刷新通讯录好友数据
    public void setData(List<BaseSortModel<Friend>> sortModels) {
        mSortFriends.clear();
        mSortFriends.add(new BaseSortModel<>());
        // Friends follow the placeholder. For example, 3 friends give an item count of 4, with the
        // first friend at position 1.
        mSortFriends.addAll(sortModels);
        notifyDataSetChanged();
    }

    //刷新数据部门数据
    public void setMechanism(List<OrganizationTypeBean> data) {
        // Keeps the caller's list itself, so later changes to it appear on the next bind.
        this.data = data;
        notifyDataSetChanged();
    }

    //刷新数据消息通知
    public void setNewFriendMsg(int messageNum) {
        this.messageNum = messageNum;
        notifyDataSetChanged();
    }

    //设置空Item
    public void setEmpty() {
        // Leaves only the placeholder, so the count becomes 1 and the header shows its empty
        // panel.
        mSortFriends.clear();
        mSortFriends.add(new BaseSortModel<>());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View view = inflater.inflate(R.layout.item_contact_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_contact_friend, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headViewHolder = (HeaderHolder) holder;
            headViewHolder.empty.setVisibility(View.GONE);
            //设置消息数量
            if (messageNum > 0) {
                headViewHolder.new_friend_num.setVisibility(View.VISIBLE);
                // The badge is capped: 150 shows "99+", 7 shows "7", and 0 or less hides it.
                if (messageNum > 99) {
                    headViewHolder.new_friend_num.setText("99+");
                } else {
                    headViewHolder.new_friend_num.setText(String.valueOf(messageNum));
                }
            } else {
                headViewHolder.new_friend_num.setVisibility(View.GONE);
            }

            // Old organization rows are cleared first so repeated binds do not stack them.
            headViewHolder.mechanism.removeAllViews();
            // A size of 1 or less means only the placeholder is present, that is, no friends.
            if (mSortFriends.size() <= 1) {
                headViewHolder.empty.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.empty.setVisibility(View.GONE);
            }
            if (data == null) {
                return;
            }
            //设置机构部门
            int[] icons = ContactUtil.getContactIcon(mContext);
            //根据data循环组建组建view，添加到父组件
            for (int i = 0; i < data.size(); i++) {
                // icons is indexed alongside data, so it must have at least data.size() entries.
                OrganizationTypeBean bean = data.get(i);
                View view = inflater.inflate(R.layout.item_organization, headViewHolder.mechanism, false);
                ImageView imageView = view.findViewById(R.id.iv_type);
                TextView itemName = view.findViewById(R.id.tv_type);
                TextView itemNum = view.findViewById(R.id.tv_subordinate);
                itemNum.setVisibility(View.GONE);
                //设置图片
                GlideUtil.loadDrawable(imageView, icons[i]);
                itemName.setText(bean.value);
                //设置最后一个item的底部间距是编辑状态的间距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The last organization row gets a 36-pixel bottom margin; the others get only the
                // 2-pixel top margin.
                if (data.indexOf(bean) == data.size() - 1) {
                    params.setMargins(0, 2, 0, 36);
                } else {
                    params.setMargins(0, 2, 0, 0);
                }
                view.setLayoutParams(params);

                // The listener captures this row's bean and opens the organization screen with its
                // key as type, its value as title and an empty code.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, OrganizationActivity.class);
                    intent.putExtra("type", bean.key);
                    intent.putExtra("title", bean.value);
                    intent.putExtra("code", "");
                    mContext.startActivity(intent);
                });
                headViewHolder.mechanism.addView(view);
            }
        }
        // This is a separate if, not an else, but the placeholder at 0 is always a HeaderHolder,
        // so header rows never reach the friend code.
        if (holder instanceof ViewHolder) {
            //设置联系人相关
            Friend bean = mSortFriends.get(position).getBean();
            // getSectionForPosition gives the character code of this row's first letter, and
            // getPositionForSection returns the first index from 1 whose upper-cased letter has
            // that code. Only that row shows the heading: if rows 1 and 2 both start with "A", row
            // 1 shows it and row 2 hides it.
            ViewHolder viewHolder = (ViewHolder) holder;

            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.letter.setVisibility(View.VISIBLE);
                viewHolder.letter.setText(mSortFriends.get(position).getFirstLetter());
            } else {
                viewHolder.letter.setVisibility(View.GONE);
            }

            AvatarHelper.getInstance().displayAvatar(bean.getUserId(), viewHolder.mIvHead);
            viewHolder.mTvName.setText(bean.getNickName());
            viewHolder.mTvInfo.setText(bean.getDepeName());
            // Old role badges are removed before parsing. A null or empty role list therefore
            // leaves the row without badges.
            viewHolder.mLlRelation.removeAllViews();
            // roleList is a JSON array string parsed into RoleListBean items.
            List<RoleListBean> list = JSON.parseArray(bean.getRoleList(), RoleListBean.class);
            if (list != null && !list.isEmpty()) {
                RoleUtil.addRole(mContext,list, viewHolder.mLlRelation);
            }
        }
    }

    //重新刷新某个部分的数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, the super call runs the full two-argument bind.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Log.d("CC 数量", "setNewFriendMsg: " + payloads.size());
            // Friend rows ignore payloads entirely; only the header reacts.
            if (holder instanceof HeaderHolder) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // When several payloads are queued, only the last one is applied.
                String pay = payloads.get(payloads.size() - 1).toString();
                // Strings that match no case leave the header as it is.
                switch (pay) {
                    case Mechanism:
                        break;
                    case Empty:
                        headerHolder.empty.setVisibility(View.VISIBLE);
                        break;
                    case NoEmpty:
                        headerHolder.empty.setVisibility(View.GONE);
                        break;
                    case NewFriendMsg:
                        Log.d("CC 设置", "setNewFriendMsg: 刷新消息数量！！  " + messageNum);
                        if (messageNum > 0) {
                            headerHolder.new_friend_num.setVisibility(View.VISIBLE);
                            if (messageNum > 99) {
                                headerHolder.new_friend_num.setText("99+");
                            } else {
                                headerHolder.new_friend_num.setText(String.valueOf(messageNum));
                            }
                        } else {
                            headerHolder.new_friend_num.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder.
        return mSortFriends == null ? 0 : mSortFriends.size();
    }

    //获取首字母对应的ACII值
    public int getSectionForPosition(int position) {
        // Returns the first character's code as stored, without case change; for example, "B"
        // gives 66.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }

    //根据ACII值获取该分类首次出现的位置
    public int getPositionForSection(int section) {
        // Starts at 1 to skip the placeholder, and returns -1 when no friend's upper-cased first
        // letter matches.
        for (int i = 1; i < getItemCount(); i++) {
            String letter = mSortFriends.get(i).getFirstLetter().toUpperCase();
            int firstLetter = letter.charAt(0);
            if (firstLetter == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        switch (position) {
            case 0:
                return HEADER;
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;
        TextView mTvName;
        LinearLayout mLlRelation;
        TextView mTvInfo;
        TextView letter;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRelation = itemView.findViewById(R.id.ll_relationship);
            mTvInfo = itemView.findViewById(R.id.tv_information);
            letter = itemView.findViewById(R.id.letter);
            // Opens the friend's basic info screen, passing the user id of the friend at the
            // clicked position.
            itemView.setOnClickListener(v -> {
                //查看好友信息
                Intent intent = new Intent(mContext, BasicInfoActivity.class);
                intent.putExtra("otherImId",
                        mSortFriends.get(getAdapterPosition()).getBean().getUserId());
                mContext.startActivity(intent);
            });
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Tips;
        FrameLayout empty;
        LinearLayout mechanism;
        FrameLayout NewFriend;
        FrameLayout blackList;
        FrameLayout myGroup;
        FrameLayout publicNum;
        TextView new_friend_num;
        SearchLayout searchLayout;

        /**
         * The header's five clickable areas share the onClick below, and the empty panel's text is
         * fixed to the no-friend string.
         */
        HeaderHolder(View headView) {
            super(headView);
            Tips = headView.findViewById(R.id.Tips);
            Tips.setText(R.string.no_friend);
            empty = headView.findViewById(R.id.empty);
            mechanism = headView.findViewById(R.id.mechanism);
            NewFriend = headView.findViewById(R.id.NewFriend);
            NewFriend.setOnClickListener(this);
            blackList = headView.findViewById(R.id.blackList);
            blackList.setOnClickListener(this);
            myGroup = headView.findViewById(R.id.myGroup);
            myGroup.setOnClickListener(this);
            publicNum = headView.findViewById(R.id.publicNum);
            publicNum.setOnClickListener(this);
            new_friend_num = headView.findViewById(R.id.new_friend_num);
            searchLayout = headView.findViewById(R.id.searchLayout);
            searchLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //新的朋友
                case R.id.NewFriend:
                    //点进入数据库全部设置已读
                    FriendDao.getInstance().clearNewInfo(mContext, Friend.ID_NEW_FRIEND_MESSAGE);
                    // New-friend info is marked read in the database before the screen opens. The
                    // badge is then hidden locally, but messageNum is not changed, so the next
                    // full bind shows the count it still holds.
                    FContactAdapter.this.startActivity(NewFriendActivity.class);
                    //清除tips
                    new_friend_num.setVisibility(View.GONE);
                    break;
                case R.id.blackList:
                    //黑名单
                    FContactAdapter.this.startActivity(BlackListActivity.class);
                    break;
                case R.id.myGroup:
                    //群组
                    FContactAdapter.this.startActivity(MineGroupActivity.class);
                    break;
                case R.id.publicNum:
                    //公众号
                    FContactAdapter.this.startActivity(PublicNumActivity.class);
                    break;
                case R.id.searchLayout:
                    //进入搜索界面
                    FContactAdapter.this.startActivity(SearchContactActivity.class);
                    break;
            }
        }
    }

    /**
     * Shared helper that starts the given screen with a plain intent from the adapter's context.
     */
    private void startActivity(Class activity) {
        Intent intent = new Intent(mContext, activity);
        mContext.startActivity(intent);
    }
}

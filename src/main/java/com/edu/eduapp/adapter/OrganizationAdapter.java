/*
 * Binds a list of ContactType items, where each item's getViewType picks its layout: 2000 inflates
 * the organisation row and anything else the person row. An empty list reports one row of type
 * EMPTY that shows the no-data text. Every row other than the empty one gets a click listener at
 * creation, which passes the holder's current adapter position to the optional item listener.
 * Views are found by id at each bind instead of being kept in a holder class.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.common.ContactType;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organisation tree: departments or classes (view type 2000, with their number
 * of people) and people (1000, with department and roles); an empty level shows one "no data" row.
 */
public class OrganizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 marks the single placeholder row; it stays distinct from item rows only while no item
     * returns -1 as its view type.
     */
    private static final int EMPTY = -1;
    private final Context context;
    private List<? extends ContactType<?>> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public OrganizationAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends ContactType<?>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ContactType<?> getItem(int position) {
        return data.get(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the one row counted by getItemCount is the placeholder, so position
        // 0 is not used to index data.
        return data.isEmpty() ? EMPTY : data.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == EMPTY) {
            return new EmptyHolder(inflater.inflate(R.layout.empty_no_data_layout, parent, false));
        }
        // Any type other than 2000 uses the person layout, not only 1000.
        View view = inflater.inflate(viewType == 2000 ? R.layout.item_organization : R.layout.public_item_friend, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).Tips.setText(R.string.no_data);
            return;
        }
        ContactType<?> item = data.get(position);
        View view = holder.itemView;
        if (item.getViewType() == 2000) {
            ((TextView) view.findViewById(R.id.tv_type)).setText(item.getName());
            ((TextView) view.findViewById(R.id.tv_subordinate)).setText(String.valueOf(item.getUserNum()));
            ((ImageView) view.findViewById(R.id.iv_type)).setImageResource(R.drawable.default_circle);
        } else {
            // Person rows load the avatar by IM id and pass the item's role list, together with
            // the relationship container, to RoleUtil.addRole.
            AvatarHelper.getInstance().displayAvatar(item.getImId(), view.findViewById(R.id.iv_head));
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.tv_information)).setText(item.getProfession());
            RoleUtil.addRole(context, item.getRoleList(), view.findViewById(R.id.ll_relationship));
        }
    }

    @Override
    public int getItemCount() {
        // The placeholder takes one row when the list is empty; for example, 0 items gives 1 row
        // and 5 items gives 5.
        return data.isEmpty() ? 1 : data.size();
    }
}

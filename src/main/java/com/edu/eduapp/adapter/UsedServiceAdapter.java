/*
 * Copies the given list and lets each bean's type choose its cell. Type 300 draws a fixed icon and
 * text and starts the service hall on tap. Any other type draws its ServiceInfoBean and hands that
 * bean to a new ServiceCheckUtil on tap. The Context comes from the parent in onCreateViewHolder
 * and is reused for images, labels and starting activities, so it exists once the first holder is
 * made.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.service.AppHallActivity;
import com.edu.eduapp.function.homepage.service.ServiceCheckUtil;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home tab's "my services" grid: a tap on a service opens it through
 * ServiceCheckUtil; the type-300 cell is "more", which opens the service hall.
 */
public class UsedServiceAdapter extends RecyclerView.Adapter<UsedServiceAdapter.ViewHolder> {
    private static final int MORE = 300;
    private final List<MyServiceBean> data = new ArrayList<>();
    private final FragmentManager manager;
    private Context context;

    public UsedServiceAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public void initData(List<MyServiceBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the bean's own type puts the more cell and the service cells in separate recycling
        // pools, although every type inflates the same layout.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved here for onBindViewHolder and the click handler; both run only on holders created
        // after this line.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_used_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyServiceBean bean = data.get(position);
        // The more cell returns early, and its status label is hidden so a recycled holder that
        // showed a label drops it.
        if (bean.getType() == MORE) {
            GlideUtil.loadDrawable(holder.servcieIcon, R.drawable.edu_service_more);
            holder.servcieName.setText(R.string.edu_service_more);
            holder.status.setVisibility(View.GONE);
            return;
        }
        ServiceInfoBean info = bean.getServiceInfoVO();
        GlideUtil.circleService(holder.servcieIcon, context, info.getServiceIcon());
        holder.servcieName.setText(info.getServiceName());
        // A label needs both hasLabel equal to 1 and a non-null shelf label. Otherwise the view is
        // hidden again, because a recycled holder may still have it visible.
        if (info.getHasLabel() == 1 && info.getShelfLabel() != null) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(info.getShelfLabel().getName());
        } else {
            holder.status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView servcieIcon;
        TextView servcieName;
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            servcieIcon = itemView.findViewById(R.id.servcieIcon);
            servcieName = itemView.findViewById(R.id.servcieName);
            status = itemView.findViewById(R.id.status);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A holder that is being removed or laid out again has no position, and indexing
                // data with it would fail.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MyServiceBean bean = data.get(position);
                if (bean.getType() == MORE) {
                    context.startActivity(new Intent(context, AppHallActivity.class));
                } else {
                    // Each tap builds a fresh ServiceCheckUtil with this adapter's context and the
                    // manager from the constructor.
                    new ServiceCheckUtil(context, manager).checkService(bean.getServiceInfoVO());
                }
            });
        }
    }
}

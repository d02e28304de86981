/*
 * Shows services as rows with a round icon, a name and an optional label. init replaces the whole
 * list. Tapping a row hands that service to a new ServiceCheckUtil together with the context and
 * the FragmentManager given at construction.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.service.ServiceCheckUtil;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.http.bean.ShelfLabelBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {

    /**
     * init copies the given items here, so later changes to the caller's list do not reach the
     * rows until init runs again.
     */
    private List<ServiceInfoBean> data = new ArrayList<>();
    private Context mContext;
    private FragmentManager manager;

    public ServiceListAdapter(FragmentManager manager){
        this.manager = manager;
    }

    public void init(List<ServiceInfoBean> list){
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set only here, from the parent. Binding and click handling both read it
        // afterwards.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_used_service, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideUtil.circleService(holder.servcieIcon,mContext,data.get(position).getServiceIcon());
        holder.servcieName.setText(data.get(position).getServiceName());
        // A label is shown only when hasLabel is 1 and the service carries one.
        if (data.get(position).getHasLabel() == 1 && data.get(position).getShelfLabel() != null){
            holder.status.setVisibility(View.VISIBLE);
            ShelfLabelBean bean = data.get(position).getShelfLabel();
            holder.status.setText(bean.getName());
        }else{
            // The label is hidden again explicitly because a recycled holder may still show the
            // previous row's label.
            holder.status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.servcieIcon)
        ImageView servcieIcon;
        @BindView(R.id.servcieName)
        TextView servcieName;
        @BindView(R.id.status)
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Each click creates a new ServiceCheckUtil. A -1 position or any exception from the
            // check is caught and shown as a data-exception toast.
            itemView.setOnClickListener(v -> {
                try {
                    ServiceInfoBean infoBean = data.get(getAdapterPosition());
                    ServiceCheckUtil util = new ServiceCheckUtil(mContext,manager);
                    util.checkService(infoBean);
                }catch (Exception e){
                    ToastUtil.show(R.string.data_exception);
                }
            });
        }
    }
}

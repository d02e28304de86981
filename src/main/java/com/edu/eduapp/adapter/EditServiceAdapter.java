/*
 * Shows the services on an edit screen, one row each, with an add or a delete icon depending on
 * whether the service is already among the user's own services. init replaces the service rows.
 * setMyService swaps the own-service list without redrawing, while upDataStatus swaps it and asks
 * every row for a partial rebind with the STATUS payload, so only icons and add flags are
 * recomputed. A row click reads the add flag set during the last bind and hands the service to the
 * EditLisenter to add or remove.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EditServiceAdapter extends RecyclerView.Adapter<EditServiceAdapter.ViewHolder> {
    /**
     * Filled only through init, which copies the given elements into this list rather than keeping
     * the caller's list.
     */
    private List<ServiceInfoBean> data = new ArrayList<>();
    private List<MyServiceBean> myService = new ArrayList<>();
    private Context mContext;
    private EditLisenter lisenter;
    /**
     * Payload sent by upDataStatus; the three-argument bind only recomputes icons when it sees
     * this value.
     */
    public static final String STATUS = "status";

    public void init(List<ServiceInfoBean> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * No notify call, so rows already on screen keep their old icons until they are bound again.
     */
    void setMyService(List<MyServiceBean> myService) {
        this.myService = myService;
    }

    void upDataStatus(List<MyServiceBean> newData) {
        this.myService = newData;
        // The range covers every row, and the payload routes each rebind through the payload
        // overload instead of a full bind.
        notifyItemRangeChanged(0, data.size(), STATUS);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here because the bind step needs it for the icon loader.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_service_list_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceInfoBean data = this.data.get(position);
        // Resets the flag to "add" before scanning, so a service that left myService turns back
        // into an add row. For example, if a myService entry with type 5 holds service info whose
        // id equals this row's id, the loop switches the icon to delete and the flag to false.
        data.setAdd(true);
        holder.editStatus.setImageResource(R.drawable.edu_service_add);
        for (MyServiceBean bean : myService) {
            // Entries of type 100 or 200 are skipped without reading their service info.
            if (bean.getType() != 100 && bean.getType() != 200) {
                ServiceInfoBean info = bean.getServiceInfoVO();
                // Expects the entry's service info and its id to be non-null; a null here throws.
                if (info.getId().equals(data.getId())) {
                    //如果是我常用的服务，设置行添加为删除，设置删除按钮，改变添加属性为false
                    holder.editStatus.setImageResource(R.drawable.edu_service_delete);
                    data.setAdd(false);
                }
            }
        }
        GlideUtil.circleService(holder.servcieIcon, mContext, data.getServiceIcon());
        holder.servcieName.setText(data.getServiceName());
        //判断是否有状态标签，做对应的处理
        if (data.getHasLabel() == 1 && data.getShelfLabel() != null) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(data.getShelfLabel().getName());
        } else {
            holder.status.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, the super call falls back to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read, and it is assumed to be a String.
            String payload = (String) payloads.get(0);
            // Any other payload leaves the row unchanged.
            if (STATUS.equals(payload)) {
                //刷新列表
                ServiceInfoBean data = this.data.get(position);
                data.setAdd(true);
                holder.editStatus.setImageResource(R.drawable.edu_service_add);
                for (MyServiceBean bean : myService) {
                    if (bean.getType() != 100 && bean.getType() != 200) {
                        ServiceInfoBean info = bean.getServiceInfoVO();
                        if (info.getId().equals(data.getId())) {
                            //如果是我常用的服务，设置行添加为删除，设置删除按钮，改变添加属性为false
                            holder.editStatus.setImageResource(R.drawable.edu_service_delete);
                            data.setAdd(false);
                        }
                    }
                }
            }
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
        @BindView(R.id.editStatus)
        ImageView editStatus;
        @BindView(R.id.status)
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                try {
                    // getAdapterPosition can be -1 while the list is changing. That, or an unset
                    // listener, makes this block throw, and the catch then shows a data-exception
                    // toast.
                    ServiceInfoBean info = data.get(getAdapterPosition());
                    // The flag comes from the most recent bind of this row, so it matches the icon
                    // the user saw.
                    if (info.isAdd()) {
                        //根据isAdd()方法判断是增加还是删除
                        lisenter.addMyService(info);
                    } else {
                        lisenter.deleteMyService(info);
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_exception);
                    Log.d("删除增加数据", "ViewHolder: " + e.getMessage());
                }
            });
        }
    }

    /**
     * Must be set before rows are clicked; otherwise every click ends in the catch block's toast.
     */
    public void setEditLisenter(EditLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface EditLisenter {
        void addMyService(ServiceInfoBean myServiceInfo);

        void deleteMyService(ServiceInfoBean myServiceInfo);
    }
}

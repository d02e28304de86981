/*
 * Lists the user's services in a RecyclerView, and each bean's type picks the row layout. Type 0
 * is a service row with an icon, a name and an optional label, 100 is a second fixed layout, and
 * any other value shows a no-data layout. init replaces the rows with a copy of the given list.
 * Tapping a service row hands its service info to ServiceCheckUtil, which is built with the
 * adapter's context and fragment manager.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.service.ServiceCheckUtil;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.http.bean.ShelfLabelBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyServiceBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private FragmentManager manager;
    /**
     * Starts as the constructor's context and is overwritten by each parent context in
     * onCreateViewHolder; Glide and ServiceCheckUtil use whichever was set last.
     */
    private Context mContext;
    private EditLisenter lisenter;

    public MyServiceListAdapter(FragmentManager manager, Context context) {
        this.manager = manager;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter until
     * init is called again.
     */
    public void init(List<MyServiceBean> myServiceList) {
        this.data.clear();
        data.addAll(myServiceList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the view type unchanged, so onCreateViewHolder must handle every
        // value in use; for example, type 5 falls through to the no-data layout.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == 0) {
            return new ViewHolder(inflater.inflate(R.layout.item_used_service, parent, false));
        } else if (viewType == 100) {
            // Types other than 0 get an anonymous holder with no bound fields, so onBindViewHolder
            // leaves those rows exactly as inflated.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_used_service_ps, parent, false)) {
            };
        } else {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_my_service_no_data, parent, false)) {
            };
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Every type-0 bean needs non-null service info, because binding reads it without
            // checks.
            GlideUtil.circleService(viewHolder.servcieIcon, mContext,
                    data.get(position).getServiceInfoVO().getServiceIcon());
            viewHolder.servcieName.setText(data.get(position).getServiceInfoVO().getServiceName());
            // A label is shown only when hasLabel is 1 and the service carries one.
            if (data.get(position).getServiceInfoVO().getHasLabel()==1 && data.get(position).getServiceInfoVO().getShelfLabel() != null) {
                viewHolder.status.setVisibility(View.VISIBLE);
                ShelfLabelBean shelfLabel = data.get(position).getServiceInfoVO().getShelfLabel();
                viewHolder.status.setText(shelfLabel.getName());
            } else {
                viewHolder.status.setVisibility(View.GONE);
            }
        }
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
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                try {
                    // The position is looked up at click time; an invalid position or missing
                    // service info throws, and the catch turns that into a data-error toast.
                    ServiceInfoBean serviceInfoVO = MyServiceListAdapter.this.data.get(getAdapterPosition()).getServiceInfoVO();
                    // A new checker is built on every click, with the fragment manager given to
                    // the constructor.
                    ServiceCheckUtil checkUtil = new ServiceCheckUtil(mContext, manager);
                    checkUtil.checkService(serviceInfoVO);
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_exception);
                }
            });
        }
    }

    public interface EditLisenter {
        void deleteService(int position);
    }

    public void setEditLisenter(EditLisenter lisenter) {
        this.lisenter = lisenter;
    }
}

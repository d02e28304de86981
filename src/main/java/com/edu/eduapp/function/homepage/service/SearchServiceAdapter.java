/*
 * Shows service search results, or a single placeholder row, in a RecyclerView. Each
 * ServiceInfoBean carries a type that is also its view type: EMPTY gives the voice-search prompt
 * row, NO_SEARCH gives the no-result row, and any other value gives a service row. setEmpty
 * replaces the rows with one placeholder bean, while initData swaps in the server's list. Tapping
 * a service row hands its bean to ServiceCheckUtil for handling.
 */
package com.edu.eduapp.function.homepage.service;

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
import com.edu.eduapp.adapter.EmptyHolder;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.voice.VoiceTouch;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These type codes are read back through getItemViewType. Any bean type other than EMPTY or
     * NO_SEARCH builds a service row.
     */
    public static final int EMPTY = -2000;
    public static final int NO_SEARCH = -3000;
    public static final int CONTENT = -1000;
    private List<ServiceInfoBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private FragmentManager manager;
    private VoiceLisenter voiceLisenter;

    public SearchServiceAdapter(Context context, FragmentManager manager) {
        this.manager = manager;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void initData(List<ServiceInfoBean> data) {
        // The adapter keeps the given list itself, so a later setEmpty clears that same list in
        // place.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEmpty(int type) {
        data.clear();
        // A bean with no service fields stands in for the placeholder; only its type is used, to
        // pick the layout.
        ServiceInfoBean bean = new ServiceInfoBean();
        bean.setType(type);
        data.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NO_SEARCH) {
            return new EmptyHolder(inflater.inflate(R.layout.empty_no_data_layout, parent, false));
        } else if (viewType == EMPTY) {
            return new VoiceHolder(inflater.inflate(R.layout.empty_voice_search_layout, parent, false));
        } else {
            return new ServiceHolder(inflater.inflate(R.layout.item_search_service_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceHolder) {
            // The position indexes data directly, because each bean is exactly one row.
            ServiceInfoBean bean = data.get(position);
            ServiceHolder serviceHolder = (ServiceHolder) holder;
            GlideUtil.circleService(serviceHolder.servcieIcon, context, bean.getServiceIcon());
            serviceHolder.servcieName.setText(bean.getServiceName());
            // The label shows only when hasLabel is 1 and a label object exists. Otherwise the
            // view is hidden, which also resets a recycled row that showed a label before.
            if (bean.getHasLabel() == 1 && bean.getShelfLabel() != null) {
                serviceHolder.status.setVisibility(View.VISIBLE);
                serviceHolder.status.setText(bean.getShelfLabel().getName());
            } else {
                serviceHolder.status.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).Tips.setText(R.string.no_history_result);
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    class VoiceHolder extends RecyclerView.ViewHolder {

        VoiceHolder(View itemView) {
            super(itemView);
            // Touches anywhere on the prompt row go to VoiceTouch. The row needs no work in
            // onBindViewHolder.
            itemView.setOnTouchListener(new VoiceTouch(context));
        }
    }

    class ServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.servcieIcon)
        ImageView servcieIcon;
        @BindView(R.id.servcieName)
        TextView servcieName;
        @BindView(R.id.status)
        TextView status;

        public ServiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the row is detached or the data has
                // just been reset. A tap at that moment is ignored instead of indexing data with
                // -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ServiceInfoBean bean = data.get(getAdapterPosition());
                // A new checker is made for each tap, using the adapter's context and fragment
                // manager.
                ServiceCheckUtil checkUtil = new ServiceCheckUtil(context, manager);
                checkUtil.checkService(bean);
            });
        }
    }

    public interface VoiceLisenter {
        void openVoice(View view);
    }

    public void setVoiceLisenter(VoiceLisenter voiceLisenter) {
        this.voiceLisenter = voiceLisenter;
    }
}

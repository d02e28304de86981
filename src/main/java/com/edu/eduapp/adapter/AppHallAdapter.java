/*
 * Builds the service hall list. Row 0 is always a header holding the user's own services in a
 * nested five-column grid, and each later row is a category with its own nested grid of services.
 * initData rebuilds the category list behind a blank bean at index 0, while initMyService replaces
 * the header's list and rebinds only row 0. Both nested adapters share the FragmentManager passed
 * in, and the header's span lookup reads the same myService list that binding hands to
 * MyServiceListAdapter.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.service.AppHallActivity;
import com.edu.eduapp.http.bean.AllServiceBean;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Index 0 holds a blank bean that only occupies the header slot, so category i of a server
     * list sits at position i + 1.
     */
    private List<AllServiceBean> data = new ArrayList<>();
    private List<MyServiceBean> myService = new ArrayList<>();
    private FragmentManager manager;
    private Context context;
    public AppHallAdapter(Context context,FragmentManager manager) {
        this.manager = manager;
        this.context =context;
        data.add(0, new AllServiceBean());
        inflater = LayoutInflater.from(context);
    }

    public void initData(List<AllServiceBean> data) {
        // A null or empty list yields two rows: the header and a bean with view type 200, which
        // onCreateViewHolder maps to the no-data layout.
        if (data == null || data.size() == 0) {
            this.data.clear();
            this.data.add(0, new AllServiceBean());
            AllServiceBean bean = new AllServiceBean();
            bean.setViewType(200);
            this.data.add(bean);
            notifyDataSetChanged();
        } else {
            this.data.clear();
            this.data.add(0, new AllServiceBean());
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void initMyService(List<MyServiceBean> myService) {
        this.myService.clear();
        // A null list leaves a single entry of type 200, and the header's span lookup gives it all
        // 5 columns.
        if (myService == null) {
            MyServiceBean bean = new MyServiceBean();
            bean.setType(200);
            this.myService.add(bean);
            notifyItemChanged(0);
            return;
        }
        // When the list reaches AppHallActivity.MAX entries and UserSPUtil.notLogin is false, a
        // type-100 bean is inserted at index MAX of the caller's own list, so that list changes
        // too. Like any non-zero type, that entry spans the full row.
        if (myService.size() >= AppHallActivity.MAX && !UserSPUtil.notLogin(context)) {
            MyServiceBean myServiceBean = new MyServiceBean();
            myServiceBean.setType(100);
            myService.add(AppHallActivity.MAX, myServiceBean);
        }
        this.myService.addAll(myService);
        notifyItemChanged(0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 1 get the header and category layouts. Any other value, such as 200 from
        // initData, falls to the no-data row, which binds nothing.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_all_service_my_list, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_all_service_list, parent, false);
            return new ServiceHolder(view);
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_all_service_no_data, parent, false)){};
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.titleName.setText(R.string.edu_my_service);
            header.myAdapter.init(myService);
        }
        if (holder instanceof ServiceHolder) {
            ServiceHolder serviceHolder = (ServiceHolder) holder;
            AllServiceBean serviceBean = data.get(position);
            serviceHolder.titleName.setText(serviceBean.getName());
            serviceHolder.adapter.init(serviceBean.getServiceInfo());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is forced to the header type, whatever bean is stored there.
        if (position == 0) return 0;
        return data.get(position).getViewType();
    }

    class ServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleName)
        TextView titleName;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;
        ServiceListAdapter adapter;

        ServiceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            recyclerview.setLayoutManager(new GridLayoutManager(context, 5));
            adapter = new ServiceListAdapter(manager);
            recyclerview.setAdapter(adapter);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleName)
        TextView titleName;
        @BindView(R.id.recyclerview)
        MaxHeightRecyclerView recyclerview;
        MyServiceListAdapter myAdapter;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            GridLayoutManager manager = new GridLayoutManager(context, 5);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type;
                    // Any failure reading the entry, such as an index past the end of myService,
                    // falls back to a single column.
                    try {
                        type = myService.get(position).getType();
                    } catch (Exception e) {
                        return 1;
                    }
                    // Type 0 entries are ordinary service cells of one column each. Every other
                    // type fills all five columns, for example the type-200 and type-100 entries
                    // set in initMyService.
                    if (type == 0) return 1;
                    return 5;
                }
            });
            recyclerview.setLayoutManager(manager);
            myAdapter = new MyServiceListAdapter(AppHallAdapter.this.manager, context);
            recyclerview.setAdapter(myAdapter);
        }
    }
}

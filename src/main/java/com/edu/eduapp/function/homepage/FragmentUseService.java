/*
 * Shows one page of services in a five-column grid. When the view is created, it fills a
 * UsedServiceAdapter from the list stored under the "useService" argument; refreshData can later
 * replace that list.
 */
package com.edu.eduapp.function.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.UsedServiceAdapter;
import com.edu.eduapp.http.bean.MyServiceBean;

import java.util.List;

public class FragmentUseService extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private UsedServiceAdapter serviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_service, container, false);
        // Binding must happen before recyclerView is used below; the unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, view);

        // Five columns means a full ten-item page from FragmentUseAdapter fills two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 5);
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        serviceAdapter = new UsedServiceAdapter(getFragmentManager());
        recyclerView.setAdapter(serviceAdapter);

        // Requires arguments that hold a serializable list under "useService", as
        // FragmentUseAdapter supplies; with no arguments this line throws.
        List<MyServiceBean> useService = (List<MyServiceBean>) getArguments().getSerializable("useService");
        serviceAdapter.initData(useService);
        return view;
    }

    public void refreshData(List<MyServiceBean> useService) {
        // Before onCreateView has run there is no adapter yet, so the call is ignored.
        if (serviceAdapter != null) {
            serviceAdapter.initData(useService);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
}

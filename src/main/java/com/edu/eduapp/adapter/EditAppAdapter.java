/*
 * Runs the edit screen of my services as an outer list. Row 0 holds a five-column grid of my
 * services (MineAdapter), and every later row holds a five-column grid of one hall group
 * (EditServiceAdapter). All grids work from the myService list: group grids add or remove through
 * addMyService and deleteMyService, a tap in MineAdapter removes through deleteMyService, and
 * drags move entries through Drag. Each add or remove calls changed, which redraws my services and
 * sends the STATUS payload to the group rows so they refresh their badges. getServiceData then
 * reads the ids in the current order.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.AllServiceBean;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit screen of my services. Row 0 is my services (a tap removes one, a drag reorders them),
 * the other rows are the hall's groups, whose services carry an add or a remove badge
 * (EditServiceAdapter). getServiceData gives my services' ids in their order, to save.
 */
public class EditAppAdapter extends RecyclerView.Adapter<EditAppAdapter.GroupHolder> implements EditServiceAdapter.EditLisenter {
    private static final int MINE = 0;
    private static final int GROUP = 1;
    private final Context context;
    /**
     * The working list of my services, in display order. MineAdapter binds from it directly, and
     * drag, add and remove all change it in place.
     */
    private final List<MyServiceBean> myService = new ArrayList<>();
    /**
     * Group i is shown at outer row i + 1, because row 0 is taken by my services.
     */
    private final List<AllServiceBean> groups = new ArrayList<>();
    /**
     * A single instance, set on whichever holder is created for row 0, so changed and Drag can
     * notify it without finding that holder.
     */
    private final MineAdapter mineAdapter = new MineAdapter();

    /** Keeps the drag helper of the my-services grid. */
    public interface OnDragVHListener {
    }

    /** A service of my services was dragged from one place to another. */
    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    public EditAppAdapter(Context context) {
        this.context = context;
    }

    /** My services as the hall shows them: only the service cells (type 0) are kept. */
    public void initMyService(List<MyServiceBean> list) {
        myService.clear();
        if (list != null) {
            for (MyServiceBean bean : list) {
                // Other types and entries without service info are dropped, so every entry loaded
                // here has the service info whose id getServiceData and deleteMyService read.
                if (bean.getType() == 0 && bean.getServiceInfoVO() != null) {
                    myService.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void initData(List<AllServiceBean> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<String> getServiceData() {
        List<String> ids = new ArrayList<>();
        for (MyServiceBean bean : myService) {
            ids.add(bean.getServiceInfoVO().getId());
        }
        return ids;
    }

    @Override
    public void addMyService(ServiceInfoBean info) {
        MyServiceBean bean = new MyServiceBean();
        bean.setServiceInfoVO(info);
        // Appended at the end; an id already in the list is added again, not skipped.
        myService.add(bean);
        changed();
    }

    @Override
    public void deleteMyService(ServiceInfoBean info) {
        // Only the first entry with a matching id is removed. When none matches, the list stays as
        // it is, but changed still runs.
        for (int i = 0; i < myService.size(); i++) {
            if (myService.get(i).getServiceInfoVO().getId().equals(info.getId())) {
                myService.remove(i);
                break;
            }
        }
        changed();
    }

    /** Moves a dragged service of my services to where it was dropped. */
    private class Drag implements OnDragVHListener, OnItemMoveListener {
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // remove returns the moved entry, which is put back at the target index. For example,
            // moving from 0 to 2 on [A, B, C] gives [B, C, A], which matches what
            // notifyItemMoved(0, 2) tells the grid.
            myService.add(toPosition, myService.remove(fromPosition));
            mineAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /** My services changed: the grid shows them, and the groups' badges follow. */
    private void changed() {
        mineAdapter.notifyDataSetChanged();
        // Group rows start at 1 and number groups.size(). The STATUS payload routes them to the
        // payload branch of onBindViewHolder, which only refreshes badges instead of rebinding the
        // whole grid.
        notifyItemRangeChanged(1, groups.size(), EditServiceAdapter.STATUS);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? MINE : GROUP;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_service_list, parent, false);
        return new GroupHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        if (position == 0) {
            holder.titleName.setText(R.string.edu_my_service);
            return;
        }
        AllServiceBean group = groups.get(position - 1);
        holder.titleName.setText(group.getName());
        holder.adapter.setMyService(myService);
        // A group with a null service list gets an empty list, so the grid's init never receives
        // null.
        holder.adapter.init(group.getServiceInfo() == null ? new ArrayList<>() : group.getServiceInfo());
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position, @NonNull List<Object> payloads) {
        // A full bind is needed when there is no payload, and also for row 0, whose holder has no
        // EditServiceAdapter; the full bind of row 0 only sets the title.
        if (payloads.isEmpty() || holder.adapter == null) {
            onBindViewHolder(holder, position);
        } else {
            holder.adapter.upDataStatus(myService);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size() + 1;
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        TextView titleName;
        RecyclerView recyclerview;
        EditServiceAdapter adapter;

        GroupHolder(View itemView, int viewType) {
            super(itemView);
            titleName = itemView.findViewById(R.id.titleName);
            recyclerview = itemView.findViewById(R.id.recyclerview);
            recyclerview.setLayoutManager(new GridLayoutManager(context, 5));
            // The view type fixes the inner adapter once, at creation. The MINE holder gets the
            // shared mineAdapter and a drag helper, and each group holder gets its own
            // EditServiceAdapter that reports back to this class.
            if (viewType == MINE) {
                recyclerview.setAdapter(mineAdapter);
                Drag drag = new Drag();
                new ItemTouchHelper(new ItemDragHelperCallback(drag, drag)).attachToRecyclerView(recyclerview);
            } else {
                adapter = new EditServiceAdapter();
                adapter.setEditLisenter(EditAppAdapter.this);
                recyclerview.setAdapter(adapter);
            }
        }
    }

    /** My services, each with its remove badge. */
    class MineAdapter extends RecyclerView.Adapter<MineAdapter.MineHolder> {

        @NonNull
        @Override
        public MineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MineHolder(LayoutInflater.from(context).inflate(R.layout.item_all_service_list_edit, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MineHolder holder, int position) {
            ServiceInfoBean info = myService.get(position).getServiceInfoVO();
            GlideUtil.circleService(holder.servcieIcon, context, info.getServiceIcon());
            holder.servcieName.setText(info.getServiceName());
            holder.editStatus.setImageResource(R.drawable.edu_service_delete);
            // The label shows only when hasLabel is 1 and a shelf label exists. Otherwise it is
            // hidden, so a recycled cell keeps no old label.
            if (info.getHasLabel() == 1 && info.getShelfLabel() != null) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(info.getShelfLabel().getName());
            } else {
                holder.status.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return myService.size();
        }

        class MineHolder extends RecyclerView.ViewHolder {
            ImageView servcieIcon;
            TextView servcieName;
            ImageView editStatus;
            TextView status;

            MineHolder(View itemView) {
                super(itemView);
                servcieIcon = itemView.findViewById(R.id.servcieIcon);
                servcieName = itemView.findViewById(R.id.servcieName);
                editStatus = itemView.findViewById(R.id.editStatus);
                status = itemView.findViewById(R.id.status);
                itemView.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    // A NO_POSITION tap, such as one during a layout change, is ignored rather
                    // than used as a list index.
                    if (position != RecyclerView.NO_POSITION) {
                        deleteMyService(myService.get(position).getServiceInfoVO());
                    }
                });
            }
        }
    }
}

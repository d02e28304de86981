/*
 * Shows a list of emergency contacts in a RecyclerView, or a single placeholder row with a tip
 * text once setEmpty is called. Each row's view type comes from its bean's getType, so a bean
 * whose type equals EmptyType (1) gets the empty layout and any other bean gets the contact
 * layout. Tapping a row's delete icon opens a NoTitleDialog, and its right-hand action passes the
 * bean to the deleteLisenter set through setDeleteLisenter. Tapping elsewhere on the row opens
 * AddSetCActivity with that bean.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.function.homepage.personal.AddSetCActivity;
import com.edu.eduapp.http.bean.emergencyBean;

import java.util.ArrayList;
import java.util.List;

public class contactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<emergencyBean> data=new ArrayList<>();
    private FragmentManager manager;
    /**
     * Set from the parent in onCreateViewHolder; the holders' click handlers read it to load
     * strings and build intents.
     */
    private Context context;
    /**
     * View type of the placeholder row that setEmpty inserts; onCreateViewHolder matches on it to
     * choose the empty layout.
     */
    private final int EmptyType=1;
    /**
     * Text for the placeholder row, read only when an EmptyHolder is bound.
     */
    private String tips;
    public contactAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Replaces the list contents; the adapter keeps its own list, so the caller's list is never
     * cleared here or by setEmpty.
     */
    public void initData(List<emergencyBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        if (viewType==EmptyType){
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout,parent,false));
        }
        return new contactHolder(LayoutInflater.from(context).inflate(R.layout.item_urgent_contact__layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof contactHolder){
            contactHolder contactHolder= (contactHolder) holder;
            emergencyBean bean=data.get(position);
            contactHolder.relationship.setText(bean.getRelationshipName());
            // The name's padding and the label's negative margin depend on the label's measured
            // width, which is known only after layout, so the work waits for a global layout pass.
            // Example: a 120 px label gives the name a right padding of 130 and the label a left
            // margin of -120.
            contactHolder.relationship.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes the adjustment run once per bind
                            // instead of on every later layout pass.
                            contactHolder.relationship.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int width=contactHolder.relationship.getWidth();
                            contactHolder.name.setPadding(0,0,width+10,0);
                            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) contactHolder.relationship.getLayoutParams();
                            params.setMargins(-width,0,0,0);
                            contactHolder.relationship.setLayoutParams(params);
                            // The name text is applied inside the callback, after the padding and
                            // margin are set.
                            contactHolder.name.setText(bean.getName());
                        }
                    });
            contactHolder.tel.setText(bean.getTel());
        }else if (holder instanceof EmptyHolder){
            EmptyHolder emptyHolder= (EmptyHolder) holder;
            emptyHolder.Tips.setText(tips);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from each bean, so contact beans need a type other than EmptyType to
        // get the contact layout.
        return data.get(position).getType();
    }

    /**
     * Replaces every row with one placeholder bean of EmptyType and stores tips for it.
     * getItemCount then returns 1, so the empty state is itself a row.
     */
    public void setEmpty(String tips) {
        this.tips=tips;
        data.clear();
        emergencyBean bean=new emergencyBean();
        bean.setType(EmptyType);
        data.add(0,bean);
        notifyDataSetChanged();
    }

    public void setDeleteLisenter(deleteLisenter lisenter) {
        this.lisenter=lisenter;
    }

    public  class contactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.relationship)
        TextView relationship;

        @BindView(R.id.tel)
        TextView tel;

        @BindView(R.id.delete)
        ImageView delete;
        contactHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            delete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores clicks that arrive while the holder has no adapter position, such as during
            // a removal animation.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (view.getId() == R.id.delete){
                NoTitleDialog dialog=new NoTitleDialog();
                Bundle bundle=new Bundle();
                bundle.putString("text",context.getString(R.string.edu_is_delete_contact));
                dialog.setArguments(bundle);
                dialog.show(manager,"dialog");
                // The bean is looked up again when the dialog's right action runs, using the
                // adapter position at that moment.
                dialog.setRightLisenter(() -> lisenter.delete(data.get(getAdapterPosition())));

            }else {
                Intent intent=new Intent(context, AddSetCActivity.class);
                // Opens AddSetCActivity with type 0, and the clicked bean is sent inside a nested
                // Bundle under "emergency".
                intent.putExtra("type",0);
                Bundle bundle=new Bundle();
                bundle.putSerializable("emergency",data.get(getAdapterPosition()));
                intent.putExtra("emergency",bundle);
                context.startActivity(intent);
            }
        }
    }
    /**
     * Receives the bean the user confirmed for deletion; the adapter does not remove the row
     * itself.
     */
    private deleteLisenter lisenter;
    public interface deleteLisenter{
        void delete(emergencyBean emergency);

    }
}

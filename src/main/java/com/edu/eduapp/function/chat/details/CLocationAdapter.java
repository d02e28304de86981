/*
 * Lists location entries in a RecyclerView, with each row showing a name, a detail line and a
 * check mark for the selected entry. The owner fills the list with initData or addData, sets a
 * listener that hears every row tap, and reads the checked entry back with sendLocation. With the
 * default use type of 0, a tap leaves exactly one entry checked; any other type leaves the checks
 * as they are and only notifies the listener.
 */
package com.edu.eduapp.function.chat.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

public class CLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<JsonBean> jsonList = new ArrayList<>();
    private Context context;
    private AdapterLisenter listener;
    /**
     * A value of 0 makes a row tap move the single check mark; any other value makes taps only
     * report to the listener.
     */
    private int useType = 0;


    public CLocationAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setType(int type) {
        this.useType = type;
    }


    /**
     * Replaces the whole list with the given entries, held in this adapter's own list, so later
     * adds or removes on the caller's list do not show here.
     */
    public void initData(List<JsonBean> jsonBeanList) {
        this.jsonList.clear();
        this.jsonList.addAll(jsonBeanList);
        notifyDataSetChanged();
    }

    public void addData(List<JsonBean> jsonBeanList) {
        this.jsonList.addAll(jsonBeanList);
        notifyDataSetChanged();
    }

    public void clear() {
        this.jsonList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationHolder(inflater.inflate(R.layout.chat_location_list_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationHolder) {
            JsonBean jsonBean = jsonList.get(position);
            LocationHolder viewHolder = (LocationHolder) holder;
            viewHolder.locationName.setText(jsonBean.getName());
            viewHolder.locationDetails.setText(jsonBean.getNickName());
            if (jsonBean.isCheck()) {
                viewHolder.select.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // entry is checked.
                viewHolder.select.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return jsonList.size();
    }

    class LocationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.locationName)
        TextView locationName;
        @BindView(R.id.locationDetails)
        TextView locationDetails;
        @BindView(R.id.select)
        ImageView select;

        LocationHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The listener hears the tap before any check mark changes, so it must already be set. In
         * the default mode it therefore sees the tapped entry before that entry becomes checked.
         */
        @OnClick(R.id.item)
        public void onClick(View view) {
            listener.selectLocation(jsonList.get(getAdapterPosition()));
            if (useType != 0) {
                return;
            }
            // Clearing every entry first means that a tap on the third entry leaves only the third
            // checked, even if the first was checked before.
            for (JsonBean json : jsonList) {
                json.setCheck(false);
            }
            jsonList.get(getAdapterPosition()).setCheck(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first checked entry, or null when no entry is checked.
     */
    public JsonBean sendLocation() {
        for (JsonBean json : jsonList) {
            if (json.isCheck()) {
                return json;
            }
        }
        return null;
    }

    public void setAdapterListener(AdapterLisenter listener) {
        this.listener = listener;
    }

    public interface AdapterLisenter {
        void selectLocation(JsonBean location);
    }

}

/*
 * Lists the groups of an app-details response and picks a row layout from each group's type. Type
 * 1 gets a text row with icon, key and value. Every other type gets a link row with icon and key,
 * and tapping that row opens WebViewActivity with the key as title and the value as URL. The data
 * list is kept by reference, so changes the caller makes show only after it notifies the adapter.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.AppDetailsBean;
import com.edu.eduapp.utils.GlideUtil;

import java.util.List;

public class AppDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppDetailsBean.GroupBean> data;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created.
     * Binding and the click handler rely on it being set by then.
     */
    private Context context;

    public AppDetailsAdapter(List<AppDetailsBean.GroupBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Any view type other than 1, such as 0 or 2, falls through to the link layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_details_1, parent, false);
            return new textHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_details_2, parent, false);
            return new htmlHolder(view);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof textHolder) {
            textHolder textHolder = (textHolder) holder;
            GlideUtil.loadPicture(textHolder.picture, context, data.get(position).getPhoto());
            textHolder.name.setText(data.get(position).getKey());
            textHolder.content.setText(data.get(position).getValue());
        }
        // The two holder types are separate classes, so at most one of these branches runs for a
        // row.
        if (holder instanceof htmlHolder) {
            htmlHolder htmlHolder = (htmlHolder) holder;
            GlideUtil.loadPicture(htmlHolder.picture, context, data.get(position).getPhoto());
            htmlHolder.name.setText(data.get(position).getKey());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The group's own type value drives onCreateViewHolder: a type of 1 yields textHolder, and
        // anything else yields htmlHolder.
        return data.get(position).getType();
    }

    public class textHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        TextView content;

        textHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class htmlHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.name)
        TextView name;

        htmlHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Reads the adapter position at click time, so rows stay correct after moves. A click
            // during a pending layout (NO_POSITION) does nothing.
            view.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", data.get(getAdapterPosition()).getKey());
                intent.putExtra("url", data.get(getAdapterPosition()).getValue());
                context.startActivity(intent);
            });
        }
    }
}

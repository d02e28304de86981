/*
 * Shows a list of picture paths as square tiles, plus one extra placeholder entry that renders as
 * an add tile while fewer than nine pictures are held. addData rebuilds the backing list and
 * appends the placeholder string. getData hands the list back with that placeholder removed, and
 * onBindViewHolder tells the two kinds apart by comparing each entry to it. Taps on tiles and
 * delete buttons go to the listener passed to setOnDeleteLisenter, with positions in the backing
 * list.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterPicture extends RecyclerView.Adapter<AdapterPicture.holder> {
    private Context context;
    private List<String> list = new ArrayList<>();
    private int width;
    private onDeleteListener listener;

    public AdapterPicture(int width) {
        this.width = width;
    }

    public void addData(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        // The placeholder is appended only below nine entries. With 8 paths the list holds 9
        // entries ending in the add tile; with 9 paths it holds exactly those 9 and no add tile.
        if (this.list.size() < 9) {
            this.list.add("添加图片");
        }
        notifyDataSetChanged();
    }

    public List<String> getData() {
        List<String> list = new ArrayList<>();
        for (String s : this.list) {
            if (!"添加图片".equals(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Counts the placeholder too, so it can be one more than getData().size().
     */
    public int getListSize() {
        return list.size();
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.alumni_picture_layout, parent, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Width and height both take the constructor's width, so every tile is a square of that
        // many pixels.
        layoutParams.height = layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        try {
            if (list.get(position).equals("添加图片")) {
                Glide.with(context).asDrawable().load(R.drawable.edu_alumni_add).into(holder.imageView);
                holder.delect.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(view -> listener.addPhoto());
            } else {
                GlideUtil.loadPicture(holder.imageView, context, list.get(position));
                holder.delect.setVisibility(View.VISIBLE);
                // The position is captured at bind time. Since addData calls notifyDataSetChanged,
                // every row is rebound and the captured positions match the new list.
                holder.delect.setOnClickListener(view -> listener.deletePosition(position));
                holder.imageView.setOnClickListener(view -> listener.editPhoto(position));
            }
        } catch (Exception e) {
            Log.d("AdapterPicture", "onBindViewHolder: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class holder extends RecyclerView.ViewHolder {
        private ImageView imageView, delect;

        public holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            delect = itemView.findViewById(R.id.delect);
        }
    }

    /**
     * A null argument is ignored and the earlier listener stays in place.
     */
    public void setOnDeleteLisenter(onDeleteListener lisenter) {
        if (lisenter != null)
            this.listener = lisenter;
    }

    public interface onDeleteListener {
        void deletePosition(int position);

        void editPhoto(int position);

        void addPhoto();
    }
}

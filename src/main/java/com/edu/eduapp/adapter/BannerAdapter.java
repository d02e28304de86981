/*
 * Feeds a banner carousel from a list of bannerBean items and maps every adapter position onto
 * that list by modulo. Each row loads the item's image URL with rounded corners, or its bundled
 * drawable when the URL is empty. The row is resized to the BannerData given to setData, if one
 * has been set. Tapping a row opens WebViewActivity with the item's title and detail URL, and does
 * nothing when that URL is empty.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.BannerData;
import com.edu.eduapp.http.bean.bannerBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Infinite banner. The item count is Integer.MAX_VALUE (0 with no banners), and each position
 * maps to data by modulo, so scrolling appears to wrap around.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.bannerHolder> {
    private Context context;
    private List<bannerBean> data = new ArrayList<>();
    private BannerData bannerData;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the size; rows already bound keep their layout until they are bound again.
     */
    public void setData(BannerData bannerData) {
        this.bannerData = bannerData;
    }

    public List<bannerBean> getData() {
        return data;
    }

    /**
     * Replaces the items. An empty list leaves no item to bind.
     */
    public void initBanner(List<bannerBean> data) {
        this.data.clear();
        // The items are copied into the adapter's own list, so later changes to the argument list
        // do not reach the adapter.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public bannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_banner_item, parent, false);
        return new bannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull bannerHolder holder, int position) {
        String url;
        int defaultImg;
        // The first branch gives the same item as the modulo one, since 0 % size is 0. With 3
        // banners, position 7 shows item 7 % 3 = 1.
        if (position == 0) {
            url = data.get(position).getImgUrl();
            defaultImg = data.get(position).getDrawable();
        } else {
            url = data.get(position % data.size()).getImgUrl();
            defaultImg = data.get(position % data.size()).getDrawable();
        }
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.loadingRound(holder.bannerImg, context, url, 15);
        } else {
            GlideUtil.loadBanner(holder.bannerImg, context, defaultImg, 15);
        }
        if (bannerData != null) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width and height are cast to int and replace the row's layout params outright.
            int width = (int) bannerData.getWidth();
            int height = (int) bannerData.getHeight();
            params.width = width;
            params.height = height;
            holder.viewGroup.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public class bannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView bannerImg;
        LinearLayout viewGroup;

        bannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerImg = itemView.findViewById(R.id.bannerImg);
            viewGroup = itemView.findViewById(R.id.viewGroup);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Returns early on an empty list, which also avoids a modulo by zero below.
            if (data.size() == 0) return;
            try {
                // If the row has no adapter position, getAdapterPosition returns -1 and -1 % size
                // stays -1. The lookup then throws, and the catch shows the data-exception toast.
                String url = data.get(getAdapterPosition() % data.size()).getDetailUrl();
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", data.get(getAdapterPosition() % data.size()).getTitle());
                intent.putExtra("url", url);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
                Log.d("cc", "onClick: " + e.getMessage());
            }
        }
    }
}

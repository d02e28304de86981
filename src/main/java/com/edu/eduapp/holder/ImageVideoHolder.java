/*
 * Holds the background image view and the video image view of one cell, for the adapter to fill
 * through the public fields.
 */
package com.edu.eduapp.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;

public class ImageVideoHolder extends RecyclerView.ViewHolder {
    public ImageView mIvBg ;
    public ImageView mIvVideo;
    public ImageVideoHolder(View itemView) {
        super(itemView);
        mIvBg = itemView.findViewById(R.id.iv);
        mIvVideo=itemView.findViewById(R.id.video_iv);
    }

}

/*
 * Holds a row view and its tips text view, looked up once by id when the holder is created.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public TextView Tips;

    public EmptyHolder(View itemView) {
        super(itemView);
        Tips = itemView.findViewById(R.id.Tips);
    }
}

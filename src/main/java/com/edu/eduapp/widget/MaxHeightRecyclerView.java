package com.edu.eduapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView no taller than half the screen; longer content scrolls inside it.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Half the display height in px: 1920 gives 960.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // AT_MOST caps the height but lets shorter content stay shorter; the parent's own height
        // spec is not used.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}

/*
 * Adds space to the left of the first item and to the right of the last item, so a run of
 * fixed-width cards can be centered on screen. The side inset is worked out once from the screen
 * width in dp at construction, and the context must be an Activity for the window lookup. Every
 * item also gets top and bottom margins through its layout params.
 */
package com.edu.eduapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeftPageVisibleWidth;
    private int mPageMargin = 0;

    public GalleryItemDecoration(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Screen width in dp, minus a 290 dp card and the page margin, halved. For example, 1080
        // px at density 3 is 360 dp; (360 - 290 - 0) / 2 gives 35 dp.
        mLeftPageVisibleWidth = (int) ((metrics.widthPixels / Resources.getSystem().getDisplayMetrics().density - 290 - mPageMargin) / 2);

    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        int left;
        int right;
        // Only the first item gets the large left inset and only the last gets the large right
        // one; all others use mPageMargin, which is 0 here.
        if (position == 0) {
            left = dpToPx(mLeftPageVisibleWidth);
        } else {
            left = dpToPx(mPageMargin);
        }
        if (position == count - 1) {
            right = dpToPx(mLeftPageVisibleWidth);
        } else {
            right = dpToPx(mPageMargin);
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The side values are converted to pixels, but the top 30 and bottom 60 are used as raw
        // pixels. The inset comes from margins, and outRect stays unchanged.
        layoutParams.setMargins(left, 30, right, 60);
        view.setLayoutParams(layoutParams);
    }

    private int dpToPx(int dp) {
        //这里简单做个计算，具体转换可以查看文档
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

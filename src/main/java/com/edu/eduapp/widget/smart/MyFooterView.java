/*
 * A load-more footer for the smart refresh layout. It inflates a layout holding a status text and
 * an animated GIF, showing the GIF while more data can load and the status text once the layout
 * reports there is no more data. Every constructor runs initView, so both child views exist before
 * setNoMoreData touches them. Drag, colour and state callbacks are left empty, so the footer does
 * not animate with the pull; only its visibility swap changes what it shows.
 */
package com.edu.eduapp.widget.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import pl.droidsonroids.gif.GifImageView;

public class MyFooterView extends LinearLayout implements RefreshFooter {
    /**
     * Text shown only in the no-more-data state; initView hides it on inflation.
     */
    private TextView status;
    /**
     * Loading animation, visible whenever the status text is hidden.
     */
    private GifImageView smartGif;

    /**
     * Each of the three constructors calls initView after super, so the footer works whether it is
     * created in code or from XML.
     */
    public MyFooterView(Context context) {
        super(context);
        initView(context);
    }

    public MyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the footer moves together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * Colours passed in by the refresh layout are ignored; the inflated layout keeps its own.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The two children are always swapped as a pair, so exactly one of them is visible;
        // returning true tells the layout the footer handled the no-more-data state itself.
        if (noMoreData) {
            status.setVisibility(View.VISIBLE);
            smartGif.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.GONE);
            smartGif.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means horizontal drags are not reported to this footer, which is why
        // onHorizontalDrag is empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * false: the layout opens the footer itself (its own animation) on an automatic load-more.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this
     * LinearLayout, so findViewById on this view finds them.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smart_view_footer_layout, this, true);
        status = findViewById(R.id.status);
        status.setVisibility(View.GONE);
        smartGif = findViewById(R.id.smartGif);
    }
}

package com.edu.eduapp.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.edu.eduapp.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures in a grid of up to nine square cells, three a row. Each entry is
 * "originalUrl-thumbUrl" (the thumbnail is the original's URL with "-thumb" in it); a cell shows
 * the thumbnail, and a tap hands the listener the cell's index, its thumbnail URL and the list of
 * all thumbnail URLs (an ArrayList; the picture viewer drops "-thumb" to show the originals).
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    public interface OnItemPictureClickListener {
        void onItemPictureClick(int index, String url, List<String> urlList, ImageView imageView);
    }

    private final ArrayList<String> thumbs = new ArrayList<>();
    private final int gap;
    private OnItemPictureClickListener listener;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 4dp in pixels. For example, density 3 gives 12px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    /** Shows the entries (the first nine); null or empty clears the grid. */
    public void setUrlList(List<String> urlList) {
        removeAllViews();
        thumbs.clear();
        if (urlList == null) {
            return;
        }
        for (String entry : urlList) {
            // Entries after the ninth are ignored.
            if (thumbs.size() == MAX) {
                break;
            }
            thumbs.add(thumb(entry));
        }
        for (int i = 0; i < thumbs.size(); i++) {
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index is copied to a final local so each cell's listener reports its own index.
            int index = i;
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener gets a copy of the list, so a later setUrlList that clears
                    // thumbs does not change the list the viewer already holds.
                    listener.onItemPictureClick(index, thumbs.get(index), new ArrayList<>(thumbs), cell);
                }
            });
            addView(cell);
            GlideUtil.loadPicture(cell, getContext(), thumbs.get(i));
        }
        requestLayout();
    }

    /** The thumbnail URL of "originalUrl-thumbUrl"; an entry that is one URL stands for itself. */
    static String thumb(String entry) {
        // Each '-' is tried as the cut, because URLs can contain '-' themselves. For
        // "a/p.jpg-a/p-thumb.jpg", the cut at 7 gives "a/p.jpg" and "a/p-thumb.jpg", which
        // matches. A leading '-' is never a cut.
        for (int cut = entry.indexOf('-'); cut > 0; cut = entry.indexOf('-', cut + 1)) {
            String original = entry.substring(0, cut);
            String thumb = entry.substring(cut + 1);
            if (thumb.replace("-thumb", "").equals(original)) {
                return thumb;
            }
        }
        return entry;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Three columns share the width left after padding and two gaps. For example, width 1080,
        // no padding and gap 12 give (1080 - 24) / 3 = 352.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // Rows are rounded up: four pictures take two rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // With no pictures the grid takes no height, so an empty grid leaves no gap in the list.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cell i sits in column i % 3 and row i / 3, one gap apart.
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}

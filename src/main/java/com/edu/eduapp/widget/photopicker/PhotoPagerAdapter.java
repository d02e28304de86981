package com.edu.eduapp.widget.photopicker;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.edu.eduapp.utils.GlideUtil;

import java.util.List;

/**
 * The photo preview's pages: one picture per page, shown from its file path.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * A previewed photo: its path, and the path of its edited copy when it was changed (the preview
     * returns the list as JSON).
     */
    public static class Item {
        public boolean changed;
        public String path;
        public String resultPath;
    }

    private final List<Item> items;

    public PhotoPagerAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
        // Each page object is its ImageView, so identity is the test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        Item item = items.get(position);
        // resultPath is only read when changed is set.
        GlideUtil.loadPicture(image, container.getContext(), item.changed ? item.resultPath : item.path);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view instantiateItem added for this page.
        container.removeView((android.view.View) object);
    }
}

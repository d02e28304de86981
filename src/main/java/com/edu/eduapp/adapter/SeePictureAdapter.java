/*
 * Pages through a fixed list of prebuilt views in a ViewPager, each holding a zoomable PhotoView
 * with the id picture. A tap on any photo calls the one listener set by setLisenter, which is read
 * at tap time, so it can be set after pages exist.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.edu.eduapp.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SeePictureAdapter extends PagerAdapter {
    private List<View> list;
    private Context context;
    private Lisenter lisenter;

    public SeePictureAdapter(Context context, List<View> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == obj;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        PhotoView photoView = view.findViewById(R.id.picture);
        photoView.setOnPhotoTapListener((photo, x, y) -> {
            if (lisenter != null) {
                lisenter.onClick();
            }
        });
        container.addView(view);
        return list.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same prebuilt view by position; it stays in list and is added again when the
        // page comes back.
        container.removeView(list.get(position));
    }


    public void setLisenter(Lisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface Lisenter{
        void onClick();
    }
}

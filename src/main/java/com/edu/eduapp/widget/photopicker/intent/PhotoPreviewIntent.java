package com.edu.eduapp.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.edu.eduapp.widget.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * Starts the photo preview at one photo of a list. Its result: "preview_result", the photos as a
 * JSON list of PhotoPagerAdapter.Item.
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int position) {
        // An index into the photo paths. Without it, the preview opens at 0.
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, position);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        // The pages follow this order.
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }
}

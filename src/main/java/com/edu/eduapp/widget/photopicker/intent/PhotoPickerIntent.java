package com.edu.eduapp.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.edu.eduapp.widget.photopicker.PhotoPickerActivity;
import com.edu.eduapp.widget.photopicker.SelectModel;

/**
 * Opens the picture picker (PhotoPickerActivity); the chosen paths come back in the result extra
 * "select_result".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model);
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setSelectedPaths(java.util.ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}

package com.edu.eduapp.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.edu.eduapp.widget.photopicker.PhotoPickerActivity;
import com.edu.eduapp.widget.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Starts the photo picker. Its result: "select_result" (the paths picked, the ones passed in as
 * selected first) and "select_result_Original" (whether the originals were asked for).
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.name());
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}

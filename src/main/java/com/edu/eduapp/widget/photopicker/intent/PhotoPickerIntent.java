package com.edu.eduapp.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.edu.eduapp.widget.photopicker.PhotoPickerActivity;
import com.edu.eduapp.widget.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Starts the photo picker. Its result: "select_result" (the path picked, after the ones passed in
 * as selected in MULTI mode). It never offers the originals, so "select_result_Original" is absent.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        // Stored as the enum's name, which PhotoPickerActivity compares with MULTI.name().
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.name());
    }

    /**
     * When true, the grid starts with a camera cell.
     */
    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        // Put ahead of the picked path only in MULTI mode; otherwise ignored.
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}

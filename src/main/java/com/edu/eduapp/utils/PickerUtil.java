package com.edu.eduapp.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 单列选择：a titled single-choice list dialog over items that name themselves through
 * getPickerViewText(). A tap reports the item's index; the caller dismisses.
 */
public class PickerUtil<T extends IPickerViewData> {
    private final List<T> list;
    private final Activity activity;
    private AlertDialog dialog;

    public PickerUtil(List<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * @param selected index checked when the list opens
     */
    public void showList(int selected, String title, OnSelectListener listener) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            // Names are read once here; later changes to the list show only when showList runs
            // again.
            names[i] = list.get(i).getPickerViewText();
        }
        // Each call makes a new dialog; dismiss closes only the latest one.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, selected, (d, which) -> listener.onSelect(which))
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}

/*
 * setPicker only stores up to three levels of items; show() then builds one list per level, a
 * click records that list's index and refills every list below it, and returnData() reports the
 * stored indexes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the options picker library (not served): a dialog with the caller's top layout over
 * one plain single-choice list per level (in place of the wheels). Choosing in a level refills the
 * levels under it; returnData tells the listener the chosen indexes. An item shows
 * getPickerViewText() when it is an IPickerViewData, else its toString().
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int layoutRes;
    private final CustomListener customListener;
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private final ListView[] lists = new ListView[3];
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int option1, int option2, int option3) {
        this.context = context;
        this.listener = listener;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View top = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(top);
            if (customListener != null) {
                customListener.customLayout(top);
            }
        }
        LinearLayout columns = new LinearLayout(context);
        int levels = options3 != null ? 3 : options2 != null ? 2 : 1;
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        for (int level = 0; level < levels; level++) {
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            final int at = level;
            list.setOnItemClickListener((parent, view, position, id) -> choose(at, position));
            lists[level] = list;
            columns.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(columns);
        for (int level = 0; level < levels; level++) {
            fill(level);
        }
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Tells the listener the chosen index of each level (0 for a level the picker does not have). */
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(selected[0], options2 == null ? 0 : selected[1], options3 == null ? 0 : selected[2], null);
        }
    }

    private void choose(int level, int position) {
        selected[level] = position;
        for (int below = level + 1; below < 3 && lists[below] != null; below++) {
            selected[below] = 0;
            fill(below);
        }
    }

    private List<?> items(int level) {
        if (level == 0) {
            return options1;
        } else if (level == 1) {
            return at(options2, selected[0]);
        }
        List<List<T>> second = at(options3, selected[0]);
        return second == null ? null : at(second, selected[1]);
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private void fill(int level) {
        List<?> items = items(level);
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                names.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        if (selected[level] >= names.size()) {
            selected[level] = 0;
        }
        ListView list = lists[level];
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        if (!names.isEmpty()) {
            list.setItemChecked(selected[level], true);
        }
    }
}

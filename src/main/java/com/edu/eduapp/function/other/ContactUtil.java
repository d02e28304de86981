package com.edu.eduapp.function.other;

import android.content.Context;
import android.content.res.TypedArray;

import com.edu.eduapp.R;

/**
 * Icons of the organisation rows, in the order the rows are listed.
 */
public class ContactUtil {
    public static int[] getContactIcon(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.contact_icons);
        int[] icons = new int[array.length()];
        for (int i = 0; i < icons.length; i++) {
            // 0 where an entry is not a resource reference.
            icons[i] = array.getResourceId(i, 0);
        }
        // Recycled once the ids are copied; the TypedArray must not be read after this.
        array.recycle();
        return icons;
    }
}

package com.edu.eduapp.function.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds FragmentUseService's annotated field to its view in the given root and clears it again on
 * unbind.
 */
public class FragmentUseService_ViewBinding implements Unbinder {
    private FragmentUseService target;

    public FragmentUseService_ViewBinding(FragmentUseService target, View source) {
        this.target = target;

        // Throws if the root has no view with this id or it is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentUseService target = this.target;
        // unbind runs once. A second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}

/*
 * Base page that inflates the subclass's layout and runs initData once, only after both the view
 * exists and setUserVisibleHint has marked the page visible, so whichever of the two happens last
 * starts the load. A new onCreateView marks the page ready again and can load once more.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class baseFragmentAlumni extends Fragment {
    protected View root;
    protected boolean isVisible = false;
    protected boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepared = true;
        root = inflater.inflate(getLayoutId(), container, false);
        // root is assigned first so initData can find views in it when the page is already
        // visible.
        onLazyLoad();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onLazyLoad();
        } else {
            isVisible = false;
        }
    }

    // Loads data once, after the view has been created and the fragment is visible
    private void onLazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }

        isPrepared = false;

        initData();
    }

    protected abstract void initData();

    protected abstract int getLayoutId();
}

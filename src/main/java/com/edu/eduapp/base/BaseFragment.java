/*
 * Fragment base that inflates the subclass layout, binds ButterKnife views, then calls initData
 * before initView(root). Once the host activity exists, it borrows the CoreManager of the host
 * BaseActivity and registers one readiness listener. It removes that listener when the view is
 * destroyed, so each view lifetime holds a single registration. The ready callback does nothing
 * here.
 */
package com.edu.eduapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.xmpp.CoreStatusListener;

public abstract class BaseFragment extends Fragment {
    protected CoreManager coreManager;
    private Unbinder mUnbinder = null;
    /**
     * Kept in a final field so the same instance goes to add and remove; a fresh method reference
     * on each call would not be equal and would not be removed.
     */
    private final CoreStatusListener coreStatusListener = this::onCoreReady;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //UI
        View view = inflater.inflate(setLayout(), container, false);
        // The unbind happens in onDestroy, not onDestroyView, so bound fields stay set until the
        // fragment itself is destroyed.
        mUnbinder = ButterKnife.bind(this, view);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same coreManager check as onActivityCreated, so it removes only when a listener
        // was added.
        if (coreManager != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeCoreStatusListener(coreStatusListener);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            coreManager = baseActivity.coreManager;
            // A host with isConfigRequired false has a null coreManager, and the fragment then
            // skips registration.
            if (coreManager != null) {
                // Added with each view and removed with it in onDestroyView.
                baseActivity.addCoreStatusListener(coreStatusListener);
            }
        }
    }

    private void onCoreReady() {
    }

    /**
     * 初始化控件
     */
    protected abstract void initView(View root);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置界面layout
     *
     * @return layoutId
     */
    protected abstract int setLayout();

}

/*
 * Keeps the loading dialog it last showed so that dismissPromptDialog can close it. Both calls
 * catch and log any exception rather than throwing.
 */
package com.edu.eduapp.dialog;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

/**
 * The loading dialog for a fragment (not a BaseActivity), shown and dismissed on the given
 * FragmentManager as BaseActivity does its own.
 */
public class DialogUtil {
    private static final String TAG = "DialogUtil";
    private final FragmentManager manager;
    private LoadingDialog dialog;

    public DialogUtil(FragmentManager manager) {
        this.manager = manager;
    }

    public void showPromptDialog() {
        try {
            dialog = new LoadingDialog();
            Bundle bundle = new Bundle();
            // true lets LoadingDialog close on a touch outside.
            bundle.putBoolean("OnTouch", true);
            dialog.setArguments(bundle);
            dialog.show(manager, TAG);
        } catch (Exception e) {
            Log.e(TAG, "showPromptDialog: " + e.getMessage());
        }
    }

    public void dismissPromptDialog() {
        try {
            if (dialog != null) {
                // Allowing state loss means a dismiss after the host saved its state does not
                // throw.
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissPromptDialog: " + e.getMessage());
        } finally {
            // Cleared even when dismissing fails, so a repeated dismiss does nothing.
            dialog = null;
        }
    }
}

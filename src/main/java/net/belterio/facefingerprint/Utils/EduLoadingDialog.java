/*
 * Dialog fragment that shows the loading layout while a request runs. It makes itself
 * non-cancelable, so neither back nor an outside tap closes it, and the caller must dismiss it
 * when the request ends.
 */
package net.belterio.facefingerprint.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import net.belterio.facefingerprint.R;

/**
 * 请求进行中时的加载框，不可取消。
 */
public class EduLoadingDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the dialog is created non-cancelable.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.face_dialog_loading, container, false);
    }
}

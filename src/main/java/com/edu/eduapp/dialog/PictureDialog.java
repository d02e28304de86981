/*
 * A DialogFragment that inflates dialog_picture and wires three buttons: cancel only dismisses,
 * while save and scan dismiss and then call the matching listener method. The listener is held in
 * a plain field, so a host must set it again after the fragment is recreated; until it does, save
 * and scan just close the dialog.
 */
package com.edu.eduapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;

/**
 * What to do with a picture: save it or scan the QR code in it (or cancel); each closes the
 * dialog first.
 */
public class PictureDialog extends DialogFragment {
    /**
     * Neither callback receives the picture, so the host has to remember which picture it opened
     * the dialog for.
     */
    public interface OnClickLisenter {
        void saveFile();

        void qrPic();
    }

    private OnClickLisenter lisenter;

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_picture, container, false);
        view.findViewById(R.id.save).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so it is already closing when the
            // host reacts. With no listener set, the tap only closes the dialog.
            dismiss();
            if (lisenter != null) {
                lisenter.saveFile();
            }
        });
        view.findViewById(R.id.qr).setOnClickListener(v -> {
            dismiss();
            if (lisenter != null) {
                lisenter.qrPic();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}

package com.edu.eduapp.popupwindow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.AlumniCacheUtil;

/**
 * The comment input at the bottom of the screen, a ChatBottomViewPop (text, emoji panel, send;
 * arguments "hint" and "actionId", the post or comment answered). "send" hands over the text that
 * is not blank and closes; the input view is
 * reported once laid out. Text left unsent is kept as a draft under actionId and shown again the
 * next time; a comment that went through drops it (AlumniPresenter.commentDynamic).
 */
public class EditTextPop extends DialogFragment {
    public interface OnClickLisenter {
        void sendMessage(String content);

        void getInputView(View inputView);
    }

    private OnClickLisenter lisenter;
    private ChatBottomViewPop bar;
    private EditText input;
    /**
     * "" means no draft: nothing is loaded or saved.
     */
    private String actionId = "";

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alumni_pop_input, container, false);
        bar = view.findViewById(R.id.inputBar);
        input = bar.getmChatEdit();
        if (getArguments() != null) {
            input.setHint(getArguments().getString("hint"));
            actionId = getArguments().getString("actionId", "");
        }
        // A draft is loaded only for a known actionId. Otherwise the input starts empty.
        if (!TextUtils.isEmpty(actionId)) {
            input.setText(AlumniCacheUtil.getString(getContext(), actionId));
            input.setSelection(input.length());
        }
        // post runs after the view is laid out, so the listener receives an input with its final
        // size and position.
        input.post(() -> {
            if (lisenter != null) {
                lisenter.getInputView(input);
            }
        });
        bar.setChatBottomListener(text -> {
            // Blank text neither sends nor closes. With no listener set, nothing is sent and the
            // dialog stays open.
            if (!TextUtils.isEmpty(text) && lisenter != null) {
                lisenter.sendMessage(text);
                // dismiss leads to onDismiss, which stores what the input still holds under
                // actionId.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only from onStart on. Both checks cover a dialog that has none.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // The bar gets the window only after its gravity, size and soft-input mode are set.
            bar.bindWindow(getDialog().getWindow());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // input is null if the dialog closes before onCreateView has run.
        if (input != null && !TextUtils.isEmpty(actionId)) {
            // apply writes in the background. An empty input still overwrites an older draft with
            // "".
            AlumniCacheUtil.getShare(input.getContext()).putString(actionId, input.getText().toString()).apply();
        }
    }
}

/*
 * Non-cancelable failure dialog. It shows the "title" argument and, when given, the "content"
 * argument, and reports its two buttons through listeners the caller sets. The retry button only
 * calls the sure listener and leaves the dialog open, so the caller decides when to dismiss it.
 * The cancel button dismisses first and then calls the cancel listener.
 */
package net.belterio.facefingerprint.Utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import net.belterio.facefingerprint.R;

/**
 * 识别失败时的提示框：参数 "title"、"content"（可无），"重试" 与 "取消" 两个按钮。
 */
public class TimeOutDialog extends DialogFragment {

    public interface SureOnClickeLisenter {
        void onSure();
    }

    public interface CancelOnClickeLisenter {
        void onCancel();
    }

    private SureOnClickeLisenter sureLisenter;
    private CancelOnClickeLisenter cancelLisenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, back or an outside tap would close the dialog without calling either
        // listener.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.face_dialog_time_out, container, false);
        Bundle args = getArguments();
        TextView title = view.findViewById(R.id.dialogTitle);
        TextView content = view.findViewById(R.id.dialogContent);
        // Without arguments, the layout's own texts stay unchanged.
        if (args != null) {
            title.setText(args.getString("title"));
            String text = args.getString("content");
            // With empty or missing content, the content view keeps the visibility the layout
            // gives it.
            if (!TextUtils.isEmpty(text)) {
                content.setText(text);
                content.setVisibility(View.VISIBLE);
            }
        }
        view.findViewById(R.id.dialogSure).setOnClickListener(v -> {
            if (sureLisenter != null) {
                sureLisenter.onSure();
            }
        });
        view.findViewById(R.id.dialogCancel).setOnClickListener(v -> {
            dismiss();
            if (cancelLisenter != null) {
                cancelLisenter.onCancel();
            }
        });
        return view;
    }

    /**
     * Listeners are plain fields and are not saved with the fragment. After the fragment is
     * recreated they are null until set again, and the buttons then call nothing.
     */
    public void setSureOnClickeLisenter(SureOnClickeLisenter lisenter) {
        this.sureLisenter = lisenter;
    }

    public void setCancelOnClickeLisenter(CancelOnClickeLisenter lisenter) {
        this.cancelLisenter = lisenter;
    }
}

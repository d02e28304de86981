/*
 * Non-cancelable dialog that runs system fingerprint authentication while it is in the foreground
 * and reports a single outcome to its listener. onResume checks the device with FingerprintUtil
 * and then starts authenticate with a new CancellationSignal. onPause cancels it, and the next
 * onResume starts again. report and the cancel button both go through finish, which sets finished
 * and stops authentication, so after the first outcome no later callback reaches the listener.
 */
package net.belterio.facefingerprint.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import net.belterio.facefingerprint.R;

/**
 * 指纹验证框：显示时用系统 FingerprintManager 验证，通过回调 status(1000, ..)，
 * 未通过或出错回调 status(其他, 原因)，点 "取消" 回调 cancelAuth()。
 */
public class FingerprintDialog extends DialogFragment {
    /**
     * Code for a finger that was read but not recognised, following FingerprintUtil's codes 1000
     * to 1003. Because report finishes the dialog, one unrecognised touch ends the authentication.
     */
    public static final int FAILED = 1004;

    private FingerprintLisenter lisenter;
    private CancellationSignal cancellationSignal;
    /** 已回调过结果（或已取消），之后系统的回调（如取消引起的 error）不再上报 */
    private boolean finished;

    public void setAuthLisenter(FingerprintLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.face_dialog_fingerprint, container, false);
        view.findViewById(R.id.fingerprintCancel).setOnClickListener(v -> {
            // finish runs before the listener call, so callbacks from the stopped authentication
            // no longer reach the listener.
            finish();
            if (lisenter != null) {
                lisenter.cancelAuth();
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns when an outcome was already given or an authentication is still running, so
        // resuming never starts a second one.
        if (finished || cancellationSignal != null) {
            return;
        }
        FingerprintBean bean = FingerprintUtil.init(requireContext());
        // When the device is not ready (old system, no hardware or no enrolled finger),
        // FingerprintUtil's code and message are reported once and no authentication starts.
        if (bean.getStatus() != FingerprintUtil.OK) {
            report(bean.getStatus(), bean.getMsg());
            return;
        }
        cancellationSignal = new CancellationSignal();
        FingerprintUtil.getManager(requireContext()).authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                report(FingerprintUtil.OK, getString(R.string.edu_fingerprint_success));
            }

            @Override
            public void onAuthenticationFailed() {
                report(FAILED, getString(R.string.edu_fingerprint_failed));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return; // 本框自己取消的验证（离开界面）
                }
                // Other system errors pass on the system's own errorCode, so the listener can get
                // codes outside FingerprintUtil's range.
                report(errorCode, errString == null ? getString(R.string.edu_fingerprint_failed) : errString.toString());
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开界面时停止验证，回到界面时重新开始
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the signal lets the check in the next onResume pass, so authentication
            // starts again.
            cancellationSignal = null;
        }
    }

    private void report(int code, String msg) {
        // Only the first outcome counts; later calls return at once.
        if (finished) {
            return;
        }
        finish();
        if (lisenter != null) {
            lisenter.status(code, msg);
        }
    }

    /**
     * Shared by report and the cancel button: marks the dialog done and stops any running
     * authentication.
     */
    private void finish() {
        finished = true;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}

/*
 * Manages fingerprint login with the same two pages as the face screen, swapped inside viewGroup.
 * On start, FingerprintUtil.init checks the device; if its status is not OK, a tips dialog shows
 * the reason and its OK button closes the screen. Binding runs only after a successful local
 * FingerprintDialog check, then calls InterfaceData.bindFingerprint. Unbinding runs after a
 * confirmation dialog. Both report back through callBack, which stores the "fingerprint" flag and
 * switches pages. The on/off switch writes that flag locally only, with no server call.
 */
package com.edu.eduapp.function.homepage.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.dialog.WaringDialog;
import com.edu.eduapp.dialog.WaringTipsDialog;
import com.edu.eduapp.utils.share_data.CASSPUtil;

import net.belterio.facefingerprint.fingerprint.FingerprintBean;
import net.belterio.facefingerprint.fingerprint.FingerprintDialog;
import net.belterio.facefingerprint.fingerprint.FingerprintLisenter;
import net.belterio.facefingerprint.fingerprint.FingerprintUtil;
import net.belterio.facefingerprint.httpnetwork.CasStatusListener;
import net.belterio.facefingerprint.httpnetwork.InterfaceCode;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;

public class OpenFingerprintActivity extends BaseActivity implements CasStatusListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewGroup)
    FrameLayout viewGroup;

    @Override
    protected int setLayout() {
        return R.layout.activity_fingerprint;
    }

    @Override
    protected void initView() {
        title.setText(R.string.edu_fingerprint_info);
        //初始化
        FingerprintBean bean = FingerprintUtil.init(this);
        // No page is inflated when the device check fails; the screen only shows the tips dialog.
        if (bean.getStatus() == FingerprintUtil.OK) {
            //状态，已开启
            if (InterfaceCode.getFingerprintStatus(this)) {
                initOpenPage();
            } else {
                //未开启，跳转到去开启的页面
                initSetPage();
            }
        } else {
            WaringTipsDialog dialog = new WaringTipsDialog();
            Bundle bundle = new Bundle();
            bundle.putString("text", bean.getMsg());
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "FINGER");
            // Pressing OK on the tips dialog closes the screen, since there is nothing to set up.
            dialog.setOkLisenter(() -> finish());
        }
    }

    /**
     * Only img_back is bound by annotation; clearFingerprint and openSetting come here through
     * listeners set on the inflated pages.
     */
    @OnClick(R.id.img_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.clearFingerprint:
                //清除指纹
                WaringDialog dialog = new WaringDialog();
                Bundle bundle = new Bundle();
                bundle.putString("text", getString(R.string.edu_is_clear_fingerprint));
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "clear");
                // callBack dismisses the prompt dialog once the unbind result arrives.
                dialog.setRightLisenter(() -> {
                    showPromptDialog();
                    InterfaceData.getInstance().unBindFingerprint(this);
                });
                break;
            case R.id.openSetting:
                FingerprintDialog fingerprintDialog = new FingerprintDialog();
                fingerprintDialog.show(getSupportFragmentManager(), "fingerprintDialog");
                fingerprintDialog.setAuthLisenter(new FingerprintLisenter() {
                    @Override
                    public void status(int status, String msg) {
                        // The auth dialog is closed on every result before it is acted on.
                        fingerprintDialog.dismiss();
                        if (status == FingerprintUtil.OK) {
                            showPromptDialog();
                            // OpenFingerprintActivity.this is needed because a bare this here
                            // would be the anonymous listener, not the CasStatusListener.
                            InterfaceData.getInstance().bindFingerprint(OpenFingerprintActivity.this);
                        } else {
                            showToast(msg);
                        }
                    }


                    // Cancelling leaves the page and stored flag as they were.
                    @Override
                    public void cancelAuth() {

                    }
                });
                break;
        }
    }

    private void initSetPage() {
        viewGroup.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.fingerprint_set_layout, viewGroup, true);
        view.findViewById(R.id.openSetting).setOnClickListener(this::onClick);
    }

    /**
     * Inflating with attachToRoot true returns viewGroup, so the lookups below search the page
     * just added.
     */
    private void initOpenPage() {
        viewGroup.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.fingerprint_open_layout, viewGroup, true);
        view.findViewById(R.id.clearFingerprint).setOnClickListener(this::onClick);
        SwitchView switchView = view.findViewById(R.id.startAnth);
        // The switch starts from the local "fingerprint" flag, which callBack sets true on bind
        // and false on unbind.
        switchView.toggleSwitch(CASSPUtil.getBoolean(context, "fingerprint"));
        switchView.setOnClickListener(v -> {
            // Unlike the face screen, toggling only stores the switch's state at click time and
            // never reports it to the server.
            CASSPUtil.putBoolean(context, "fingerprint", switchView.isOpened());
        });
    }

    @Override
    public void callBack(int type, int status, String message, Object data) {
        // Dismissed for both result types, because bind and unbind are each started after
        // showPromptDialog.
        dismissPromptDialog();
        switch (type) {
            case InterfaceCode.BIND_FINGERPRINT:
                if (status == 1000) {
                    CASSPUtil.putBoolean(context, "fingerprint", true);
                    initOpenPage();
                } else {
                    showToast(message);
                }
                break;
            case InterfaceCode.UNBIND_FINGERPRINT:
                if (status == 1000) {
                    CASSPUtil.putBoolean(context, "fingerprint", false);
                    initSetPage();
                } else {
                    showToast(message);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

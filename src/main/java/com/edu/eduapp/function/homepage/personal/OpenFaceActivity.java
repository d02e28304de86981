/*
 * Manages face login for the user. It shows a setup page when no face is bound, and an open page
 * with an on/off switch and clear and change actions when one is. Either page is inflated into
 * viewGroup and replaces the other. Binding happens in FaceActivity, started for result with code
 * 1000. Unbinding goes through InterfaceData, whose results come back in callBack. The switch is
 * saved to the server and, on success, stored under "face" and "isOpenFace"; on failure the switch
 * is flipped back. isChangeFace marks an unbind started by the change action, so that callBack
 * then opens FaceActivity again.
 */
package com.edu.eduapp.function.homepage.personal;

import android.content.Intent;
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
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.UserFaceBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import net.belterio.facefingerprint.face.FaceActivity;
import net.belterio.facefingerprint.httpnetwork.CasStatusListener;
import net.belterio.facefingerprint.httpnetwork.InterfaceCode;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;

public class OpenFaceActivity extends BaseActivity implements CasStatusListener {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewGroup)
    FrameLayout viewGroup;
    /**
     * Set only by the change action, and reset after every UNBIND_FACE result, whether it
     * succeeded or failed.
     */
    private boolean isChangeFace = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_face_set;
    }


    @Override
    protected void initView() {
        title.setText(R.string.edu_face_info);

        // The first page depends on InterfaceCode.getFaceStatus, not on the stored "face" flag
        // that the switch reads.
        if (InterfaceCode.getFaceStatus(this)) {
            initOpenPage();
        } else {
            initSetPage();
        }
    }

    private void initSetPage() {
        // Removing the old page first keeps the set and open layouts from stacking. Because
        // inflate attaches to viewGroup, the returned view is viewGroup itself, and findViewById
        // searches the new page.
        viewGroup.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.face_set_layout, viewGroup, true);
        // Buttons inside inflated pages get listeners here, since the @OnClick binding covers only
        // img_back.
        view.findViewById(R.id.openSetting).setOnClickListener(this::onClick);
    }

    private void initOpenPage() {
        viewGroup.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.face_open_layout, viewGroup, true);
        SwitchView switchView = view.findViewById(R.id.startAnth);
        // The switch starts from the stored "face" flag.
        switchView.toggleSwitch(CASSPUtil.getBoolean(context, "face"));
        switchView.setOnClickListener(v -> {
            // The switch's state as read at click time is what gets sent to the server.
            saveFaceStatus(switchView.isOpened(), switchView);
        });
        view.findViewById(R.id.clearFace).setOnClickListener(this::onClick);
        view.findViewById(R.id.changeFace).setOnClickListener(this::onClick);
    }

    private void saveFaceStatus(boolean isOpen, SwitchView switchView) {
        UserFaceBody faceBody = new UserFaceBody();
        faceBody.setUserId(UserSPUtil.getString(this, "userId"));
        // The server takes 1 for on and 2 for off.
        faceBody.setUsestatusrId(isOpen ? 1 : 2);
        httpHelper.getInstance().saveUserFaceStatus(LanguageUtil.getLanguage(this), faceBody).enqueue(new CallBack<Result<Boolean>>() {
            @Override
            public void onSuccess(Result<Boolean> booleanResult) {
                // Both preference stores are written only when the server answers 1000.
                if (booleanResult.getStatus() == 1000) {
                    if (isOpen) {
                        CASSPUtil.putBoolean(context, "face", true);
                        ConfigUtil.putBoolean(context, "isOpenFace", true);
                    } else {
                        CASSPUtil.putBoolean(context, "face", false);
                        ConfigUtil.putBoolean(context, "isOpenFace", false);
                    }
                } else {
                    showToast(booleanResult.getMsg());
                    // Any other status shows the message and puts the switch back to its state
                    // from before the click.
                    switchView.toggleSwitch(!isOpen);
                }
            }

            @Override
            public void onFail(String message) {
                switchView.toggleSwitch(!isOpen);
                showToast(message);
            }
        });

    }

    /**
     * Only img_back is bound by annotation; clearFace, openSetting and changeFace reach this
     * method through the listeners set in initSetPage and initOpenPage.
     */
    @OnClick(R.id.img_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.clearFace:
                WaringDialog dialog = new WaringDialog();
                Bundle bundle = new Bundle();
                bundle.putString("text", getString(R.string.edu_is_clear_fingerprint));
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "clear");
                // The prompt dialog shown on confirmation is dismissed in callBack when the unbind
                // result arrives.
                dialog.setRightLisenter(() -> {
                    showPromptDialog();
                    InterfaceData.getInstance().unBindFaceInfo(this);
                });
                break;
            case R.id.openSetting:
                Intent intent = new Intent(this, FaceActivity.class);
                intent.putExtra("type", FaceActivity.RES_FACE);
                // Request code 1000 is the one onActivityResult checks.
                startActivityForResult(intent, 1000);
                break;
            case R.id.changeFace:
                // Change unbinds the current face with no confirmation; the new enrolment starts
                // from callBack once the unbind succeeds.
                showPromptDialog();
                isChangeFace = true;
                InterfaceData.getInstance().unBindFaceInfo(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            // A result with no data, such as a cancel that returns nothing, is ignored.
            return;
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // A missing status reads as 0 and so counts as failure. With status 1000 the flag is
            // set and the open page shown; the message is shown as a toast whatever the status.
            if (data.getIntExtra("status", 0) == 1000) {
                CASSPUtil.putBoolean(context, "face", true);
                initOpenPage();
            }
            showToast(data.getStringExtra("msg"));
        }

    }

    @Override
    public void callBack(int type, int code, String msg, Object o) {
        // Dismissed for every result type, because each InterfaceData call here is made after
        // showPromptDialog.
        dismissPromptDialog();
        switch (type) {
            case InterfaceCode.BIND_FACE:
                if (code == 1000) {
                    CASSPUtil.putBoolean(context, "face", true);
                    initOpenPage();
                } else {
                    showToast(msg);
                }
                break;
            case InterfaceCode.UNBIND_FACE:
                if (code == 1000) {
                    if (isChangeFace) {
                        // The old face is gone at the server, so the setup page shows until a new one is bound.
                        CASSPUtil.putBoolean(context, "face", false);
                        initSetPage();
                        Intent intent = new Intent(context, FaceActivity.class);
                        intent.putExtra("type", FaceActivity.RES_FACE);
                        startActivityForResult(intent, 1000);
                    } else {
                        CASSPUtil.putBoolean(context, "face", false);
                        initSetPage();
                    }
                } else {
                    showToast(msg);
                }
                // Reset after every unbind result, so a later clear is not mistaken for a change.
                isChangeFace = false;
                break;

        }
    }
}

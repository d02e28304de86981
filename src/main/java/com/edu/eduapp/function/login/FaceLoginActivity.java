package com.edu.eduapp.function.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.LoginEvent;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import de.greenrobot.event.EventBus;

import net.belterio.facefingerprint.face.FaceActivity;

/**
 * Face login (extra "account"). It opens FaceActivity to verify the account's face at once; a
 * match logs in through the CAS auth login. A failed or cancelled check shows its message here,
 * with a retry and a switch to password login.
 */
public class FaceLoginActivity extends BaseActivity implements LoginPresenter.loginLisenter {

    private static final int REQUEST_FACE = 1001;

    private TextView faceMsg;
    private String account;
    private LoginPresenter presenter;

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this);
        account = getIntent().getStringExtra("account");
        faceMsg = findViewById(R.id.faceMsg);
        findViewById(R.id.finish).setOnClickListener(this::onClick);
        findViewById(R.id.startFace).setOnClickListener(this::onClick);
        findViewById(R.id.passwordLogin).setOnClickListener(this::onClick);
        // The face check starts as soon as the screen opens. The startFace button repeats it.
        startFace();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.startFace:
                startFace();
                break;
            case R.id.passwordLogin:
                // Password login gets the same account, and this screen closes so back won't
                // return to the face check.
                Intent intent = new Intent(this, PWLoginActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void startFace() {
        // Clears the last failure message so an old one isn't shown during a new try.
        faceMsg.setText("");
        Intent intent = new Intent(this, FaceActivity.class);
        intent.putExtra("type", FaceActivity.AUTH_FACE);
        intent.putExtra(FaceActivity.LOGIN_NAME, account);
        startActivityForResult(intent, REQUEST_FACE);
    }

    /**
     * FaceActivity always answers RESULT_OK with "status" 1000 or -1000 and "msg"; only the back
     * key gives no data, which leaves this screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FACE || data == null) {
            return;
        }
        // Any status but 1000, including a missing one read as 0, shows FaceActivity's message.
        if (data.getIntExtra("status", 0) == 1000) {
            showPromptDialog();
            // The face check only confirms the account. The login itself goes through casAuthLogin
            // with the same account.
            presenter.casAuthLogin(account, this);
        } else {
            faceMsg.setText(data.getStringExtra("msg"));
        }
    }

    @Override
    public void loginSuccess(loginBean loginBean) {
        EventBus.getDefault().post(new LoginEvent(0));
        dismissPromptDialog();
        // Face is stored as the login way only after a login succeeds.
        ConfigUtil.putInt(this, ConfigUtil.LOGIN_WAYS, LoginWays.FACE);
        startActivity(new Intent(FaceLoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        dismissPromptDialog();
        faceMsg.setText(msg);
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_face_login;
    }
}

/*
 * Runs SMS login through LoginPresenter, with this activity as the listener for sending the code,
 * for the login and for the count-down. A tap on send disables the button and asks for a code.
 * sendCodeSuccess then starts a CountDownTimer whose ticks and finish come back through the
 * CountDownTimerListener methods, which relabel the button and re-enable it; error re-enables it
 * at once. Login sends the phone number and code with LoginWays.TEL, and success records that way
 * before MainActivity opens. The timer is cancelled in onDestroy.
 */
package com.edu.eduapp.function.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.common.TimerType;
import com.edu.eduapp.event.LoginEvent;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.listener.CountDownTimerListener;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import de.greenrobot.event.EventBus;

/**
 * SMS-code login (extra "account"). The phone number starts as the one the account check returned
 * and can be edited. A code is sent to it, the send button counts down before it can resend, and
 * the phone number and code log in. The password login can be reached again from here.
 */
public class TelLoginActivity extends BaseActivity implements LoginPresenter.loginLisenter,
        LoginPresenter.SendCodeLisenter, CountDownTimerListener {

    /**
     * 重新获取验证码的等待时间
     */
    private static final long RESEND_TIME = 60 * 1000;

    private EditText editTel;
    private EditText editCode;
    private TextView sendCode;
    private LoginPresenter presenter;
    /**
     * The running resend count-down; it stays null until the first code has been sent.
     */
    private CountDownTimer timer;

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this);
        editTel = findViewById(R.id.editTel);
        editCode = findViewById(R.id.editCode);
        sendCode = findViewById(R.id.sendCode);
        // Prefilled with the phone number the account check stored under CHECK_TEL.
        editTel.setText(ConfigUtil.getString(this, ConfigUtil.CHECK_TEL));
        findViewById(R.id.finish).setOnClickListener(this::onClick);
        sendCode.setOnClickListener(this::onClick);
        findViewById(R.id.telLogin).setOnClickListener(this::onClick);
        findViewById(R.id.passwordLogin).setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        // Read once for both the send and the login branches; an entry that is blank after trim
        // stops both with the same toast.
        String tel = editTel.getText().toString().trim();
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.sendCode:
                if (TextUtils.isEmpty(tel)) {
                    showToast(R.string.edu_login_input_tel);
                    return;
                }
                // Disabled until the send fails or the count-down ends, so one tap sends one code.
                sendCode.setEnabled(false);
                // The dialog is closed by sendCodeSuccess or by error.
                showPromptDialog();
                presenter.sendCode(tel, this);
                break;
            case R.id.telLogin:
                String code = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    showToast(R.string.edu_login_input_tel);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.edu_login_input_code);
                    return;
                }
                InputUtil.hideInput(this);
                showPromptDialog();
                // The answer comes back through loginSuccess or loginFailed.
                presenter.login(tel, code, LoginWays.TEL, this);
                break;
            case R.id.passwordLogin:
                Intent intent = new Intent(this, PWLoginActivity.class);
                // Passes on the account this screen was given, not the phone number typed here.
                intent.putExtra("account", getIntent().getStringExtra("account"));
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void sendCodeSuccess() {
        dismissPromptDialog();
        showToast(R.string.edu_login_code_sent);
        // Runs for 60000 ms with a tick every 1000 ms, and each tick and the end are passed to
        // this activity's listener methods.
        timer = new CountDownTimer(RESEND_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TelLoginActivity.this.onTick(millisUntilFinished, TimerType.LOGIN_CODE);
            }

            @Override
            public void onFinish() {
                TelLoginActivity.this.onFinish(TimerType.LOGIN_CODE);
            }
        }.start();
    }

    /**
     * 验证码发送失败
     */
    @Override
    public void error(String msg) {
        dismissPromptDialog();
        // The send button was disabled on tap, so it is enabled again here to allow another try.
        sendCode.setEnabled(true);
        showToast(msg);
    }

    @Override
    public void onTick(long millisUntilFinished, TimerType type) {
        // Integer division truncates, so 59999 ms left shows 59 seconds.
        sendCode.setText(getString(R.string.edu_login_resend_code, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish(TimerType type) {
        // After the wait the button gets its normal label back and can send again.
        sendCode.setEnabled(true);
        sendCode.setText(R.string.edu_login_get_code);
    }

    @Override
    public void loginSuccess(loginBean loginBean) {
        // Posts the login event so other listeners know about the login before this screen leaves.
        EventBus.getDefault().post(new LoginEvent(0));
        dismissPromptDialog();
        // Stored so that LoginActivity's lastLoginWay opens SMS login for the next login.
        ConfigUtil.putInt(this, ConfigUtil.LOGIN_WAYS, LoginWays.TEL);
        startActivity(new Intent(TelLoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so that no tick or finish touches the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_tel_login;
    }
}

package com.edu.eduapp.function.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;

/**
 * Entry of login, opened by the splash and by logout. The account is checked with the server and
 * the screen of the last used login way opens for it. It also shows what the splash passes: the
 * start-up error ("error"; "finish" true closes the app when the notice is closed) and the update
 * prompt ("updateType" 1 forced: only update or quit, 2 recommended: can be skipped; "url",
 * "remark").
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.CheckLisenter {

    private EditText editAccount;
    private LoginPresenter presenter;
    private String account;

    @Override
    protected void initView() {
        // The account check reports back to this screen through the LoginPresenter.CheckLisenter
        // callbacks.
        presenter = new LoginPresenter(this);
        editAccount = findViewById(R.id.editAccount);
        // Pre-fills the last stored account so a returning user only taps next.
        editAccount.setText(ConfigUtil.getString(this, ConfigUtil.ACCOUNT));
        findViewById(R.id.next).setOnClickListener(v -> checkAccount());

        Intent intent = getIntent();
        String error = intent.getStringExtra("error");
        int updateType = intent.getIntExtra("updateType", 0);
        // An error takes precedence: when both an error and an update type are passed, only the
        // error notice shows.
        if (!TextUtils.isEmpty(error)) {
            showError(error, intent.getBooleanExtra("finish", false));
        } else if (updateType == 1 || updateType == 2) {
            // Any other updateType, including 0 when the extra is absent, shows no update prompt.
            showUpdate(this, intent.getStringExtra("url"), intent.getStringExtra("remark"), updateType == 1);
        }
    }

    /**
     * The splash passes finish=true when the app could not start (CAS configuration, SDK or update
     * check failed); closing the notice then closes this screen, the last one of the app.
     */
    private void showError(String error, boolean finish) {
        // Not cancelable, so back cannot dismiss it; only OK closes it, and with finish it also
        // closes the screen.
        new AlertDialog.Builder(this)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (finish) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * A forced update cannot be dismissed: both buttons close the app, the update one after opening
     * the download url. A recommended update can be put off.
     */
    public static void showUpdate(Activity activity, String url, String remark, boolean forced) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.edu_login_update_title)
                .setMessage(remark)
                .setCancelable(!forced)
                .setPositiveButton(R.string.edu_login_update_now, (d, w) -> {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    if (forced) {
                        activity.finish();
                    }
                });
        if (forced) {
            builder.setNegativeButton(R.string.edu_login_exit_app, (d, w) -> activity.finish());
        } else {
            // A null listener just dismisses the dialog, so "later" keeps the user on the current
            // screen.
            builder.setNegativeButton(R.string.edu_login_update_later, null);
        }
        builder.show();
    }

    private void checkAccount() {
        // Trimmed so an account of only spaces counts as empty.
        account = editAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.edu_login_input_account);
            return;
        }
        // loginType picks the CAS routes of password and auto login: the school's CAS when the
        // splash found CAS on, the app's own login otherwise.
        ConfigUtil.putInt(this, ConfigUtil.LOGIN_TYPE,
                CASSPUtil.getBoolean(this, CASSPUtil.OPEN_CAS) ? LoginWays.SCHOOL : LoginWays.OTHER);
        InputUtil.hideInput(this);
        // The prompt dialog stays up until accountExis or error dismisses it.
        showPromptDialog();
        // The account is kept in the field so accountExis can pass it to the next screen.
        presenter.checkAccount(account, lastLoginWay(), this);
    }

    /**
     * The way of the last successful login (1 password, 2 SMS, 3 face), password when none yet.
     */
    private int lastLoginWay() {
        int loginWay = ConfigUtil.getInt(this, ConfigUtil.LOGIN_WAYS);
        // 0 is what an unset LOGIN_WAYS reads as, so a first login opens password login.
        return loginWay == 0 ? LoginWays.PASSWORD : loginWay;
    }

    /**
     * Opens the last used way when the account check says it is supported, else password login.
     */
    @Override
    public void accountExis() {
        dismissPromptDialog();
        Class<?> next = PWLoginActivity.class;
        int loginWay = lastLoginWay();
        // SMS is used only while the stored IS_SUP_SMS flag is set and face only while
        // isSupportFace allows it; any other way falls back to password login.
        if (loginWay == LoginWays.TEL && ConfigUtil.getBoolean(this, ConfigUtil.IS_SUP_SMS)) {
            next = TelLoginActivity.class;
        } else if (loginWay == LoginWays.FACE && LoginWays.isSupportFace(this)) {
            next = FaceLoginActivity.class;
        }
        Intent intent = new Intent(this, next);
        intent.putExtra("account", account);
        // This screen is not finished, so back from the login way returns here.
        startActivity(intent);
    }

    @Override
    public void error(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }
}

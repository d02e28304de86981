/*
 * Password entry screen for an account passed in through the "account" intent extra. It picks the
 * avatar style by comparing that account with the last one that logged in. It offers switching to
 * SMS or face login and opens a password help page from server tips. On submit it requests
 * READ_PHONE_STATE before it calls LoginPresenter. The "loginType" setting decides whether the
 * password goes through CAS verification or direct login. On success it posts a LoginEvent, stores
 * the password and login way, and opens MainActivity.
 */
package com.edu.eduapp.function.login;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.LoginEvent;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.PickerUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PWLoginActivity extends BaseActivity implements LoginPresenter.loginLisenter, LoginPresenter.tipsLisenter {

    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.head)
    CircleImageView head;

    /**
     * Comes from the intent and is forwarded to the other login screens and to every login call.
     */
    private String account;
    private LoginPresenter presenter;

    @Override
    protected void onCreateViewBefore() {
        super.onCreateViewBefore();
    }

    @Override
    protected void initView() {
        // Created before any click can reach the presenter.
        presenter = new LoginPresenter(this);
        //最后一次登录的账号
        String lastAccount = ConfigUtil.getString(this, "account");
        this.account = getIntent().getStringExtra("account");
        //判断是否是最后一个登录的账号
        if (lastAccount.equals(this.account)) {
            // The flag tells GlideUtil whether this account is the last one saved under "account"
            // by a successful login.
            GlideUtil.setLoginHead(head, context, true);
        } else {
            GlideUtil.setLoginHead(head, context, false);
        }

        //默认小键盘
        editPassword.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // The numeric raw input type changes only which keyboard opens first; the keyboard is then
        // shown for the password field.
        InputUtil.openInput(this, editPassword);
    }

    @OnClick({R.id.finish, R.id.otherSwitch, R.id.doubt, R.id.accountLogin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.otherSwitch:
                InputUtil.hideInput(this);
                // Choosing PASSWORD does nothing since this screen already handles it. TEL and
                // FACE hand the account to the new screen and close this one.
                List<LoginWays> loginList = LoginWays.getLoginList(this);
                PickerUtil<LoginWays> util = new PickerUtil<>(loginList, this);
                util.showList(0, getString(R.string.edu_change_login_ways), id -> {
                    util.dismiss();
                    switch (loginList.get(id).getType()) {
                        case LoginWays.PASSWORD:
                            break;
                        case LoginWays.TEL:
                            Intent intent = new Intent();
                            intent.setClass(PWLoginActivity.this, TelLoginActivity.class);
                            intent.putExtra("account", this.account);
                            startActivity(intent);
                            finish();
                            break;
                        case LoginWays.FACE:
                            intent = new Intent();
                            intent.setClass(PWLoginActivity.this, FaceLoginActivity.class);
                            intent.putExtra("account", this.account);
                            startActivity(intent);
                            finish();
                            break;
                    }
                });
                break;
            case R.id.doubt:
                // The dialog is shown before the request and is dismissed in tips() on both
                // success and failure.
                showPromptDialog();
                presenter.getTips(this);
                break;
            case R.id.accountLogin:
                // login() runs only when every requested permission is granted; a denial shows a
                // toast instead.
                XXPermissions.with(this)
                        .permission(Manifest.permission.READ_PHONE_STATE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    login();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                showToast(R.string.edu_permission_not_allowed);
                            }
                        });
                break;
        }
    }

    private void login() {
        String password = editPassword.getText().toString().trim();
        // The password is trimmed, and an empty result stops before any dialog or request.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.edu_please_Input_password);
            return;
        }
        showPromptDialog();
        // The SCHOOL type goes through casLogin, which itself falls back to plain login when
        // "openCas" is off.
        if(ConfigUtil.getInt(context,"loginType")==LoginWays.SCHOOL){
            presenter.casLogin(account,password,LoginWays.PASSWORD,this);
        }else {
            presenter.login(account,password,LoginWays.PASSWORD, this);
        }
    }

    @Override
    public void loginSuccess(loginBean loginBean) {
        // The event is posted first so other listeners learn of the login before this screen
        // closes.
        EventBus.getDefault().post(new LoginEvent(0));
        dismissPromptDialog();
        // Saves the field text and PASSWORD as the last login way.
        ConfigUtil.putString(this, "password", editPassword.getText().toString());
        ConfigUtil.putInt(this, "loginWays", LoginWays.PASSWORD);
        startActivity(new Intent(PWLoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }

    @Override
    public void tips(reminderBean bean, String msg) {
        dismissPromptDialog();
        // A null bean means the tips request failed. Otherwise the password help URL opens in a
        // web view.
        if (bean == null) {
            showToast(msg);
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", bean.getFindPassword());
            intent.putExtra("name", getString(R.string.edu_forget_password_1));
            startActivity(intent);
        }
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        // The layout must contain every id bound in PWLoginActivity_ViewBinding.
        return R.layout.activity_pwlogin;
    }

    @Override
    public void finish() {
        super.finish();
    }
}

/*
 * Checks the new number locally, first for emptiness and then with TelUtil.isTel, before sending
 * it with the stored user id. A status 1000 reply also shows a success toast before closing. Any
 * other status, or a network failure, shows the message and leaves the screen open for another
 * try.
 */
package com.edu.eduapp.function.homepage.personal;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.UserInfoEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.phoneBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.TelUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.EventBus;

/**
 * 修改手机号 (without CAS): shows the phone kept at login and sends a new one with updatePhone.
 * When the server keeps it, it is kept as "tel", UserInfoEvent(1) tells the user info screen, and
 * the screen closes.
 */
public class ChangeTelActivity extends BaseActivity {
    private EditText newTel;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_tel;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_change_tel);
        TextView commit = findViewById(R.id.right_btn);
        commit.setText(R.string.edu_commit);
        commit.setOnClickListener(v -> commit());
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.oldTel)).setText(UserSPUtil.getString(this, "tel"));
        newTel = findViewById(R.id.newTel);
    }

    private void commit() {
        // The number is trimmed before the checks, so spaces alone count as empty.
        String tel = newTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            showToast(R.string.edu_login_input_tel);
            return;
        }
        if (!TelUtil.isTel(tel)) {
            showToast(R.string.edu_please_tel_error);
            return;
        }
        phoneBody body = new phoneBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setTel(tel);
        showPromptDialog();
        httpHelper.getInstance().updatePhone(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    // The number is stored only after the server accepts it, so a rejected number
                    // never replaces the kept one.
                    UserSPUtil.putString(ChangeTelActivity.this, "tel", tel);
                    EventBus.getDefault().post(new UserInfoEvent(1, 0));
                    showToast(R.string.edu_change_tel_success);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }
}

/*
 * Keeps both switches disabled until getPushSet has loaded the server's values. Both switches
 * share one listener, which passes the tapped view and its requested state to update. update
 * builds the body from that requested state and the other switch's current state.
 */
package com.edu.eduapp.function.homepage.personal;

import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.PushSetBean;
import com.edu.eduapp.http.bean.PushSetBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.UpdatePushBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

/**
 * 消息推送：the user's push settings (new messages, notices) as the server keeps them. A switch
 * tap sends both settings with the tapped one changed; the switch turns only when the server keeps
 * the change.
 */
public class PushSettingActivity extends BaseActivity {
    private SwitchView messagePush;
    private SwitchView noticePush;

    @Override
    protected int setLayout() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_push_setting);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        messagePush = findViewById(R.id.messagePush);
        noticePush = findViewById(R.id.noticePush);
        // Disabled until loaded, so a tap can't send the other switch's unloaded default.
        messagePush.setEnabled(false);
        noticePush.setEnabled(false);
        // One listener serves both switches; update tells them apart by comparing the view with
        // the two fields.
        SwitchView.OnStateChangedListener listener = new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                update(view, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                update(view, false);
            }
        };
        messagePush.setOnStateChangedListener(listener);
        noticePush.setOnStateChangedListener(listener);
        getPushSet();
    }

    private void getPushSet() {
        PushSetBody body = new PushSetBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        showPromptDialog();
        httpHelper.getInstance().getPushSet(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result<PushSetBean>>() {
            @Override
            public void onSuccess(Result<PushSetBean> result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    // A server value of 1 shows the switch on, and any other value shows it off.
                    messagePush.setOpened(result.getResult().getMessagePush() == 1);
                    noticePush.setOpened(result.getResult().getNoticePush() == 1);
                    // The switches are enabled only on a 1000 reply, so after a failure both stay
                    // disabled until the screen is opened again.
                    messagePush.setEnabled(true);
                    noticePush.setEnabled(true);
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

    private void update(SwitchView view, boolean open) {
        UpdatePushBody body = new UpdatePushBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        // With messages on and notices off, turning notices on sends messagePush 1 and noticePush
        // 1; the untapped switch contributes its shown state through isOpened.
        body.setMessagePush((view == messagePush ? open : messagePush.isOpened()) ? 1 : 0);
        body.setNoticePush((view == noticePush ? open : noticePush.isOpened()) ? 1 : 0);
        showPromptDialog();
        httpHelper.getInstance().updatePushSet(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    view.setOpened(open);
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

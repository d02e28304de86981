/*
 * Fills the card entirely from values read through UserSPUtil, with no request made. The identity
 * key picks the label and which organisation key is shown, and show hides any line whose text is
 * empty.
 */
package com.edu.eduapp.function.homepage.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

/**
 * 电子证件：the user's card (student card, staff card or business card, named by the "title"
 * extra): avatar, name, identity, number, class or department, campus, as kept at login.
 */
public class ProveActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_prove;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        GlideUtil.setHeadPicture(findViewById(R.id.headPortrait), this);
        ((TextView) findViewById(R.id.userName)).setText(UserSPUtil.getString(this, "userName"));
        String identity = UserSPUtil.getString(this, "identity");
        String org;
        int identityName;
        // STUDENT shows "bjmc" and TEACHER shows "dwmc"; any other identity, or none, gets the
        // account label and no organisation line.
        if ("STUDENT".equals(identity)) {
            identityName = R.string.edu_student;
            org = UserSPUtil.getString(this, "bjmc");
        } else if ("TEACHER".equals(identity)) {
            identityName = R.string.edu_teacher;
            org = UserSPUtil.getString(this, "dwmc");
        } else {
            identityName = R.string.edu_account_number;
            org = "";
        }
        ((TextView) findViewById(R.id.identity)).setText(identityName);
        ((TextView) findViewById(R.id.account)).setText(UserSPUtil.getString(this, "keyId"));
        show(R.id.orgName, org);
        show(R.id.campus, UserSPUtil.getString(this, "xqName"));
    }

    /**
     * Null or empty text sets the line to GONE, so it takes no space instead of leaving a blank
     * gap.
     */
    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Edits either the alumni nickname or the signature, chosen by the TYPE extra. The field is
 * prefilled from the cached profile and shows a length counter. On commit the edited value is
 * merged with the other cached profile fields into a full SaveAlumniBody. That body goes through
 * AlumniPresenter.saveAlumniInfo, which refreshes the cache. The screen then posts two
 * ChangeInfoEvents and closes.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.ChangeInfoEvent;
import com.edu.eduapp.http.bean.AlumniBean;
import com.edu.eduapp.http.bean.SaveAlumniBody;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.EventBus;

public class ChangeInfoActivity extends BaseActivity {
    /**
     * Intent extra key. The value is NAME or SING, and a missing extra defaults to NAME.
     */
    public static final String TYPE = "TYPE";
    public static final int NAME = 1;
    public static final int SING = 2;

    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.title)
    TextView title;

    private AlumniPresenter presenter;
    /**
     * Set once in initView. Any value other than NAME is handled as the signature.
     */
    private int type = NAME;

    @Override
    protected void initView() {
        presenter = new AlumniPresenter(this);
        type = getIntent().getIntExtra(TYPE, NAME);
        int length;
        if (type == NAME) {
            title.setText(R.string.edu_alumni_change_nick);
            String alumniName = UserSPUtil.getString(this, "alumniName");
            length = alumniName.length();
            content.setText(alumniName);
        } else {
            title.setText(R.string.edu_alumni_change_sign);
            String alumniSign = UserSPUtil.getString(this, "alumniSign");
            content.setText(alumniSign);
            length = alumniSign.length();
        }
        // The keyboard opens at once and the cursor is placed after the prefilled text.
        InputUtil.openInput(this, content);
        content.setSelection(content.length());
        right_btn.setText(R.string.edu_commit);
        // Shows the starting length over a fixed 20. This class never checks that limit.
        number.setText(length + "/20");

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the text after each edit. For example, typing a fifth character shows
                // "5/20".
                number.setText(s.toString().length() + "/20");
            }
        });
    }



    @Override
    protected int setLayout() {
        return R.layout.activity_change_info;
    }

    @OnClick({R.id.img_back, R.id.right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn:
                saveInfo();
                break;
        }
    }

    private void saveInfo() {
        String input = content.getText().toString();
        SaveAlumniBody body = new SaveAlumniBody();
        body.setUserId(UserSPUtil.getString(context, "userId"));

        if (type == NAME) {
            // Only the nickname must be non-empty. An empty signature is sent as is.
            if (TextUtils.isEmpty(input)) {
                showToast(R.string.edu_alumni_name_can_not_empty);
                return;
            }
            body.setNickname(input);
            body.setSign(UserSPUtil.getString(this, "alumniSign"));
        } else {
            body.setNickname(UserSPUtil.getString(this, "alumniName"));
            body.setSign(input);
        }
        // The unedited fields are copied from the cache so the request carries the whole profile,
        // not just the changed field.
        body.setPhoto(UserSPUtil.getString(this, "alumniIcon"));
        // The two flags are stored as ints but sent as strings, for example 1 becomes "1".
        body.setIsMessage(String.valueOf(UserSPUtil.getInt(this, "alumniMsg")));
        body.setIsAddFrends(String.valueOf(UserSPUtil.getInt(this, "alumniAdd")));

        showPromptDialog();
        presenter.saveAlumniInfo(body, new AlumniPresenter.SaveAlumniLisenter() {
            @Override
            public void saveSuccess(AlumniBean bean) {
                dismissPromptDialog();
                // Posts codes 1 and then 0 before finishing; subscribers tell the events apart by
                // that code.
                EventBus.getDefault().post(new ChangeInfoEvent(1));
                EventBus.getDefault().post(new ChangeInfoEvent(0));
                finish();
            }

            @Override
            public void saveFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }
}

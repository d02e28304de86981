/*
 * Lets the user add an emergency contact or edit an existing one, then submits it to the server.
 * The launching intent picks the mode: ADD, the default, starts with empty fields, while SETTING
 * fills them from a serialized contact and keeps that contact. The relationship is chosen in a
 * wheel picker whose options are fetched from the server each time it is opened, and the choice is
 * kept in selectBean. setContact checks the inputs, sends one request for both modes, and on
 * success posts a ContactEvent and closes.
 */
package com.edu.eduapp.function.homepage.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.ContactEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ChangeEGBody;
import com.edu.eduapp.http.bean.RelationshipBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.emergencyBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.TelUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddSetCActivity extends BaseActivity {

    /**
     * Read from the intent's "type" extra and sent in the request body as text, "0" or "1".
     */
    public static final int SETTING = 0;
    public static final int ADD = 1;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.userTel)
    EditText userTel;
    @BindView(R.id.RSName)
    TextView RSName;

    private int type;
    /**
     * Set either by the picker or, when editing, from the contact with only its id filled in;
     * setContact refuses to submit while it is null.
     */
    private RelationshipBean selectBean;
    /**
     * The contact being edited; setContact takes its id in SETTING mode.
     */
    private emergencyBean bean;

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", ADD);
        if (type == ADD) {
            title.setText(R.string.edu_add_contact_list);
        } else {
            Bundle bundle = getIntent().getBundleExtra("emergency");
            if(bundle!=null){
                // A cast failure, or no contact stored under "emergency", is caught here and shown
                // as a data error instead of crashing.
                try {
                    bean = (emergencyBean) bundle.getSerializable("emergency");
                    userName.setText(bean.getName());
                    userTel.setText(bean.getTel());
                    RSName.setText(bean.getRelationshipName());
                    selectBean = new RelationshipBean();
                    // Only the id is needed to submit, so an unchanged relationship can be sent
                    // again without opening the picker.
                    selectBean.setId(String.valueOf(bean.getRelationshipId()));
                }catch (Exception e){
                    showToast(R.string.data_exception);
                }
            }
            title.setText(R.string.edu_set_contact_list);
        }
        right_btn.setText(R.string.edu_commit);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_set_c;
    }

    @OnClick({R.id.img_back, R.id.right_btn, R.id.relationship})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn:
                setContact();
                break;
            case R.id.relationship:
                InputUtil.hideInput(this);
                selectRs();
                break;
        }
    }

    private void setContact() {
        String name = userName.getText().toString().trim();
        // Checks run in order: name present, phone present, phone format, relationship chosen; the
        // first failure shows its message and stops.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.edu_please_input_name);
            return;
        }
        String strTel = userTel.getText().toString().trim();
        if (TextUtils.isEmpty(strTel)) {
            showToast(R.string.edu_please_input_tel_contact);
            return;
        }
        if (!TelUtil.isTel(strTel)) {
            showToast(R.string.edu_please_tel_error);
            return;
        }
        if (selectBean == null) {
            showToast(R.string.edu_please_select_rs);
            return;
        }
        ChangeEGBody body = new ChangeEGBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setName(name);
        body.setTel(strTel);
        body.setRelationshipId(selectBean.getId());
        // Both modes use the same request; the body carries the mode as text, and only edits add
        // the emergency id.
        body.setType(String.valueOf(type));
        if(type==SETTING){
            body.setEmergencyId(bean.getId());
        }
        showPromptDialog();
        httpHelper.getInstance().changeEmergency(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    EventBus.getDefault().post(new ContactEvent(1));
                    finish();
                } else {
                    // A non-1000 status goes through onFail, so both kinds of failure share the
                    // same dismiss-and-toast path.
                    onFail(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }

    private void selectRs() {
        showPromptDialog();
        // The list is requested on every opening, so the picker shows the server's current
        // relationships each time.
        httpHelper.getInstance().getEmergencyList(LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<List<RelationshipBean>>>() {
            @Override
            public void onSuccess(Result<List<RelationshipBean>> result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    showList(result.getResult());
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

    /**
     * A field, not a local, because the cancel and select lambdas below use the picker, and a
     * local cannot be referenced inside the very builder expression that assigns it.
     */
    private OptionsPickerView pvOptions;
    /**
     * Starts at index 2, then holds the last chosen index, so a reopened picker starts on the
     * previous choice.
     */
    private int selectPositon = 2;

    private void showList(List<RelationshipBean> list) {
        // Names are added in list order, so the picker's index options1 maps straight back to the
        // same entry in list.
        final List<String> nameList = new ArrayList<>();
        for (RelationshipBean bean : list) {
            nameList.add(bean.getRelationshipName());
        }
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            selectPositon = options1;
            selectBean = list.get(options1);
            RSName.setText(selectBean.getRelationshipName());
        }).setLayoutRes(R.layout.selcet_opition_layout, view -> {
            TextView title = view.findViewById(R.id.title);
            title.setText(R.string.edu_user_contact_relationship);
            TextView cancel = view.findViewById(R.id.cancel);
            TextView select = view.findViewById(R.id.select);
            cancel.setOnClickListener(v -> pvOptions.dismiss());
            select.setOnClickListener(v -> {
                pvOptions.dismiss();
                // returnData fires the select callback above with the current wheel position;
                // cancel only dismisses, leaving selectBean unchanged.
                pvOptions.returnData();
            });
        }).isAlphaGradient(false).setLineSpacingMultiplier(3f).setSelectOptions(selectPositon).setItemVisibleCount(5).setContentTextSize(16).build();
        pvOptions.setPicker(nameList);
        pvOptions.show();
    }
}

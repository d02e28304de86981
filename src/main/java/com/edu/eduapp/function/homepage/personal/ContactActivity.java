/*
 * Loads the list with getContacts on start, and reloads it after each successful delete and on
 * each ContactEvent. Rows are never edited locally. The adapter calls delete with the row's
 * emergencyBean, and the request sends that contact's id. refresh receives the form's event
 * through EventBus.
 */
package com.edu.eduapp.function.homepage.personal;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.contactAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.ContactEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.DeleteBody;
import com.edu.eduapp.http.bean.MyCarBdoy;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.emergencyBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 紧急联系人：the user's emergency contacts (1002 shows the server's text in the empty row). A
 * row opens AddSetCActivity to change it, its delete icon asks and deletes it, "add" opens the
 * form empty; a ContactEvent from the form loads the list again.
 */
public class ContactActivity extends BaseActivity {
    private contactAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_emergency_contact;
    }

    /**
     * Returning true opts this screen into EventBus, which the refresh subscriber needs.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_emergency_contact);
        TextView add = findViewById(R.id.right_btn);
        add.setText(R.string.edu_add);
        // The "type" extra set to AddSetCActivity.ADD marks the form as a new contact.
        add.setOnClickListener(v -> startActivity(new Intent(this, AddSetCActivity.class).putExtra("type", AddSetCActivity.ADD)));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new contactAdapter(getSupportFragmentManager());
        adapter.setDeleteLisenter(this::delete);
        recyclerView.setAdapter(adapter);
        getContacts();
    }

    private void getContacts() {
        showPromptDialog();
        httpHelper.getInstance().emergencyList(LanguageUtil.getLanguage(this), new MyCarBdoy(UserSPUtil.getString(this, "userId")))
                .enqueue(new CallBack<Result<List<emergencyBean>>>() {
                    @Override
                    public void onSuccess(Result<List<emergencyBean>> result) {
                        dismissPromptDialog();
                        // Status 1000 fills the list and 1002 puts the server's text in the empty
                        // row. Any other status only shows a toast and leaves the list as it was.
                        if (result.getStatus() == 1000) {
                            adapter.initData(result.getResult());
                        } else if (result.getStatus() == 1002) {
                            adapter.setEmpty(result.getMsg());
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
     * Success fetches the whole list again, so the spinner shows twice: once for the delete and
     * once for the reload.
     */
    private void delete(emergencyBean emergency) {
        showPromptDialog();
        httpHelper.getInstance().deleteEmergency(LanguageUtil.getLanguage(this), new DeleteBody(emergency.getId()))
                .enqueue(new CallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        dismissPromptDialog();
                        if (result.getStatus() == 1000) {
                            getContacts();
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
     * Delivered on the main thread, since getContacts shows the dialog and updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(ContactEvent event) {
        getContacts();
    }
}

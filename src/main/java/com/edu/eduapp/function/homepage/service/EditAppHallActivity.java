/*
 * Lets the user edit their service selection, starting from the two lists AppHallActivity passes
 * as intent extras. EditAppAdapter holds the working copy. The done button sends
 * adapter.getServiceData() with the stored userId. On a confirmed save it posts SaveServiceEvent
 * so the hall reloads its list, then closes without animation.
 */
package com.edu.eduapp.function.homepage.service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.EditAppAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.SaveServiceEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AllServiceBean;
import com.edu.eduapp.http.bean.MyServiceBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SaveServiceBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**编辑应用大厅
 *
 */
public class EditAppHallActivity extends BaseActivity {
    private EditAppAdapter adapter;
    private LinearLayoutManager manager;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_app_hall;
    }

    @Override
    protected void initView() {
        title.setText(R.string.edu_edit_my_service);
        right_btn.setText(R.string.done);
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        adapter = new EditAppAdapter(this);
        recyclerview.setAdapter(adapter);
        // The extras are cast unchecked, and a missing extra reaches the adapter as null. Any
        // exception is only printed, so the screen still opens.
        try {
            List<MyServiceBean> myServiceBeans = (List<MyServiceBean>) getIntent().getSerializableExtra("myService");
            List<AllServiceBean> allServiceBeans = (List<AllServiceBean>) getIntent().getSerializableExtra("allService");
            adapter.initMyService(myServiceBeans);
            adapter.initData(allServiceBeans);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //获得第一项是否显示
    public boolean getFirstItem() {
        // True only while position 0 is at least partly on screen. When nothing is laid out,
        // findFirstVisibleItemPosition returns NO_POSITION (-1), which gives false.
        if (manager.findFirstVisibleItemPosition() == 0) {
            return true;
        }
        return false;
    }

    @OnClick({R.id.img_back, R.id.right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn:
                saveService();
                break;
        }
    }

    /**
     * 保存选择的服务
     */
    private void saveService() {
        // The dialog is dismissed in both callbacks, so every finished request clears it.
        showPromptDialog();
        SaveServiceBody saveServiceBody = new SaveServiceBody();
        saveServiceBody.setUserId(UserSPUtil.getString(this,"userId"));
        saveServiceBody.setServiceArray(adapter.getServiceData());
        httpHelper.getInstance().saveUserService(LanguageUtil.getLanguage(this),saveServiceBody).enqueue(new CallBack<Result<Boolean>>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
                dismissPromptDialog();
                // Only status 1000 with a true result counts as saved; the event then reaches
                // AppHallActivity.updateMyService before this screen finishes. A false result
                // shows a failure toast and any other status shows the server message. In both
                // cases the screen stays open for another try.
                if (result.getStatus() == 1000) {
                    if (result.getResult()) {
                        EventBus.getDefault().post(new SaveServiceEvent(0));
                        finish();
                    }else {
                        showToast("编辑失败");
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                dismissPromptDialog();
                showToast(error);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//取消动画
    }
}

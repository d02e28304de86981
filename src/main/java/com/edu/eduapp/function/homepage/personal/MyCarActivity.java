/*
 * Lists the signed-in user's cars from the server and keeps that list in step with deletes and
 * additions. initView sets up the adapter, links its delete callback to deleteCar and makes the
 * first getCar call. A successful delete and every NewCarEvent both call getCar again, so the list
 * is always reloaded from the server rather than edited in place. Each successful or empty load
 * also posts a UserInfoEvent with 2 and the current car count.
 */
package com.edu.eduapp.function.homepage.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.CarAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.NewCarEvent;
import com.edu.eduapp.event.UserInfoEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.DeleteBody;
import com.edu.eduapp.http.bean.MyCarBdoy;
import com.edu.eduapp.http.bean.MyCarBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MyCarActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Created in initView and filled only by getCar's callbacks, so getCar must not run before
     * initView.
     */
    private CarAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void initView() {
        title.setText(R.string.edu_my_car);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CarAdapter(getSupportFragmentManager());
        recyclerview.setAdapter(adapter);
        // The adapter hands back the tapped car and its position; only the car's id reaches the
        // server.
        adapter.setDeleteLisenter(this::deleteCar);
        getCar();
    }

    /**
     * AddCarActivity is not started for a result; this screen reloads only when addCar receives a
     * NewCarEvent.
     */
    @OnClick({R.id.img_back, R.id.addCar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.addCar:
                startActivity(new Intent(this, AddCarActivity.class));
                break;
        }
    }

    private void getCar() {
        // Every path through both callbacks dismisses this dialog.
        showPromptDialog();
        httpHelper.getInstance().getCarByUserId(LanguageUtil.getLanguage(this), new MyCarBdoy(UserSPUtil.getString(this, "userId")))
                .enqueue(new CallBack<Result<List<MyCarBean>>>() {
                    @Override
                    public void onSuccess(Result<List<MyCarBean>> result) {
                        dismissPromptDialog();
                        // 1000 carries the list and 1002 means no cars, in which case the adapter
                        // shows the server message; any other status only shows a toast and keeps
                        // the list as it was.
                        if (result.getStatus() == 1000) {
                            adapter.initData(result.getResult());
                            // The count comes from the adapter after initData, so a list of three
                            // cars posts UserInfoEvent(2, 3).
                            EventBus.getDefault().post(new UserInfoEvent(2, adapter.getItemCount()));
                        } else if (result.getStatus() == 1002) {
                            adapter.setEmpty(result.getMsg());
                            EventBus.getDefault().post(new UserInfoEvent(2, 0));
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        dismissPromptDialog();

                        showToast(message);
                    }
                });
    }

    public void deleteCar(MyCarBean bean, int position) {
        showPromptDialog();
        httpHelper.getInstance().deleteCar(LanguageUtil.getLanguage(this), new DeleteBody(bean.getId())).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                // After a successful delete the list is reloaded rather than trimmed, and getCar
                // shows its own prompt dialog again.
                if (result.getStatus() == 1000) {
                    dismissPromptDialog();
                    getCar();
                } else {
                    // A status other than 1000 goes through onFail, which dismisses the dialog and
                    // shows the server message the same way a transport failure would.
                    onFail(result.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                dismissPromptDialog();
                showToast(message);
            }
        });
    }

    /**
     * Returning true opts this screen in to EventBus, without which addCar would never receive
     * NewCarEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread because getCar touches dialogs and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void addCar(NewCarEvent event) {
        getCar();
    }
}

/*
 * Collects a plate in three parts and sends it with addCar, with the views bound through
 * ButterKnife. The region list is fetched lazily by getProvince on the first tap of the region
 * field and cached in provinces. Later taps reuse the cache and go straight to showProvince.
 * addCar checks the region and the plate pattern locally before any request, and only a status
 * 1000 reply ends the screen.
 */
package com.edu.eduapp.function.homepage.personal;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.provinceAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.NewCarEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AddCarBody;
import com.edu.eduapp.http.bean.Province;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 添加车辆：the plate's region (chosen from the server's list), the rest of the plate (a letter
 * and 5 characters, 6 for a new-energy plate) and the new-energy switch. A car the server keeps
 * posts NewCarEvent and closes the screen.
 */
public class AddCarActivity extends BaseActivity {
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.province)
    TextView provinceText;
    @BindView(R.id.editProvince)
    EditText editProvince;
    @BindView(R.id.switchBtn)
    SwitchView switchBtn;

    /** The regions, fetched on the first opening of the region list. */
    private List<Province> provinces;
    /**
     * A new dialog is built on each showProvince, and the adapter listener dismisses whichever one
     * is current.
     */
    private Dialog provinceDialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initView() {
        title.setText(R.string.edu_add_car);
        right_btn.setText(R.string.edu_commit);
    }

    @OnClick({R.id.img_back, R.id.selectProvince, R.id.clear, R.id.right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.selectProvince:
                // A failed or rejected fetch leaves provinces null, so the next tap asks the
                // server again.
                if (provinces == null) {
                    getProvince();
                } else {
                    showProvince();
                }
                break;
            case R.id.clear:
                // Clears only the typed plate text; the chosen region stays.
                editProvince.setText("");
                break;
            case R.id.right_btn:
                addCar();
                break;
        }
    }

    private void getProvince() {
        showPromptDialog();
        httpHelper.getInstance().getProvince(LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    provinces = result.getResult();
                    showProvince();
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

    /** The regions in a grid, the chosen one marked; a tap takes it and closes the list. */
    private void showProvince() {
        RecyclerView recyclerView = new RecyclerView(this);
        // Each opening builds a new grid, six regions to a row, and passes the current region text
        // so the adapter knows the chosen one.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        provinceAdapter adapter = new provinceAdapter(provinces, provinceText.getText().toString());
        adapter.setAdapterLisenter(province -> {
            provinceText.setText(province.getProvinceName());
            provinceDialog.dismiss();
        });
        recyclerView.setAdapter(adapter);
        provinceDialog = new Dialog(this);
        provinceDialog.setContentView(recyclerView);
        provinceDialog.show();
    }

    private void addCar() {
        String province = provinceText.getText().toString();
        // Trimming and upper-casing with Locale.ROOT turns " ab12345 " into "AB12345" whatever the
        // device language.
        String plate = editProvince.getText().toString().trim().toUpperCase(Locale.ROOT);
        int isEnergy = switchBtn.isOpened() ? 1 : 0;
        if (TextUtils.isEmpty(province)) {
            showToast(R.string.edu_please_select_province);
            return;
        }
        // The pattern is one letter and then 5 letters or digits, or 6 with the new-energy switch
        // on. So "A12345" passes with the switch off but fails with it on, where "A123456" is
        // needed.
        if (!plate.matches("[A-Z][A-Z0-9]{" + (isEnergy == 1 ? 6 : 5) + "}")) {
            showToast(R.string.edu_please_plate_error);
            return;
        }
        AddCarBody body = new AddCarBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setCarProvince(province);
        body.setPlateNum(plate);
        // The switch state goes to the server as 1 or 0.
        body.setIsEnergy(isEnergy);
        showPromptDialog();
        httpHelper.getInstance().addCar(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                dismissPromptDialog();
                if (result.getStatus() == 1000) {
                    // NewCarEvent carries no data, so subscribers learn only that a car was added.
                    EventBus.getDefault().post(new NewCarEvent());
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

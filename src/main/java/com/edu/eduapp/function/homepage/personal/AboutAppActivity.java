/*
 * Shows the about-app screen: a title, the version name prefixed with "v", a header with policy
 * and alumni rows, and a list of detail groups loaded from the server. initView fills the fixed
 * parts, inflates the header into content, then starts the request. When the reply arrives,
 * setAppLayout appends a RecyclerView of the groupTwo entries below the header. onClick serves
 * three sources: the back button, wired through the view binding, and the two header rows, wired
 * by hand in initHeader. Tapping the alumni row asks AlumniPresenter for contact text, which
 * contract shows in a ContractDialog.
 */
package com.edu.eduapp.function.homepage.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.AppDetailsAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.dialog.ContractDialog;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AppDetailsBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.VersionUtil;

import java.util.List;

public class AboutAppActivity extends BaseActivity {

    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.AppLogo)
    ImageView AppLogo;
    @BindView(R.id.content)
    LinearLayout content;

    private String policyUrl;

    @Override
    protected void initView() {
        title.setText(R.string.edu_about_app);
        appVersion.setText("v" + VersionUtil.getVersionName(this));
        // The header is added synchronously here, so it is always the first child of content and
        // the server list always lands under it.
        initHeader();
        getAppDetails();
    }

    private void initHeader() {
        // Inflated with no parent, so the header's own layout_ attributes are dropped and content
        // applies its default layout params when the view is added.
        View headerView = LayoutInflater.from(this).inflate(R.layout.about_app_header_layout, null);
        LinearLayout policy = headerView.findViewById(R.id.policy);
        // These rows live in the inflated header, not the activity layout, so the view binding
        // cannot reach them and they are pointed at the same onClick by hand.
        policy.setOnClickListener(this::onClick);
        LinearLayout alumni = headerView.findViewById(R.id.Alumni);
        alumni.setOnClickListener(this::onClick);
        content.addView(headerView);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about_app;
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.policy:
                startActivity(new Intent(this, AppPolicyActivity.class));
                break;
            case R.id.Alumni:
                AlumniPresenter alumniPresenter = new AlumniPresenter(this);
                alumniPresenter.getContract(this::contract, false);
                break;
        }
    }

    /**
     * Receives the text from AlumniPresenter and hands it to the dialog under the "content"
     * argument key.
     */
    public void contract(String msg, boolean isNetWork) {
        ContractDialog contractDialog = new ContractDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", msg);
        contractDialog.setArguments(bundle);
        contractDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void getAppDetails() {
        showPromptDialog();
        // The current language is sent with the request, and the prompt dialog stays up until one
        // of the two callbacks dismisses it.
        httpHelper.getInstance().getAppDetails(LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<AppDetailsBean>>() {
            @Override
            public void onSuccess(Result<AppDetailsBean> result) {
                dismissPromptDialog();
                // Only status 1000 leads to building the list; any other status shows the server's
                // message as a toast.
                if (result.getStatus() == 1000) {
                    setAppLayout(result.getResult());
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

    private void setAppLayout(AppDetailsBean bean) {
        // The reply can arrive after the user has left the screen, so nothing is added to an
        // activity that is finishing.
        if (isFinishing()) {
            return;
        }
        if (bean == null) {
            showToast(R.string.data_exception);
            return;
        }
        List<AppDetailsBean.GroupBean> groupTwo = bean.getGroupTwo();
        // A null or empty groupTwo adds nothing, leaving only the header in content.
        if (groupTwo != null && groupTwo.size() > 0) {
            setList(groupTwo);
        }
    }

    private void setList(List<AppDetailsBean.GroupBean> groups) {
        View view = LayoutInflater.from(this).inflate(R.layout.app_details_view_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppDetailsAdapter adapter = new AppDetailsAdapter(groups);
        recyclerView.setAdapter(adapter);
        content.addView(view);
    }
}

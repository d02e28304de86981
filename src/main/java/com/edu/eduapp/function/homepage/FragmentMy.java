/*
 * Shows the personal profile tab: avatar, name, roles, account and organization fields that depend
 * on identity, status, and a set of entries that each open a settings or info screen. Values are
 * read from UserSPUtil and CASSPUtil preferences when the view is built. The fragment registers on
 * EventBus in initView and unregisters in onDestroy, and in between it refreshes the avatar or
 * name when an UpdateIconEvent or UpdateNameEvent arrives. Cache clearing and logout go through a
 * NoTitleDialog and act only when its right button is pressed.
 */
package com.edu.eduapp.function.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseFragment;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.event.UpdateIconEvent;
import com.edu.eduapp.event.UpdateNameEvent;
import com.edu.eduapp.function.homepage.alumni.UserCenterActivity;
import com.edu.eduapp.function.homepage.personal.AboutAppActivity;
import com.edu.eduapp.function.homepage.personal.BiometricsActivity;
import com.edu.eduapp.function.homepage.personal.ContactActivity;
import com.edu.eduapp.function.homepage.personal.InvoiceActivity;
import com.edu.eduapp.function.homepage.personal.ProveActivity;
import com.edu.eduapp.function.homepage.personal.PushSettingActivity;
import com.edu.eduapp.function.homepage.personal.UserInfoActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.MyDataCleanManager;
import com.edu.eduapp.utils.RoleUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.zhy.view.flowlayout.FlowLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FragmentMy extends BaseFragment {
    @BindView(R.id.headPortrait)
    ImageView headPortrait;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.flowRoles)
    FlowLayout flowRoles;
    @BindView(R.id.organization)
    TextView organization;
    @BindView(R.id.orgName)
    TextView orgName;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.provName)
    TextView provName;
    @BindView(R.id.userAccount)
    TextView userAccount;
    @BindView(R.id.organizationLayout)
    LinearLayout organizationLayout;
    @BindView(R.id.userStatus)
    TextView userStatus;
    @BindView(R.id.openCas)
    LinearLayout openCas;

    /**
     * Saved in initView and used for intents and preference reads in later clicks and events.
     */
    private Context context;

    @Override
    protected int setLayout() {
        return R.layout.fragment_my_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy; the two update methods receive events only
        // while this registration lasts.
        EventBus.getDefault().register(this);
        context = getContext();
        userName.setText(UserSPUtil.getString(context, "userName"));
        RoleUtil.myRole(context, flowRoles);
        GlideUtil.setHeadPicture(headPortrait, context);
        String identity = UserSPUtil.getString(context, "identity");
        int content;
        // The identity picks the labels. STUDENT shows the stored bjmc value and TEACHER the
        // stored dwmc value, each falling back to edu_no_info when empty. Any other value hides
        // the organization row and uses the business-card label. content holds the string resource
        // for the account label.
        if (identity.equals("STUDENT")) {
            content = R.string.edu_student_number;
            provName.setText(R.string.edu_student_card);
            organization.setText(R.string.edu_bj);
            String className = UserSPUtil.getString(context, "bjmc");
            if (TextUtils.isEmpty(className)) {
                orgName.setText(R.string.edu_no_info);
            } else {
                orgName.setText(className);
            }
        } else if (identity.equals("TEACHER")) {
            content = R.string.edu_worker_number;
            provName.setText(R.string.edu_worker_card);
            organization.setText(R.string.edu_bm);
            String dwmc = UserSPUtil.getString(context, "dwmc");
            if (TextUtils.isEmpty(dwmc)) {
                orgName.setText(R.string.edu_no_info);
            } else {
                orgName.setText(dwmc);
            }
        } else {
            content = R.string.edu_account_number;
            provName.setText(R.string.edu__business_card);
            organizationLayout.setVisibility(View.GONE);
        }
        userAccount.setText(content);
        String keyId = UserSPUtil.getString(context, "keyId");
        // An empty keyId shows edu_no_info instead of a blank field.
        String accountWork = TextUtils.isEmpty(keyId) ? getString(R.string.edu_no_info) : keyId;
        account.setText(accountWork);
        //显示状态
        String status = UserSPUtil.getString(context, "status");
        if (TextUtils.isEmpty(status)){
            userStatus.setText(R.string.edu_no_info);
        } else {
            userStatus.setText(status);
        }
        //cas校园卡显示
        boolean openCas = CASSPUtil.getBoolean(context, "openCas");
        boolean selfCas = CASSPUtil.getBoolean(context, "isSelfCas");
        // The row is hidden unless both flags are true; for example, openCas true with isSelfCas
        // false hides it. The local openCas shadows the field, so the view is reached as
        // this.openCas.
        if (!openCas || !selfCas) {
            this.openCas.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.pushSetting, R.id.invoice, R.id.userInfo, R.id.contact, R.id.prove,
            R.id.faceFingerprint, R.id.helper, R.id.aboutApp, R.id.clear, R.id.logout, R.id.alumniCircle,
            R.id.headPortrait})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.pushSetting://消息推送
                startActivity(new Intent(context, PushSettingActivity.class));
                break;
            case R.id.invoice://电子发票
                startActivity(new Intent(context, InvoiceActivity.class));
                break;
            case R.id.userInfo://个人信息
            // userInfo and headPortrait share one case, so tapping the avatar also opens
            // UserInfoActivity.
            case R.id.headPortrait:
                startActivity(new Intent(context, UserInfoActivity.class));
                break;
            case R.id.prove://电子证件、名片
                intent = new Intent(context, ProveActivity.class);
                // The title passed on is the card label that initView chose by identity.
                String name = provName.getText().toString().trim();
                intent.putExtra("title", name);
                startActivity(intent);
                break;
            case R.id.contact://教学联系人
                startActivity(new Intent(context, ContactActivity.class));
                break;
            case R.id.alumniCircle://我的动态
                intent = new Intent(context, UserCenterActivity.class);
                // Passes the stored userId as the userId extra.
                intent.putExtra("userId", UserSPUtil.getString(context, "userId"));
                startActivity(intent);
                break;
            case R.id.faceFingerprint://人脸/指纹
                startActivity(new Intent(context, BiometricsActivity.class));
                break;
            case R.id.helper://帮助与反馈
                // Opens the help page in WebViewActivity, passing a title under name and the
                // address under url.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", getString(R.string.edu_helper_feedback));
                intent.putExtra("url", "http://app.campus.example/helpWebMobile/");
                startActivity(intent);
                break;
            case R.id.aboutApp://关于我们
                startActivity(new Intent(context, AboutAppActivity.class));
                break;
            case R.id.clear://清理缓存
                NoTitleDialog clearDialog = new NoTitleDialog();
                String clearCache;
                try {
                    // If the size lookup throws, the text falls back to the literal OKB so the
                    // dialog still opens.
                    clearCache = MyDataCleanManager.getTotalCacheSize(requireContext());
                } catch (Exception e) {
                    clearCache = "OKB";
                    Log.d("获取缓存大小", "onclick: " + e.toString());
                }
                // The dialog text is the cache label, the size, then the clear notice and chat
                // note, joined with no separators.
                clearCache = getString(R.string.edu_cache) + clearCache + getString(R.string.edu_cache_is_clear)
                        + getString(R.string.edu_cache_chat);
                Bundle clearBundle = new Bundle();
                clearBundle.putString("text", clearCache);
                clearDialog.setArguments(clearBundle);
                clearDialog.show(getChildFragmentManager(), "clearDialog");
                // The listener is set after show. It is needed only when the right button is
                // pressed, and then it clears all cache and confirms with a toast.
                clearDialog.setRightLisenter(() -> {
                    MyDataCleanManager.clearAllCache(requireContext());
                    ToastUtil.show(R.string.edu_cache_clear_success);
                });
                break;
            case R.id.logout://退出登录
                NoTitleDialog logoutDialog = new NoTitleDialog();
                Bundle logoutBundle = new Bundle();
                logoutBundle.putString("text", getString(R.string.edu_is_logout));
                logoutDialog.setArguments(logoutBundle);
                logoutDialog.show(getChildFragmentManager(), "dialog");
                // Logout happens only when the dialog's right button is pressed.
                logoutDialog.setRightLisenter(() -> MyApplication.getInstance().logout());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(UpdateIconEvent iconEvent) {
        GlideUtil.setHeadPicture(headPortrait, context);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(UpdateNameEvent nameEvent) {
        // The new name is read back from UserSPUtil, not from the event.
        userName.setText(UserSPUtil.getString(context, "userName"));
    }
}

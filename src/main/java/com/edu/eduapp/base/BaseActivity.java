/*
 * Gives screens a shared base. onCreate applies the subclass layout, builds a CoreManager and
 * binds its service when asked, binds ButterKnife views, registers with EventBus when asked, then
 * calls initData before initView. Subclasses steer this through the isConfigRequired,
 * isBindService and isRegisterEventBus flags. Fragments join through addCoreStatusListener so that
 * onCoreReady reaches them. onDestroy undoes the bindings, the registration, the CoreManager and
 * the loading dialog. The stored language choice is applied before creation, and a launch within
 * 500 ms of the previous one is dropped.
 */
package com.edu.eduapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.edu.eduapp.dialog.LoadingDialog;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.xmpp.CoreStatusListener;
import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    public Context context;

    private Unbinder mUnbinder = null;

    //kit
    public CoreManager coreManager;
    private List<CoreStatusListener> coreStatusListeners;
    protected String TAG;
    private LoadingDialog dialog;
    private long mActivityJumpTime;

    @Override
    protected void attachBaseContext(Context newBase) {
        // A stored value of 0 keeps the system locale; any other value wraps the context through
        // LanguageUtil, which affects every resource lookup of this activity.
        int localLanguageType = ConfigUtil.getInt(newBase, "languageType");
        if (localLanguageType == 0) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, localLanguageType));
        }
    }

    /**
     * Must return the same value in onCreate and onDestroy, since both read it to pair register
     * with unregister.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 初始化核心
     */
    private void initCore() {
        // The listener list exists only after this runs. BaseFragment adds listeners only when
        // coreManager is non-null, which holds only after initCore.
        if (coreManager == null) {
            coreManager = new CoreManager(this, this::onCoreReady);
        }
        if (coreStatusListeners == null) {
            coreStatusListeners = new ArrayList<>();
        }
        // With isBindService false the CoreManager is still created, but initService is not called
        // here.
        if (isBindService()) {
            coreManager.initService();
        }
    }

    /**
     * Callback handed to CoreManager; forwards readiness to each listener registered so far, in
     * insertion order.
     */
    public void onCoreReady() {
        for (CoreStatusListener coreStatusListener : coreStatusListeners) {
            coreStatusListener.onCoreReady();
        }
    }

    public void addCoreStatusListener(CoreStatusListener listener) {
        coreStatusListeners.add(listener);
    }

    public void removeCoreStatusListener(CoreStatusListener listener) {
        coreStatusListeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before TAG and context are set, so overrides must not rely on them.
        onCreateViewBefore();
        TAG = this.getClass().getSimpleName();
        context = this;
        //UI
        setContentView(setLayout());
        //kit
        if (isConfigRequired()) {
            initCore();

        }
        // Binding comes after setContentView so ButterKnife finds the inflated views. initData and
        // initView follow, so they can use the bound fields and coreManager.
        mUnbinder = ButterKnife.bind(this);
        if (isRegisterEventBus()) //是否注册事件分发
            EventBus.getDefault().register(this);//EventBus
        initData();
        initView();
    }

    protected void onCreateViewBefore() {

    }

    /**
     * 初始化控件
     */
    protected abstract void initView();


    protected boolean isBindService() {
        return true;
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 设置界面layout
     *
     * @return layoutId
     */
    protected abstract int setLayout();

    protected boolean isConfigRequired() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (isRegisterEventBus())
            EventBus.getDefault().unregister(this);
        if (coreManager != null) {
            coreManager.destroy();
        }

        // Dismisses any loading dialog still showing, so it does not outlive the activity.
        dismissPromptDialog();
        super.onDestroy();
    }

    /**
     * 吐司
     */
    public void showToast(String message) {

        if (isFinishing()) {
            return;
        }
        ToastUtil.show(message);
    }

    public void showToast(int messageId) {
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(messageId);
    }

    /**
     * 状态栏颜色处理
     */
    public void statusBarConfig() {
        ImmersionBar.with(BaseActivity.this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 获取用户本地信息
     */
    public String getImId() {
        return UserSPUtil.getString(this, "imAccount");
    }

    public String getImName() {
        return UserSPUtil.getString(this, "userName");
    }

    /**
     * Each call replaces the dialog field, so dismissPromptDialog closes only the most recent
     * dialog. Exceptions thrown while showing are logged, not rethrown.
     */
    public void showPromptDialog() {
        try {
            dialog = new LoadingDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("OnTouch", true);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, "showPromptDialog: " + e.getMessage());
        }
    }

    public void showPromptDialog(String content) {
        try {
            dialog = new LoadingDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("OnTouch", true);
            bundle.putString("content", content);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, "showPromptDialog: " + e.getMessage());
        }
    }

    /**
     * The field is nulled in finally, so a dismiss that throws still leaves no stale reference.
     */
    public void dismissPromptDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissPromptDialog: " + e.getMessage());
        } finally {
            dialog = null;
        }
    }

    /**
     * The startActivity calls of Activity funnel into this method, so the debounce covers plain
     * launches as well.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (startActivityCheck()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private boolean startActivityCheck() {
        // Example: a launch at t=1000 ms sets the stamp. A second launch at 1400 gives 1000 >= 900
        // and is dropped. One at 1600 gives 1000 >= 1100, which is false, so it proceeds. Dropped
        // launches do not refresh the stamp.
        if (mActivityJumpTime >= System.currentTimeMillis() - 500) {
            Log.d("=====", "屏蔽快速点击");
            return false;
        }
        mActivityJumpTime = System.currentTimeMillis();
        return true;
    }
}

/*
 * Decides where the app goes after launch. It shows a splash image, asks the server for CAS
 * settings, checks for an app update and a new splash picture, then tries a silent login from
 * stored credentials before opening the main screen or the login screen. SplashPresenter runs the
 * network steps and reports back through UpDataListener, LoginPresenter reports login results
 * through loginLisenter, and CasSDK reports SDK start-up through callBack. The steps run as a
 * chain: getCas, then checkUpdate (directly, or after the face/fingerprint SDK starts), then
 * checkStartApp, then checkPicComplete. An 8-second timer sends the user to the login screen if
 * the chain stalls, and delayed navigation keeps the splash visible for at least 3 seconds.
 */
package com.edu.eduapp.function.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.edu.eduapp.R;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.http.bean.CasBean;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.updateBean;
import com.edu.eduapp.http.bean.updatePicBody;
import com.edu.eduapp.service.ConfigService;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

import net.belterio.facefingerprint.fingerprint.FingerprintDialog;
import net.belterio.facefingerprint.fingerprint.FingerprintLisenter;
import net.belterio.facefingerprint.fingerprint.FingerprintUtil;
import net.belterio.facefingerprint.hrface.CasSDK;
import net.belterio.facefingerprint.httpnetwork.CasStatusListener;
import net.belterio.facefingerprint.httpnetwork.InterfaceCode;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;

public class SplashActivity extends AppCompatActivity implements SplashPresenter.UpDataListener, CasStatusListener, LoginPresenter.loginLisenter {
    /**
     * Launch time in milliseconds, set in onCreate. intent(Bundle, Class) measures the 3-second
     * minimum display time from it.
     */
    private long mStartTimeMs;
    @BindView(R.id.background)
    ImageView background;
    private SplashPresenter presenter;
    private LoginPresenter loginPresenter;
    private Unbinder mUnbinder = null;
    /**
     * Update info kept from recommendedUpdates. It is null when no update is offered (type 0) or
     * before the update step has run. Later navigation copies its url, remark and updateType into
     * the extras.
     */
    private updateBean bean;
    /**
     * Runs the timeout task. removeHandler clears it and sets it to null once a later step takes
     * over.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before setShow and the layout, so the minimum display time counts from the very
        // start of onCreate.
        mStartTimeMs = System.currentTimeMillis();
        setShow();
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_splash);
        mUnbinder = ButterKnife.bind(this);
        initView();
        // The timeout starts only after initView has already sent the CAS request.
        TimingTask();
    }

    /**
     * Finishes at once when this launch only brings an existing task to the front, or when the
     * activity is not the task root. This stops a second splash from running over a live session:
     * onCreate then stops before the layout, the requests and the timer.
     */
    private void setShow() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // A failure here only loses the fullscreen look; the splash still runs.
        try {
            // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
            // window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            Log.e("splash", "onCreate: " + e.getMessage());
        }
    }


    private void initView() {
        // Started with the application context, so the service is not tied to this activity.
        ConfigService.startService(MyApplication.getContext());
        checkSplashBackground();
        // Both presenters exist before getCas is sent, because its callbacks go on to use
        // presenter and loginPresenter.
        loginPresenter = new LoginPresenter(this);
        presenter = new SplashPresenter(this);
        presenter.getCas(this);
    }

    /**
     * Shows the picture saved by SplashPresenter.saveImage in Pictures/Splash if there is one,
     * otherwise the bundled edu_start image. When external storage is unavailable,
     * getExternalFilesDir returns null and no image is set at all.
     */
    private void checkSplashBackground() {
        try {
            File picFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Splash");
            if (picFile == null) {
                return;
            }
            if (!picFile.exists()) {
                GlideUtil.localPicture(background, this, R.drawable.edu_start);
                return;
            }
            File[] pictures = picFile.listFiles();
            if (pictures == null || pictures.length == 0) {
                GlideUtil.localPicture(background, this, R.drawable.edu_start);
                return;
            }
            // saveImage clears this folder before it writes, so the first entry is taken as the
            // current picture.
            GlideUtil.localPicture(background, this, pictures[0].getPath());
        } catch (Exception e) {
            Log.e("Splash", "checkLoginBackground: e：" + e);
            GlideUtil.localPicture(background, this, R.drawable.edu_start);
        }
    }


    /**
     * Schedules the timeout for 8000 ms. Each step that hands over to a longer wait or reaches a
     * login result calls removeHandler so the timeout cannot fire over it.
     */
    public void TimingTask() {
        handler = new Handler();
        handler.postDelayed(runnable, 8000);
    }

    /**
     * Cancels pending requests and falls back to the login screen. The isDestroyed check skips a
     * post that arrives after the activity is gone.
     */
    private Runnable runnable = () -> {
        if (isDestroyed()) {
            return;
        }
        if (presenter != null) presenter.cancelHttp();
        ToastUtil.show(R.string.edu_operation_time_out);
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        removeHandler();
    }

    private void removeHandler() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            // removeCallbacksAndMessages(null) drops everything queued on this handler. Setting it
            // to null makes a second call do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Saves the guest mode and CAS flags, then picks the next step. With casStatus 1, the SDK is
     * set up and initialized once READ_PHONE_STATE is granted, and the chain goes on in callBack.
     * With any other status it goes straight to checkUpdate.
     */
    @Override
    public void getCasSuccess(CasBean bean) {
        ConfigUtil.putBoolean(this, "touristMode", bean.isGuestMode() == 1);
        if (bean.getCasStatus() == 1) {
            CASSPUtil.putBoolean(this, "openCas", true);
            CasBean.CasConfigMapBean casConfigMapBean = bean.getCasConfigMap();
            CASSPUtil.putString(this, "casUrl", casConfigMapBean.getCasLonginAddr());
            // casCompany 1 sets isSelfCas, which loginSuccess later needs for the fingerprint
            // prompt.
            if (casConfigMapBean.getCasCompany() == 1) {
                CASSPUtil.putBoolean(this, "isSelfCas", true);
            } else {
                CASSPUtil.putBoolean(this, "isSelfCas", false);
            }

            CasSDK.init(this);
            CasSDK.setDebug(false);
            CasSDK.setUrl(casConfigMapBean.getCasLonginAddr());
            // From here the timeout no longer applies. Only the SDK callback, a refused permission
            // or a failure moves the splash on.
            removeHandler();
            //激活sdk
            XXPermissions.with(this).permission(Manifest.permission.READ_PHONE_STATE).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    // all is true only when every requested permission was granted. Anything less
                    // ends start-up as a failure.
                    if (all) {
                        //初始化人脸指纹sdk
                        InterfaceData.getInstance().initSdk("YOUR_CAS_SDK_APP_KEY", SplashActivity.this);
                    } else {
                        getCasFailed();
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    getCasFailed();
                }
            });

        } else {
            CASSPUtil.putBoolean(this, "openCas", false);
            presenter.checkUpdate(this);
        }
    }

    /**
     * Shared end point for every failure: CAS, update check, SDK init and permissions. It opens
     * the login screen with an error text and a finish flag, still after the 3-second minimum.
     */
    @Override
    public void getCasFailed() {
        Bundle bundle = new Bundle();
        bundle.putString("error", getString(R.string.edu_start_app_failed));
        bundle.putBoolean("finish", true);
        intent(bundle, LoginActivity.class);
    }

    /**
     * bean is null for update type 0 and set for type 2. The stored picture name and timestamp are
     * sent so the server can tell whether a newer splash image exists.
     */
    @Override
    public void recommendedUpdates(updateBean bean) {
        this.bean = bean;
        updatePicBody body = new updatePicBody();
        body.setImgName(ConfigUtil.getString(this, "imgName"));
        body.setTimeStame(ConfigUtil.getString(this, "timeStamp"));
        presenter.checkStartApp(body, this);
    }

    /**
     * A required update ends the chain here, with no picture check and no auto-login; only the
     * login screen opens, carrying the update data.
     */
    @Override
    public void mandatoryUpdate(updateBean bean) {
        Bundle b = new Bundle();
        b.putString("url", bean.getUrl());
        b.putInt("updateType", bean.getUpdateType());
        b.putString("remark", bean.getRemark());
        intent(b, LoginActivity.class);
    }

    /**
     * Picks a route from stored data. An account with a password leads to a password login (type
     * 1). An account with only an authPassword leads to an auth login (type 3). Otherwise guest
     * mode opens MainActivity and anything else opens LoginActivity. Example: account set,
     * password empty, no authPassword, guest mode off, so the login screen opens.
     */
    @Override
    public void checkPicComplete() {
        String username = ConfigUtil.getString(this, "account");
        String password = ConfigUtil.getString(this, "password");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            authLogin(username, password, 1);
        } else if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            String authPassword = UserSPUtil.getString(this, "authPassword");
            if (!TextUtils.isEmpty(authPassword)) {
                authLogin(username, authPassword, 3);
                return;
            }
            if (UserSPUtil.touristMode(this)) {
                if (bean != null) {
                    Bundle b = new Bundle();
                    b.putString("url", bean.getUrl());
                    b.putString("remark", bean.getRemark());
                    b.putInt("updateType", bean.getUpdateType());
                    intent(b, MainActivity.class);
                } else {
                    intent(null, MainActivity.class);
                }
            } else {
                // This branch starts LoginActivity at once instead of through intent(), so it
                // skips the 3-second minimum and the isFinishing check.
                Intent intent = new Intent(this, LoginActivity.class);
                if (bean != null) {
                    Bundle b = new Bundle();
                    b.putString("url", bean.getUrl());
                    b.putInt("updateType", bean.getUpdateType());
                    b.putString("remark", bean.getRemark());
                    intent.putExtras(b);
                }
                startActivity(intent);
                finish();
                removeHandler();
            }
        } else {
            if (UserSPUtil.touristMode(this)) {
                if (bean != null) {
                    Bundle b = new Bundle();
                    b.putString("url", bean.getUrl());
                    b.putString("remark", bean.getRemark());
                    b.putInt("updateType", bean.getUpdateType());
                    intent(b, MainActivity.class);
                } else {
                    intent(null, MainActivity.class);
                }
            } else {
                intentLogin();
            }
        }
    }

    /**
     * type 1 means a saved plain password; any other type means a saved authPassword. A loginType
     * equal to LoginWays.SCHOOL goes through casLogin or authLogin, and any other value uses login
     * with PASSWORD or AUTO.
     */
    private void authLogin(String username, String password, int type) {
        int loginType = ConfigUtil.getInt(this, "loginType");
        if (type == 1) {
            if (loginType == LoginWays.SCHOOL) {
                loginPresenter.casLogin(username, password, LoginWays.PASSWORD, this);
            } else {
                loginPresenter.login(username, password, LoginWays.PASSWORD, this);
            }
        } else {
            if (loginType == LoginWays.SCHOOL) {
                loginPresenter.authLogin(username, password, this);
            } else {
                loginPresenter.login(username, password, LoginWays.AUTO, this);
            }
        }
    }

    @Override
    public void error(String error) {
        getCasFailed();
    }

    /**
     * Delays navigation so the splash stays up at least 3000 ms from mStartTimeMs. Example: a
     * result at 1200 ms waits 1800 ms, while one at 4500 ms goes with a 0 ms delay.
     */
    private void intent(Bundle bundle, Class<?> classz) {
        // A request made after finish() has been called is dropped.
        if (isFinishing()) {
            return;
        }
        int time = (int) (System.currentTimeMillis() - mStartTimeMs);
        int leftTime = 0;
        if (time > 3000) {
            leftTime = 0;
        } else {
            leftTime = 3000 - time;
        }
        // This Handler is separate from the timeout handler, so removeHandler() does not cancel a
        // navigation that is already scheduled. One the user has left the splash before is dropped.
        new Handler().postDelayed(() -> {
            if (isDestroyed()) {
                return;
            }
            Intent intent = new Intent(this, classz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            finish();
        }, leftTime);
    }


    /**
     * Only INIT_SDK is handled. Status 1000 resumes the chain at checkUpdate, and any other status
     * fails start-up.
     */
    @Override
    public void callBack(int action, int status, String msg, Object data) {
        if (action == InterfaceCode.INIT_SDK) {
            if (status == 1000) {
                presenter.checkUpdate(this);
            } else {
                getCasFailed();
            }
        }
    }

    private void intentLogin() {
        if (bean != null) {
            Bundle b = new Bundle();
            b.putString("url", bean.getUrl());
            b.putString("remark", bean.getRemark());
            b.putInt("updateType", bean.getUpdateType());
            intent(b, LoginActivity.class);
        } else {
            intent(null, LoginActivity.class);
        }
    }

    /**
     * Shows a fingerprint prompt only when openCas, isSelfCas and the user's fingerprint setting
     * are all true and InterfaceCode.getFingerprintStatus returns true. Otherwise MainActivity
     * opens.
     */
    @Override
    public void loginSuccess(loginBean loginBean) {
        removeHandler();
        boolean openCas = CASSPUtil.getBoolean(this, "openCas");
        boolean isSelfCas = CASSPUtil.getBoolean(this, "isSelfCas");
        boolean open = InterfaceCode.getFingerprintStatus(this);
        boolean fingerprintOn = CASSPUtil.getBoolean(this, "fingerprint");
        if (openCas && isSelfCas && open && fingerprintOn) {
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.show(getSupportFragmentManager(), "fingerprint");
            dialog.setAuthLisenter(new FingerprintLisenter() {
                @Override
                public void status(int code, String msg) {
                    // The dialog is closed before either outcome navigates.
                    dialog.dismiss();
                    if (code == FingerprintUtil.OK) {
                        intent(MainActivity.class);
                    } else {
                        ToastUtil.show(R.string.edu_fingerprint_auth_fail);
                        fingerprintFail();
                    }
                }

                @Override
                public void cancelAuth() {
                    // Cancelling the prompt drops the completed login and sends the user to the
                    // login screen.
                    intent(LoginActivity.class);
                }
            });
        } else {
            intent(MainActivity.class);
        }
    }

    /**
     * Lets the pending update data in bean, if any, travel with the target screen.
     */
    private void intent(Class<?> classz) {
        if (bean != null) {
            Bundle b = new Bundle();
            b.putString("url", bean.getUrl());
            b.putString("remark", bean.getRemark());
            b.putInt("updateType", bean.getUpdateType());
            intent(b, classz);
        } else {
            intent(null, classz);
        }
    }

    /**
     * The stored password and auth password are removed so that the next launch does not retry the
     * same failed auto-login.
     */
    @Override
    public void loginFailed(String error) {
        removeHandler();
        ToastUtil.show(R.string.edu_login_failed);
        intent(LoginActivity.class);
        ConfigUtil.remove(this, "password");
        UserSPUtil.remove(this, "authPassword");
    }

    /**
     * Builds a two-screen back stack with PWLoginActivity on top, holding the stored account, and
     * LoginActivity beneath it with the update extras. Going back from the password screen
     * therefore lands on the login screen. It runs at once, without the 3-second wait.
     */
    private void fingerprintFail() {
        Intent[] intents = new Intent[2];
        Intent loginIntent = new Intent(this, LoginActivity.class);
        if (bean != null) {
            Bundle b = new Bundle();
            b.putString("url", bean.getUrl());
            b.putInt("updateType", bean.getUpdateType());
            b.putString("remark", bean.getRemark());
            loginIntent.putExtras(b);
        }
        intents[0] = loginIntent;
        Intent intent = new Intent(this, PWLoginActivity.class);
        intent.putExtra("account", ConfigUtil.getString(this, "account"));
        intents[1] = intent;
        startActivities(intents);
        finish();
    }
}

/*
 * Runs the splash-screen network requests and hands each result to an UpDataListener: the CAS
 * settings, the app update check and the splash picture check. Each retrofit Call is added to
 * calls so cancelHttp can abort whatever is still pending, while onDestroy only empties the list.
 * When the server offers a newer splash picture, it is downloaded on a background thread into the
 * app's Pictures/Splash folder. Its name and timestamp are then stored so the next check can send
 * them back.
 */
package com.edu.eduapp.function.login;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CasBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.updateBean;
import com.edu.eduapp.http.bean.updateBody;
import com.edu.eduapp.http.bean.updatePicBean;
import com.edu.eduapp.http.bean.updatePicBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.VersionUtil;
import com.edu.eduapp.utils.fileUtils;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.xmpp.base.CoreManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SplashPresenter {
    private static final String TAG = "SplashPresenter";
    /**
     * Requests started by this presenter. cancelHttp cancels each one, and onDestroy forgets them
     * once a response arrives.
     */
    private List<Call> calls;
    private Context context;
    private CoreManager coreManager;

    public SplashPresenter(Context context) {
        // The application context is kept, so the background download and file writes do not hold
        // on to the activity.
        this.context = context.getApplicationContext();
        calls = new ArrayList<>(1);
        this.coreManager = new CoreManager(context, () -> {
            onCoreReady();
        });
    }

    /**
     * Status 1000 is the success code. Any other status, like a transport failure, is reported as
     * getCasFailed.
     */
    void getCas(UpDataListener listener) {
        Call<Result<CasBean>> call = httpHelper.getInstance().getCas(LanguageUtil.getLanguage(context));
        calls.add(call);
        call.enqueue(new CallBack<Result<CasBean>>() {
            @Override
            public void onSuccess(Result<CasBean> data) {
                // The list is emptied before the listener runs, because the listener may start
                // checkUpdate, whose Call must survive in the list.
                SplashPresenter.this.onDestroy();
                if (data.getStatus() == 1000) {
                    listener.getCasSuccess(data.getResult());
                } else {
                    listener.getCasFailed();
                }
            }

            @Override
            public void onFail(String error) {
                SplashPresenter.this.onDestroy();
                listener.getCasFailed();
            }
        });
    }

    //检测更新
    public void checkUpdate(UpDataListener upDataListener) {
        // The current version code is sent so the server can decide the update type.
        Call<Result<updateBean>> call = httpHelper.getInstance().checkUpdate(LanguageUtil.getLanguage(context), new updateBody(String.valueOf(VersionUtil.getVersionCode(context))));
        calls.add(call);
        call.enqueue(new CallBack<Result<updateBean>>() {
            @Override
            public void onSuccess(Result<updateBean> data) {
                if (data.getStatus() == 1000) {
                    SplashPresenter.this.onDestroy();
                    updateBean bean = data.getResult();
                    // 0 means no update and is passed on as null, 1 is mandatory and 2 is
                    // recommended. Any other type calls no listener method.
                    switch (bean.getUpdateType()) {
                        case 0:
                            upDataListener.recommendedUpdates(null);
                            break;
                        case 1:
                            upDataListener.mandatoryUpdate(bean);
                            break;
                        case 2:
                            upDataListener.recommendedUpdates(bean);
                            break;
                    }
                } else {
                    // A non-1000 status goes through onFail, so the listener sees it as error.
                    onFail(data.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                upDataListener.error(error);
                SplashPresenter.this.onDestroy();
            }
        });
    }

    /**
     * An inner status of 1 means a newer picture exists, so its download is started. onFail is
     * then called on every path, which only moves on to checkPicComplete, so start-up never waits
     * for the download.
     */
    void checkStartApp(updatePicBody body, UpDataListener upDataListener) {
        Call<Result<updatePicBean>> call = httpHelper.getInstance().checkStartImg(LanguageUtil.getLanguage(context), body);
        calls.add(call);
        call.enqueue(new CallBack<Result<updatePicBean>>() {
            @Override
            public void onSuccess(Result<updatePicBean> data) {
                if (1000 == data.getStatus()) {
                    updatePicBean bean = data.getResult();
                    if (bean.getStatus() == 1) {
                        downPicture(bean.getResult().getImgUrl(), bean.getResult().getImgName(), String.valueOf(bean.getResult().getTimeStamp()));
                    }
                    onFail(data.getMsg());
                } else {
                    onFail(data.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                upDataListener.checkPicComplete();
                SplashPresenter.this.onDestroy();
            }
        });
    }

    /**
     * Runs on its own thread because HttpURLConnection blocks. An exception ends the thread
     * without a report, and a failure before saveImage leaves the current picture in place.
     */
    private void downPicture(String imgUrl, String imgName, String timeStamp) {
        new Thread(() -> {
            URL url = null;
            try {
                url = new URL(imgUrl);
            } catch (MalformedURLException e) {
                Log.d("cc", "decodeUriAsBitmapFromNet: " + e.toString());
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                saveImage(is, imgName, timeStamp);

            } catch (Exception e) {
            }
        }).start();
    }

    /**
     * Clears the Splash folder through fileUtils.deleteAllFiles before writing, so SplashActivity
     * picks up the new file as its first entry.
     */
    private void saveImage(InputStream is, String imgName, String timeStamp) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Splash");
        if (root == null) {
            return;
        }
        if (!root.exists()) {
            root.mkdir();
        } else {
            fileUtils.deleteAllFiles(root);
        }

        File file = new File(root, imgName);
        FileOutputStream fos = null;
        try {
            // imgName comes from the server, so the resolved path must stay inside root. A name
            // such as ../x resolves outside it and is rejected without writing.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                is.close();
                return;
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
            }
            is.close();
            fos.close();

            // Name and timestamp are stored only after the whole stream has been written, so a
            // partial file is never reported to checkStartApp as current.
            ConfigUtil.putString(context, "imgName", imgName);
            ConfigUtil.putString(context, "timeStamp", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                is.close();
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Called by the splash timeout. It cancels each pending Call and then drops the list.
     */
    void cancelHttp() {
        try {
            for (Call call : calls) {
                call.cancel();
            }
            onDestroy();
            calls = null;
        } catch (Exception e) {
            LogUtil.e(getClass(), e.getMessage());
        }
    }

    private void onDestroy() {
        if (calls != null) {
            calls.clear();
        }
    }

    private void onCoreReady() {

    }

    /**
     * Callbacks in the order the splash chain uses them. recommendedUpdates receives null when no
     * update is offered.
     */
    public interface UpDataListener {
        void getCasSuccess(CasBean bean);

        void getCasFailed();

        void recommendedUpdates(@Nullable updateBean bean);

        void mandatoryUpdate(updateBean bean);

        void error(String error);

        void checkPicComplete();
    }
}

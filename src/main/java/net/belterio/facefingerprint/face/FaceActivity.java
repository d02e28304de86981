/*
 * Runs a face capture screen that samples camera preview frames, finds a face, crops it and runs a
 * chain of network calls that either binds the face or compares it with a login name, then returns
 * the outcome through setResult. Throttled frames go to one background HandlerThread, which turns
 * each frame into a rotated, mirrored bitmap and asks FaceSDK for a face rectangle. A hit reaches
 * the main-thread handler through the shared fields handlerRect and handlerBitmap. The STATUS flag
 * lets only one frame through at a time and is set back to FREE only on paths that end an attempt
 * without finishing the screen. Each network callback in callBack starts the next request:
 * UPLOAD_IMG, then BIOPSY_USER, then BIND_FACE or FACE_WITH_USER.
 */
package net.belterio.facefingerprint.face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.belterio.facefingerprint.R;
import net.belterio.facefingerprint.Utils.CustomToast;
import net.belterio.facefingerprint.Utils.EduLoadingDialog;
import net.belterio.facefingerprint.Utils.TimeOutDialog;
import net.belterio.facefingerprint.face.camera.CameraView;
import net.belterio.facefingerprint.face.camera.FaceSDK;
import net.belterio.facefingerprint.hrface.AppConfig.Constants;
import net.belterio.facefingerprint.httpnetwork.CasStatusListener;
import net.belterio.facefingerprint.httpnetwork.InterfaceCode;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;
import net.belterio.facefingerprint.httpnetwork.bean.BiopsyUserBean;
import net.belterio.facefingerprint.httpnetwork.bean.upLoadFaceBean;

public class FaceActivity extends AppCompatActivity implements CasStatusListener {
    public static final String TAG = "FaceActivity";
    public static final int AUTH_FACE = 1;
    public static final int RES_FACE = 0;
    public static final String LOGIN_NAME = "loginName";
    /**
     * Values of STATUS; PROCESSING also serves as the message arg1 that carries a detected face,
     * while arg1 2 carries a debug preview.
     */
    private static final int PROCESSING = 1;
    private static final int FREE = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private FaceView faceView;
    private ImageView image;
    private EduLoadingDialog dialog;
    /**
     * Time of the last frame posted to the background thread; it starts at 0, so the first frame
     * always passes the 200 ms gap check.
     */
    private long lastTime;
    private CameraView mCameraView;
    private Handler mBackgroundHandler;
    /**
     * Read from the "type" extra in onCreate; RES_FACE (0, also the default) takes the bind path
     * after the BIOPSY_USER step, and any other value compares the face with loginName.
     */
    private int STATUS_TYPE = 0;
    private String faceUrl;
    /**
     * Set to PROCESSING at the start of FaceThread.run, and it stays so through the whole network
     * chain; while it is not FREE, onPreviewFrame drops frames.
     */
    private int STATUS = FREE;
    private String loginName;
    /**
     * authNumber starts at 1 and authFailed adds one before this check, so the first two failures
     * offer a retry and the third (authNumber 4) finishes the screen.
     */
    private final static int MAX_RETRY_TIME = 3;
    private boolean cameraAsked;

    private CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Example: if lastTime is 1000, a frame at 1150 is dropped and one at 1201 is posted;
            // lastTime moves only when a frame is actually posted.
            if (System.currentTimeMillis() - lastTime > 200) {
                if (data != null && data.length != 0 && STATUS == FREE) {
                    getBackgroundHandler().post(new FaceThread(data, camera));
                    lastTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    };

    private class FaceThread implements Runnable {
        private byte[] mData;
        private ByteArrayOutputStream mBitmapOutput;
        private Matrix mMatrix;
        private Camera mCamera;

        FaceThread(byte[] data, Camera camera) {
            mData = data;
            mBitmapOutput = new ByteArrayOutputStream();
            mMatrix = new Matrix();
            // Rotates by the negative display orientation and then mirrors horizontally, so the
            // bitmap passed to FaceSDK is turned by the opposite of the display angle and flipped
            // left to right; for an orientation of 90 the frame is turned by -90 degrees.
            int rotate = mCameraView.getCameraDisplayOrientation();
            mMatrix.postRotate(-1 * rotate);
            mMatrix.postScale(-1, 1); //镜像水平翻转
            mCamera = camera;
        }

        @Override
        public void run() {
            // Marks the pipeline busy as soon as work starts, so frames that arrive later are
            // dropped in onPreviewFrame.
            STATUS = PROCESSING;
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                int width = parameters.getPreviewSize().width;
                int height = parameters.getPreviewSize().height;

                // The raw preview bytes are converted to a Bitmap through an in-memory JPEG at
                // quality 100, using the size and format from the camera's current parameters.
                YuvImage yuv = new YuvImage(mData, parameters.getPreviewFormat(), width, height, null);
                mData = null;
                yuv.compressToJpeg(new Rect(0, 0, width, height), 100, mBitmapOutput);

                byte[] bytes = mBitmapOutput.toByteArray();

                BitmapFactory.Options option = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, which halves the memory of
                // each decoded frame.
                option.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);

                mBitmapOutput.reset();

                // Applies the rotate-and-mirror matrix; with a 90 or 270 degree turn the width and
                // height of the result swap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
                // Read by the main-thread handler, both for the debug preview and for the face
                // crop.
                handlerBitmap = bitmap;

                if (Constants.DEBUG) {
                    Message message = new Message();
                    message.arg1 = 2;
                    handler.sendMessage(message);
                }

                // A null rect means no face was found, so the frame is released at once; otherwise
                // STATUS stays PROCESSING until the main-thread handler decides.
                handlerRect = FaceSDK.detectionFace(bitmap);
                if (handlerRect == null) {
                    STATUS = FREE;
                } else {
                    Message message = new Message();
                    message.arg1 = PROCESSING;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                STATUS = FREE;
            } finally {
                mMatrix = null;
                if (mBitmapOutput != null) {
                    try {
                        mBitmapOutput.close();
                        mBitmapOutput = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_activity_face);
        mCameraView = findViewById(R.id.camera);
        image = findViewById(R.id.image);
        if (Constants.DEBUG) {
            image.setVisibility(View.VISIBLE);
        }
        faceView = findViewById(R.id.faceView);
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
        }
        STATUS_TYPE = getIntent().getIntExtra("type", 0);
        TextView title = findViewById(R.id.title);
        if (STATUS_TYPE == RES_FACE) {
            title.setText(R.string.setAuthFace);
        } else {
            title.setText(R.string.AuthFace);
        }
        // Setting authNumber to 4 makes authFailed reach 5, which is above MAX_RETRY_TIME, so the
        // back button finishes the screen at once with status -1000.
        findViewById(R.id.titleLeft).setOnClickListener(v -> {
            authNumber = 4;
            authFailed(getString(R.string.edu_face_auth_cancel), 0);
        });
        loginName = getIntent().getStringExtra(LOGIN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts only with the permission; a grant given through the dialog is picked
        // up here, because onResume runs again after the dialog closes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCameraView.start();
        } else if (cameraAsked) {
            // Asked once on this screen already: a denial returns here, so it is not asked again.
            CustomToast.showToast(this, "没有获得拍照权限，请去系统设置页面手动开启权限", false);
        } else {
            requestCameraPermission();
        }

    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // Set before the request so that the onResume that follows a denial shows the toast
        // instead of asking in a loop.
        cameraAsked = true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissions.length != 1 || grantResults.length != 1) {
                // An interrupted request comes back empty: it counts as a denial.
                return;
            }
            // Nothing else happens here; starting the camera is left to onResume.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onRequestPermissionsResult:获取到拍照权限!! ");
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the camera before the activity pauses, so no preview frames arrive while it is in
        // the background.
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely lets messages that are already due finish; later ones are dropped and the
            // reference is cleared, so a new thread would be created on next use.
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mCameraView != null) {
            mCameraView.removeCallback(mCallback);
            mCameraView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private Handler getBackgroundHandler() {
        // Creates the thread lazily and only once, so all FaceThread tasks run one after another
        // in the order they were posted.
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }


    private Rect handlerRect;
    private Bitmap handlerBitmap;
    /**
     * Built when the activity is constructed, so it handles messages on the main thread, where the
     * views and the network calls are used.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == PROCESSING) {
                // If faceView.canvasFace rejects the rect, STATUS goes back to FREE and capture
                // goes on with the next frame.
                if (faceView.canvasFace(handlerRect)) {
                    showDialog();
                    Rect rect = faceView.getCirCle();
                    // The crop is a square whose side is the circle's height, taken from its
                    // top-left corner; a circle rect with left 100, top 200 and bottom 600 gives a
                    // 400x400 crop at (100, 200).
                    Bitmap bitmap = Bitmap.createBitmap(handlerBitmap, rect.left, rect.top, rect.bottom - rect.top, rect.bottom - rect.top);
                    // The saved JPEG is uploaded; its result comes back to callBack as UPLOAD_IMG
                    // while STATUS stays PROCESSING.
                    InterfaceData.getInstance().uploadPicture(saveFile(bitmap), FaceActivity.this);
                } else {
                    STATUS = FREE;
                }
            } else if (msg.arg1 == 2) {
                image.setImageBitmap(handlerBitmap);
            }
            return false;
        }
    });


    @Override
    public void callBack(int type, int status, String msg, Object object) {
        // Status 1000 means success at every step; any other status on UPLOAD_IMG, BIOPSY_USER or
        // FACE_WITH_USER ends in authFailed with the server message.
        switch (type) {
            case InterfaceCode.UPLOAD_IMG:
                if (status == 1000) {
                    upLoadFaceBean faceBean = (upLoadFaceBean) object;
                    // Only the first item's URL is used; it is kept in faceUrl because both the
                    // bind and the compare requests need it.
                    faceUrl = faceBean.getData().get(0).getOUrl();
                    InterfaceData.getInstance().biopsyUser(faceUrl, this);
                } else {
                    dismissDialog();
                    authFailed(msg, 0);
                }
                break;
            case InterfaceCode.BIOPSY_USER:
                if (status == 1000) {
                    if (STATUS_TYPE == RES_FACE) {
                        BiopsyUserBean biopsyUserBean = (BiopsyUserBean) object;
                        InterfaceData.getInstance().bindFaceInfo(faceUrl, biopsyUserBean.getFaceToken(), this);
                    } else {
                        InterfaceData.getInstance().compareFaceWithUser(faceUrl, loginName, this);
                    }
                } else {
                    dismissDialog();
                    authFailed(msg, 0);
                }
                break;
            case InterfaceCode.BIND_FACE:
                // A failed bind only shows a toast and frees the pipeline, so capture starts again
                // without using up a retry.
                STATUS = FREE;
                dismissDialog();
                if (status == 1000) {
                    Intent intent = new Intent();
                    intent.putExtra("status", status);
                    intent.putExtra("msg", msg);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(msg);
                }
                break;
            case InterfaceCode.FACE_WITH_USER:
                dismissDialog();
                if (status == 1000) {
                    authSuccess();
                } else {
                    dismissDialog();
                    authFailed(msg, 0);
                }
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, named by the current time in milliseconds, under
     * the app's external pictures directory; on an IOException the trace is printed and the File
     * object, if it was already made, is still returned.
     */
    public File saveFile(Bitmap bm) {
        File file = null;
        try {
            File imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/facePicture");
            if (!imagePath.exists()) {
                imagePath.mkdir();
            }
            file = new File(imagePath, System.currentTimeMillis() + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void showDialog() {
        // A new loading dialog is made only when none is showing, so repeated calls do not stack
        // dialogs.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {

        } else {
            dialog = null;
            dialog = new EduLoadingDialog();
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissDialog: " + e.getMessage());
        }
    }

    private void showToast(String msg) {
        CustomToast.showToast(this, msg, false);
    }

    private int authNumber = 1;

    /**
     * Returns status 1000 with the success text to the caller and finishes the screen.
     */
    private void authSuccess() {
        faceView.updateTipsInfo(getString(R.string.edu_face_auth_success));
        InterfaceData.getInstance().useRecord(2000, 1000);
        Intent intent = new Intent();
        intent.putExtra("status", 1000);
        intent.putExtra("msg", getString(R.string.edu_face_auth_success));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void authFail() {
        faceView.updateTipsInfo(getString(R.string.edu_face_auth_failed));
        InterfaceData.getInstance().useRecord(2000, 9999);
        authFailed(getString(R.string.edu_face_similar_too_low), 1);
    }

    /**
     * Example: a first failure (authNumber 1 to 2) shows the retry dialog; pressing confirm sets
     * STATUS to FREE so frames are processed again. The message is shown as content only when type
     * is 1, and other types show the title alone.
     */
    private void authFailed(String msg, int type) {
        authNumber = authNumber + 1;
        if (authNumber > MAX_RETRY_TIME) {
            Intent intent = new Intent();
            intent.putExtra("status", -1000);
            intent.putExtra("msg", msg);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            TimeOutDialog dialog = new TimeOutDialog();
            Bundle bun = new Bundle();
            bun.putString("title", getString(R.string.edu_face_auth_failed));
            if (type == 1) {
                bun.putString("content", msg);
            }
            dialog.setArguments(bun);
            dialog.show(getSupportFragmentManager(), "time");
            dialog.setSureOnClickeLisenter(() -> {
                dialog.dismiss();
                faceView.updateTipsInfo(getString(R.string.edu_face_authentication));
                STATUS = FREE;
            });
            // Cancel forces authNumber past the limit and calls itself, which finishes the screen
            // with status -1000; STATUS is set to PROCESSING first so no new frame starts before
            // that.
            dialog.setCancelOnClickeLisenter(() -> {
                STATUS = PROCESSING;
                authNumber = 4;
                authFailed(getString(R.string.edu_face_auth_failed), 0);
            });
        }
    }
}

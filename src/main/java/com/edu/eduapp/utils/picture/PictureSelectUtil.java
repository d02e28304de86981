/*
 * Runs a two-step image flow for one Activity. After a storage and camera permission request, it
 * opens a single-choice photo picker. When the pick result is fed back through NewOnResult, it
 * starts a crop into a cache URI, and when the crop result comes back it hands the cropped file to
 * the registered onFileLisenter. The picker and the crop start from either a Fragment or the
 * Activity itself, and results must be forwarded from that same host's onActivityResult to the
 * matching NewOnResult overload on this same instance. The crop target URI is kept in mNewPhotoUri
 * between the two results, so the pick result must be handled before the crop result.
 */
package com.edu.eduapp.utils.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.edu.eduapp.R;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.widget.photopicker.SelectModel;
import com.edu.eduapp.widget.photopicker.intent.PhotoPickerIntent;
import com.edu.eduapp.xmpp.util.CameraUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectUtil {

    /**
     * These are the two request codes NewOnResult switches on. The host's other
     * startActivityForResult calls need different codes, or their results would be treated as a
     * pick or a crop.
     */
    private static final int REQUEST_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_PICK_PHOTO = 9999;

    /**
     * Used for the permission request, the Activity-hosted picker and the crop cache URI. The
     * Activity-path crop casts it to AppCompatActivity.
     */
    private Activity context;
    /**
     * Crop output URI, set when a pick result is handled and read when the crop result arrives. It
     * stays null until this instance has handled a pick.
     */
    private Uri mNewPhotoUri;
    /**
     * Receives the cropped file; when it is null, a successful crop reaches no one.
     */
    private onFileLisenter lisenter;

    public PictureSelectUtil (Activity context) {
        this.context = context;
    }

    public void setOnFileLisenter (onFileLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Fragment-hosted variant. Permissions are still requested through the Activity, but the
     * picker starts from the fragment, so its result returns to the fragment and belongs in
     * NewOnResult(Fragment, ...).
     */
    public void selectPicture(Fragment fragment) {
        XXPermissions.with(this.context)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // The picker opens only when every requested permission is granted; a
                        // partial grant arrives here with isAll false and does nothing.
                        if (isAll) {
                            // An empty list, so the picker opens with nothing preselected.
                            ArrayList<String> selectedPhotos = new ArrayList<>();
                            PhotoPickerIntent intent = new PhotoPickerIntent(fragment.getContext());
                            //设置单选模式
                            intent.setSelectModel(SelectModel.SINGLE);
                            //是否支持动态图
                            intent.putExtra("supportGif", false);
                            //是否显示拍照
                            intent.setShowCarema(true);
                            //已选图片数据
                            intent.setSelectedPaths(selectedPhotos);
                            //开启加载界面
                            fragment.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Shown on denial, and the picker is not opened.
                        ToastUtil.show(R.string.edu_permission_not_allowed);
                    }
                });
    }

    /**
     * Activity-hosted variant; its result comes back to the Activity and belongs in
     * NewOnResult(int, int, Intent).
     */
    public void selectPicture() {
        XXPermissions.with(context)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            ArrayList<String> selectedPhotos = new ArrayList<>();
                            PhotoPickerIntent intent = new PhotoPickerIntent(context);
                            //设置单选模式
                            intent.setSelectModel(SelectModel.SINGLE);
                            //是否支持动态图
                            intent.putExtra("supportGif", false);
                            //是否显示拍照
                            intent.setShowCarema(true);
                            //已选图片数据
                            intent.setSelectedPaths(selectedPhotos);
                            //开启加载界面
                            context.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.show(R.string.edu_permission_not_allowed);
                    }
                });
    }

    /**
     * Handles both steps for the Fragment path. Any resultCode other than RESULT_OK, such as a
     * cancelled picker or crop, is ignored and leaves mNewPhotoUri as it was.
     */
    public void NewOnResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_PHOTO:
                    try {
                        if (data != null) {
                            //获取图片路径数据
                            List<String> photoPaths = data.getStringArrayListExtra("select_result");
                            // The picker runs in single mode, so only the first path is used. A
                            // missing or empty list throws here, the catch logs it, and no crop
                            // starts.
                            Uri mSourceUri = Uri.fromFile(new File(photoPaths.get(0)));
                            // A fresh cache URI per pick replaces any earlier one; the crop writes
                            // there and the crop case reads it back.
                            mNewPhotoUri = CameraUtil.getMediaFileCacheUri(this.context);
                            // Started from the fragment so that the crop result also returns to
                            // the fragment, tagged REQUEST_CROP_PHOTO.
                            CameraUtil.cropImage(fragment, mSourceUri, mNewPhotoUri, REQUEST_CROP_PHOTO, 1, 1,
                                    300, 300);
                        } else {
                            // A RESULT_OK pick that carries no data Intent only shows the
                            // album-failed toast.
                            ToastUtil.show(R.string.c_photo_album_failed);
                        }
                    } catch (Exception e) {
                        Log.d("cc", "NewOnResult: " + e.getMessage());
                    }
                    break;
                case REQUEST_CROP_PHOTO:
                    try {
                        // The cropped file is taken from the URI stored during the pick step, not
                        // from the crop's returned Intent.
                        if (mNewPhotoUri != null) {
                            if (lisenter != null) {
                                lisenter.getFilePath(new File(mNewPhotoUri.getPath()));
                            }
                        } else {
                            ToastUtil.show(R.string.c_crop_failed);
                        }
                    } catch (Exception e) {
                        Log.d("cc", "NewOnResult: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Activity-path counterpart of the overload above; it differs only in launching the crop from
     * context.
     */
    public void NewOnResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_PHOTO:
                    try {
                        if (data != null) {
                            //获取图片路径数据
                            List<String> photoPaths = data.getStringArrayListExtra("select_result");
                            Uri mSourceUri = Uri.fromFile(new File(photoPaths.get(0)));
                            mNewPhotoUri = CameraUtil.getMediaFileCacheUri(this.context);
                            // The cast requires the constructor's Activity to be an
                            // AppCompatActivity; otherwise a ClassCastException is thrown here,
                            // caught below and only logged.
                            CameraUtil.cropImage((AppCompatActivity) this.context, mSourceUri, mNewPhotoUri, REQUEST_CROP_PHOTO, 1, 1,
                                    300, 300);
                        } else {
                            ToastUtil.show(R.string.c_photo_album_failed);
                        }
                    } catch (Exception e) {
                        Log.d("cc", "NewOnResult: " + e.getMessage());
                    }
                    break;
                case REQUEST_CROP_PHOTO:
                    try {
                        if (mNewPhotoUri != null) {
                            if (lisenter != null) {
                                lisenter.getFilePath(new File(mNewPhotoUri.getPath()));
                            }
                        } else {
                            ToastUtil.show(R.string.c_crop_failed);
                        }
                    } catch (Exception e) {
                        Log.d("cc", "NewOnResult: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Callback for the final image; getFilePath receives a File built from mNewPhotoUri's path.
     */
    public interface onFileLisenter {
        void getFilePath(File file);
    }
}

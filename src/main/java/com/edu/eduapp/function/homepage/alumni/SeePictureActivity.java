/*
 * Shows a swipeable full-screen gallery of the images whose URLs arrive in the "picture" intent
 * extra, with a page counter, and lets a long press save the full-size image to external storage
 * or decode a QR code from it. addPicture builds one inflated page per URL, and initView then
 * hands those pages to the pager adapter, so onCreate must call them in that order. Saving and
 * scanning each start a background thread: the save thread downloads over HttpURLConnection and
 * writes the file in saveImage, and the scan thread fetches a file through Glide into savefile.
 * Results reach the main thread through handler, which tells the two kinds of message apart by
 * arg1 and obj.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SeePictureAdapter;
import com.edu.eduapp.dialog.PictureDialog;
import com.edu.eduapp.function.homepage.service.ScanUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.widget.SlideViewPager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BitmapUtil;

import uk.co.senab.photoview.PhotoView;

public class SeePictureActivity extends AppCompatActivity {

    /**
     * One inflated page per URL, in intent order; its size is also the total shown in the page
     * counter.
     */
    private List<View> viewList;
    private TextView page;
    /**
     * File Glide fetched for the latest scan request; the scan thread writes it, the handler reads
     * it, and it is set to null when the fetch fails.
     */
    private File savefile;
    /**
     * Created on the main thread, so messages are handled there. arg1 of 1 means a scan result is
     * ready (or failed, with savefile null), and a non-null obj carries the absolute path of a
     * saved picture for the success toast. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                try {
                    if (savefile == null) {
                        ToastUtil.show(R.string.edu_scan_failed);
                        return false;
                    } else {
                        // Decodes the file into a bitmap the reader accepts and runs the barcode
                        // reader on it; a null result means no code was found.
                        Bitmap bitmap = BitmapUtil.getDecodeAbleBitmap(savefile.getPath());
                        CodeResult result = BarcodeReader.getInstance().read(bitmap);
                        if (result == null) {
                            ToastUtil.show(R.string.edu_scan_failed);
                        } else {
                            ScanUtil.scanResult(SeePictureActivity.this, result.getText());
                        }
                    }
                } catch (Exception | Error e) {
                    Log.e("handler", "scanQr: " + e.getMessage());
                }
            }
            if (msg.obj != null) {
                ToastUtils.show("图片下载成功！ " + msg.obj.toString());
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //背景色为透明
        getWindow().getDecorView().setBackground(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Plays the enter animation with none for the previous screen; finish() pairs this with
        // the exit animation.
        overridePendingTransition(R.anim.alumni_enter_anim, 0);
        setContentView(R.layout.activity_see_picture);
        // Pages must exist before initView builds the adapter from viewList.
        addPicture();
        initView();
    }

    private void initView() {
        page = findViewById(R.id.page);
        SlideViewPager viewpager = findViewById(R.id.viewPager);
        SeePictureAdapter adapter = new SeePictureAdapter(this, viewList);
        viewpager.setAdapter(adapter);
        // The default of 1 opens the second page when the extra is missing. getPageText shows the
        // page as index plus one.
        int position = getIntent().getIntExtra("position", 1);
        viewpager.setCurrentItem(position);
        page.setText(getPageText(position));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                page.setText(getPageText(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter's callback closes the gallery through finish, which also plays the exit
        // animation.
        adapter.setLisenter(this::finish);
    }

    /**
     * Turns a zero-based index into a one-based counter, e.g. index 0 of 3 pages gives "1/3".
     */
    private String getPageText(int position) {
        return position + 1 + "/" + viewList.size();
    }

    private void addPicture() {
        viewList = new ArrayList<>();
        // A missing extra leaves viewList empty, so the pager has no pages.
        List<String> pictureUrls = getIntent().getStringArrayListExtra("picture");
        if (pictureUrls != null) {
            for (String url : pictureUrls) {
                // Removes every "-thumb" in the URL to get the full-size image, e.g.
                // "a/p-thumb.jpg" becomes "a/p.jpg"; loading, saving and scanning all use this
                // URL.
                String pictureLarge = url.replace("-thumb", "");
                View pageView = LayoutInflater.from(this).inflate(R.layout.alumni_see_picture, null);
                FrameLayout viewGroup = pageView.findViewById(R.id.viewGroup);
                ProgressBar loadingAnim = pageView.findViewById(R.id.loadingAnim);
                PhotoView photoView = pageView.findViewById(R.id.picture);
                // The long press opens PictureDialog, whose two choices save or scan this page's
                // full-size image; returning true consumes the press.
                photoView.setOnLongClickListener(v -> {
                    PictureDialog pictureDialog = new PictureDialog();
                    pictureDialog.setOnClickLisenter(new PictureDialog.OnClickLisenter() {
                        @Override
                        public void saveFile() {
                            downLoadPicture(pictureLarge);
                        }

                        @Override
                        public void qrPic() {
                            scanQR(pictureLarge);
                        }
                    });
                    pictureDialog.show(getSupportFragmentManager(), "pic");
                    return true;
                });
                // Both listener methods drop the spinner whether loading succeeds or fails;
                // returning false lets Glide go on to put the result into photoView.
                Glide.with(this).load(pictureLarge).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewGroup.removeView(loadingAnim);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewGroup.removeView(loadingAnim);
                        return false;
                    }
                }).into(photoView);

                viewList.add(pageView);
            }

        }
    }

    /**
     * 下载图片至相册
     *
     * @param imagePath
     */
    final void downLoadPicture(final String imagePath) {
        // The download starts only when every requested permission is granted; a denial does
        // nothing.
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            // Network and disk work run on a new thread; only the success message
                            // goes back through handler.
                            new Thread(() -> {
                                // If the URL is malformed, imageurl stays null. openConnection
                                // then throws, and the catch below tells the user the save failed.
                                URL imageurl = null;
                                try {
                                    imageurl = new URL(imagePath);
                                } catch (MalformedURLException e) {
                                    Log.d("cc", "decodeUriAsBitmapFromNet: " + e.toString());
                                }

                                HttpURLConnection conn = null;
                                try {
                                    conn = (HttpURLConnection) imageurl.openConnection();
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    //得到输入流
                                    saveImage(is, imagePath);
                                } catch (Exception e) {
                                    ToastUtils.show(R.string.save_picture_failed);
                                    return;
                                } finally {
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }

    /**
     * 保存图片
     *
     * @param stream
     */
    private void saveImage(InputStream stream, String imagePath) {
        // 在sdcard创建目录
        File file = null;
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!dir.exists() && !dir.mkdirs()) {// 创建文件夹
            ToastUtils.show(R.string.file_create_fail);
            return;
        }
        // 文件名
        String fileName = System.currentTimeMillis() + imagePath.substring(imagePath.length() - 6, imagePath.length());
        // 在sdcard创建文件
        file = new File(dir, fileName);
        // Copies in 1024-byte chunks until read returns -1, flushing after each write.
        try (stream; FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            // 写入到sdcard
            while ((len = stream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
            }
            // The streams are closed here before the success is told, and by the try also when read
            // or write throws.
            stream.close();
            fos.close();
            Message msg = new Message();
            msg.obj = file.getAbsolutePath();
            // The message carries only obj, so arg1 stays 0 and the handler shows just the saved
            // path.
            handler.sendMessage(msg);
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.save_picture_failed);
        }
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish so it replaces the default
        // transition.
        super.finish();
        overridePendingTransition(0, R.anim.alumni_exit_anim);
    }


    final void scanQR(final String imagePath) {
        new Thread(() -> {
            try {
                // submit().get() blocks this thread until Glide has the image as a file.
                savefile = Glide.with(SeePictureActivity.this).asFile().load(imagePath).submit().get();
                Message message = new Message();
                // arg1 of 1 tells the handler to decode savefile.
                message.arg1 = 1;
                handler.sendMessage(message);
            } catch (Exception | Error e) {
                Log.e("scanQR", "scanQr: " + e.getMessage());
                // The handler tells the user the scan failed.
                savefile = null;
                handler.obtainMessage(0, 1, 0).sendToTarget();
            }
        }).start();
    }
}

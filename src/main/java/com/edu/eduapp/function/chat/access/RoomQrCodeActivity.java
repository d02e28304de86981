/*
 * Shows a group's card with its avatar, name and a QR code, and saves that card as an image.
 * initData reads the room id, name and JID from the launching intent. initView then fills the
 * views and calls loadQrCode, which turns a GROUP QRRule into JSON, passes it through
 * oneStepEncode and draws the code once the image view is laid out. The download button asks for
 * storage write permission and, if it is granted, snapshots the whole card and stores it in the
 * gallery.
 */
package com.edu.eduapp.function.chat.access;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.homepage.service.QRRule;
import com.edu.eduapp.http.OneStepHttpConstant;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.FileUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import me.devilsen.czxing.code.BarcodeWriter;

/**
 * 群二维码界面
 */
public class RoomQrCodeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.right_btn)
    TextView mTvSave;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.cardView)
    CardView mCardView;
    @BindView(R.id.qrAvatar)
    ImageView qrAvatar;
    /**
     * Set in initData from the intent extras "roomId", "roomName" and "roomJid"; a missing extra
     * stays null.
     */
    private String roomId;
    private String name;
    private String roomJid;

    private String qrContent;

    @Override
    protected int setLayout() {
        return R.layout.activity_room_qr_code;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.group_card);
        mTvSave.setText(R.string.download);
        mIvBack.setOnClickListener(this::onClick);
        mTvSave.setOnClickListener(this::onClick);

        // Reads name and roomJid, so initData must have run before this method.
        mTvName.setText(name);
        // 设置头像资源
        String ownerId = coreManager.getSelf().getUserId();
        Friend friend = FriendDao.getInstance().getFriend(ownerId, roomJid);
        AvatarHelper.getInstance().displayAvatar(ownerId, friend, mIvAvatar);
        AvatarHelper.getInstance().displayAvatar(ownerId, friend, qrAvatar);
        loadQrCode();
    }


    @Override
    protected void initData() {
        roomId = getIntent().getStringExtra("roomId");
        name = getIntent().getStringExtra("roomName");
        roomJid = getIntent().getStringExtra("roomJid");
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn:
                saveQrCode();
                break;
        }
    }

    private void saveQrCode() {
        XXPermissions.with(this)
                // 申请单个权限
                .permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is false when only part of the request was granted, and that case
                        // is handled like a denial.
                        if (isAll) {
                            try {
                                // Snapshots mCardView, so the saved image holds the card as drawn
                                // on screen, not just the bare QR bitmap. Any failure while
                                // capturing or saving shows a toast instead of propagating.
                                Bitmap bitmap = getBitmap(mCardView);
                                FileUtil.saveImageToGallery(RoomQrCodeActivity.this, bitmap);
                                showToast(R.string.tip_saved_qr_code);

                            } catch (Exception e) {
                                showToast(R.string.save_picture_failed);
                            }

                        } else {
                            showToast(R.string.no_write_permission);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showToast(R.string.no_write_permission);
                    }
                });

    }

    private void loadQrCode() {
        QRRule rule = new QRRule();
        rule.setType("GROUP");
        rule.setIMN(UserSPUtil.getString(context, "userName"));
        rule.setIMId(UserSPUtil.getString(context, "imAccount"));
        rule.setGroupId(roomId);
        rule.setGroupName(name);
        // The current time is embedded, so each load gives different content and a different code
        // image.
        rule.setDate(System.currentTimeMillis());
        Gson gson = new Gson();
        qrContent = gson.toJson(rule);
        Log.d(TAG, "loadQrCode: " + qrContent);
        // From here qrContent holds the encoded string; the log line above shows only the plain
        // JSON.
        qrContent = OneStepHttpConstant.oneStepEncode(qrContent);
        // Posted so that getWidth() returns the laid-out width, because during initView it can
        // still be 0.
        mIvQrCode.post(() -> {
            try {
                Bitmap qrBitmap = new BarcodeWriter().write(qrContent, mIvQrCode.getWidth(), Color.BLACK);
                mIvQrCode.setImageBitmap(qrBitmap);
            } catch (Exception | Error e) {
                showToast(R.string.edu_voice_support_no);
            }
        });
    }

    /**
     * The drawing cache is copied into a new bitmap before the cache is destroyed and disabled, so
     * the returned bitmap stays usable afterwards.
     */
    private Bitmap getBitmap(View view) {
        //打开图像缓存
        view.setDrawingCacheEnabled(true);
        // 得到缓存的图像
        view.buildDrawingCache();
        //获取屏幕截图
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        //保存截图后关闭此次图像缓存
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
}

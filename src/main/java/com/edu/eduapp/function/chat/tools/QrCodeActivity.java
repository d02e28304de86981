/*
 * Builds the signed-in user's QR card: the IM account and name come from UserSPUtil, are shown
 * with the avatar, and are packed into a QRRule of type USER with the current time. The rule goes
 * to JSON through Gson, then through oneStepEncode, and the encoded string is drawn as a black QR
 * bitmap sized to its image view.
 */
package com.edu.eduapp.function.chat.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.homepage.service.QRRule;
import com.edu.eduapp.http.OneStepHttpConstant;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;
import com.google.gson.Gson;

import me.devilsen.czxing.code.BarcodeWriter;

/**
 * 我的二维码：the user's card, a USER code (the IM id and name, encoded with oneStepEncode) that
 * ScanUtil opens as the user's basic info.
 */
public class QrCodeActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_room_qr_code;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_my_qr_code);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        String imId = UserSPUtil.getString(this, "imAccount");
        String name = UserSPUtil.getString(this, "userName");
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        AvatarHelper.getInstance().displayAvatar(imId, findViewById(R.id.iv_avatar));
        QRRule rule = new QRRule();
        rule.setType("USER");
        rule.setIMN(name);
        rule.setIMId(imId);
        // The time is part of the JSON, so each opening of the screen encodes a different payload
        // even for the same user.
        rule.setDate(System.currentTimeMillis());
        String code = OneStepHttpConstant.oneStepEncode(new Gson().toJson(rule));
        ImageView qrCode = findViewById(R.id.iv_qr_code);
        // after layout, when the view has its width
        qrCode.post(() -> {
            // The one size serves as both sides, so the code is a square as wide as the view; the
            // width is only known after layout, hence the post above.
            Bitmap bitmap = new BarcodeWriter().write(code, qrCode.getWidth(), Color.BLACK);
            qrCode.setImageBitmap(bitmap);
        });
    }
}

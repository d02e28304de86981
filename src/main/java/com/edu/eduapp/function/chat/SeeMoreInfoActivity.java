/*
 * Fills every view from the one SeeMoreBean in the intent during initView and wires two taps: back
 * finishes, and the sender name opens LookSubscribeActivity. The bean is cast from
 * getSerializableExtra without a null check, so a missing "infoBean" extra makes the first getter
 * throw.
 */
package com.edu.eduapp.function.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.homepage.service.LookSubscribeActivity;
import com.edu.eduapp.http.bean.SeeMoreBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;

/**
 * A public-number message on its own page (extra "infoBean", a SeeMoreBean): title, sender, time,
 * text and picture. The sender's name opens the public number's messages.
 */
public class SeeMoreInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        SeeMoreBean bean = (SeeMoreBean) getIntent().getSerializableExtra("infoBean");
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(bean.getSubscribeName());
        ((TextView) findViewById(R.id.infoTitle)).setText(bean.getInfoTitle());
        ((TextView) findViewById(R.id.infoTime)).setText(TimeUtil.newGetTimeFormatText(bean.getInfoTime()));
        ((TextView) findViewById(R.id.infoContent)).setText(bean.getInfoContent());
        // The sender name appears twice, as the screen title and as this tappable line.
        TextView name = findViewById(R.id.subscribeName);
        name.setText(bean.getSubscribeName());
        name.setOnClickListener(v -> {
            Intent intent = new Intent(this, LookSubscribeActivity.class);
            // subscribeIM is the public number's id that the notices pager copied from the
            // notice's mpId.
            intent.putExtra("imAccount", bean.getSubscribeIM());
            startActivity(intent);
        });
        ImageView picture = findViewById(R.id.infoPicture);
        // A null or empty picture address hides the view completely, so no blank space is left;
        // otherwise GlideUtil loads the address into it.
        if (TextUtils.isEmpty(bean.getInfoPicture())) {
            picture.setVisibility(View.GONE);
        } else {
            GlideUtil.loadPicture(picture, this, bean.getInfoPicture());
        }
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_see_more_info;
    }
}

/*
 * Shown when a service link could not be opened. The title comes from the "name" extra, and the
 * prompt ends with a tappable phrase that opens the same "name" and "url" in WebViewActivity, then
 * closes this screen. The phrase is a ClickableSpan drawn in the theme color with an underline.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.other.WebViewActivity;

public class ErrorUrlActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.textPrompt)
    TextView textPrompt;

    @Override
    protected void initView() {
        title.setText(getIntent().getStringExtra("name"));
        textPrompt.setText("您的服务解析失败，请重新尝试或在“帮助与反馈”中进行反馈！如需继续访问请点击 ");
        SpannableString spannableString = new SpannableString("继续访问");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.themeColor));    //设置文字颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("url", getIntent().getStringExtra("url"));
                startActivity(intent);
                // Finishing here means going back from the web page skips this prompt.
                finish();
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this, a tapped span shows the default highlight background.
        textPrompt.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明
        textPrompt.append(spannableString);
        // LinkMovementMethod delivers taps to the ClickableSpan; without it the phrase behaves as
        // plain text.
        textPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        textPrompt.append("!");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_error_url;
    }
    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}

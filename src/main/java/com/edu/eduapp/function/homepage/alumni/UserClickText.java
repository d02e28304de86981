/*
 * Clickable text span drawn in the theme color without underline; a tap opens UserCenterActivity
 * with the stored user id as the userId extra.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.edu.eduapp.R;

public class UserClickText extends ClickableSpan {
    private Context context;
    private String userId;

    public UserClickText(Context context) {
        this.context = context;
    }

    /**
     * Should be set before the span can be tapped; otherwise the extra sent is null.
     */
    public void setUserId(String userId){
        this.userId = userId;
    }
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(context.getResources().getColor(R.color.themeColor));//设置颜色
        textPaint.setUnderlineText(false);  //去除下划线
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context,UserCenterActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }
}

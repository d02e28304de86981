/*
 * Routes the text read from a scanned QR code to a screen. The text is first decoded and parsed as
 * JSON into a QRRule, whose type picks the target: the plain result screen, the web view for URL
 * and service links, the contact screen for cards and users, or the group screen. If decoding,
 * parsing or handling throws, the raw text opens in the web view when it starts with "http" and on
 * the result screen otherwise. Each path starts at most one activity from the given context.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.google.gson.Gson;

import net.belterio.facefingerprint.httpnetwork.OneStepHttpConstant;

public class ScanUtil {

    public static void scanResult(Context context, String result) {
        Log.d("ScanUtil", "onScanSuccess: " + result);
        Intent intent = new Intent();
        try {
            String qrJson = OneStepHttpConstant.oneStepDecode(result);
            QRRule rule = new Gson().fromJson(qrJson, QRRule.class);
            // A type that matches no case opens nothing and shows nothing. A null rule or null
            // type throws inside the try and so falls to the raw-text handling below.
            switch (rule.getType()) {
                case "TEXT"://文本
                    intent.setClass(context, ScanResultActivity.class);
                    // The TEXT case passes the raw scanned string, not the decoded JSON.
                    intent.putExtra("result", result);
                    context.startActivity(intent);
                    break;
                case "URL":
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", rule.getUrl());
                    context.startActivity(intent);
                    break;
                case "CARD"://用户二维码哦
                    // A card opens only while TimeUtil.isTime accepts its date; otherwise a toast
                    // reports the code as expired.
                    if (TimeUtil.isTime(rule.getDate())) {
                        intent.setClass(context, BasicInfoActivity.class);
                        intent.putExtra("otherImId", rule.getIMId());//聊天对象ID
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show(R.string.edu_QR_code_expired);
                    }
                    break;
                case "USER"://用户二维码哦
                    intent.setClass(context, BasicInfoActivity.class);
                    intent.putExtra("otherImId", rule.getIMId());//聊天对象ID
                    context.startActivity(intent);
                    break;
                case "GROUP"://群
                    intent.setClass(context, QRGroupActivity.class);
                    // The whole rule object goes in as an extra, so putExtra accepts it only
                    // because QRRule is Serializable or Parcelable.
                    intent.putExtra("rule", rule);
                    context.startActivity(intent);
                    break;
                case "SERVICE"://服务
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", rule.getServiceUrl());
                    intent.putExtra("name", rule.getServiceName());
                    context.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            // Only the prefix is checked, so any text that begins with those four letters, "https"
            // links included, opens in the web view.
            if (result.startsWith("http")) {
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", result);
                context.startActivity(intent);

            } else {
                intent.setClass(context, ScanResultActivity.class);
                intent.putExtra("result", result);
                context.startActivity(intent);
            }
        }
    }
}

package com.edu.eduapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.CircleImageView;

import java.io.File;

/**
 * 图片加载：Glide calls for avatars, service icons, banners and local pictures.
 */
public class GlideUtil {

    /**
     * 登录页头像: the stored avatar of the last account, the default head for any other account.
     */
    public static void setLoginHead(CircleImageView head, Context context, boolean isLastAccount) {
        // Any account but the last gets an empty icon, so it falls to the default head below.
        String icon = isLastAccount ? UserSPUtil.getString(context, UserSPUtil.ICON) : "";
        // An empty icon skips Glide and sets the default head directly.
        if (TextUtils.isEmpty(icon)) {
            head.setImageResource(R.drawable.edu_default_head);
            return;
        }
        Glide.with(context).load(icon)
                .apply(headOptions())
                .into(head);
    }

    /**
     * 我的头像: the stored avatar; the "systemTime" stamp (renewed at login and after an upload)
     * keys the cache, so a new upload is loaded afresh.
     */
    public static void setHeadPicture(ImageView imageView, Context context) {
        // Without the signature, Glide's cache could keep showing the old picture stored under the
        // same URL.
        Glide.with(context).load(UserSPUtil.getString(context, UserSPUtil.ICON))
                .apply(headOptions().circleCrop())
                .signature(new ObjectKey(UserSPUtil.getString(context, UserSPUtil.SYSTEM_TIME)))
                .into(imageView);
    }

    /**
     * 圆形头像 from a url or a local path.
     */
    public static void circleHead(ImageView imageView, Context context, String url) {
        Glide.with(context).load(url)
                .apply(headOptions().circleCrop())
                .into(imageView);
    }

    /**
     * 圆形服务图标.
     */
    public static void circleService(ImageView imageView, Context context, String url) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void loadPicture(ImageView imageView, Context context, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆角图片 from a url; radius in px.
     */
    public static void loadingRound(ImageView imageView, Context context, String url, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped picture and
        // stay visible.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(imageView);
    }

    /**
     * 圆角图片 from a bundled drawable; radius in px.
     */
    public static void loadBanner(ImageView imageView, Context context, int resId, int radius) {
        // Same order as loadingRound: crop first, then round.
        Glide.with(context).load(resId)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(imageView);
    }

    public static void loadDrawable(ImageView imageView, int resId) {
        // Bound to the view, the request follows the view's lifecycle and needs no context.
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * 网络图片 with its own placeholder and error pictures.
     */
    public static void loadNetPic(ImageView imageView, String url, int placeholder, int error) {
        // placeholder and error are drawable resource ids.
        Glide.with(imageView).load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    public static void localPicture(ImageView imageView, Context context, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void localPicture(ImageView imageView, Context context, String path) {
        // The path is wrapped in a File so Glide reads it from disk.
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /**
     * The default head stands in while loading and when loading fails.
     */
    private static RequestOptions headOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.edu_default_head)
                .error(R.drawable.edu_default_head);
    }
}

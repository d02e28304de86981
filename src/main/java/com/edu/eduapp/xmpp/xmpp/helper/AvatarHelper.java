package com.edu.eduapp.xmpp.xmpp.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.edu.eduapp.R;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.xmpp.AppConfig;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.util.PreferenceUtils;

import java.io.File;

/**
 * 头像: loads IM avatars (by IM id, from the IM server's avatar address) and video thumbnails
 * with Glide. updateAvatar renews the cache key of a user whose avatar changed.
 */
public class AvatarHelper {
    private static final String KEY_AVATAR_VERSION = "avatar_version";

    private static AvatarHelper instance;

    public static synchronized AvatarHelper getInstance() {
        if (instance == null) {
            instance = new AvatarHelper();
        }
        return instance;
    }

    /**
     * The avatar address of userId: the original picture, or the thumbnail.
     */
    public static String getAvatarUrl(String userId, boolean thumb) {
        // With AVATAR_URL A and user 10001 the thumbnail is A + "t/10001.jpg" and the original is
        // A + "o/10001.jpg".
        return AppConfig.get().AVATAR_URL + (thumb ? "t/" : "o/") + userId + ".jpg";
    }

    public void displayAvatar(String userId, ImageView imageView) {
        display(userId, imageView, true);
    }

    /**
     * The avatar of userId (the picture is found by id; nickName is the name it goes with).
     */
    public void displayAvatar(String nickName, String userId, ImageView imageView, boolean isThumb) {
        display(userId, imageView, isThumb);
    }

    /**
     * The avatar of one of the owner's conversations: a room, or no stored friend, shows the
     * default head.
     */
    public void displayAvatar(String ownerId, Friend friend, ImageView imageView) {
        // A roomFlag other than 0 marks a room, which has no avatar of its own.
        if (friend == null || friend.getRoomFlag() != 0) {
            imageView.setImageResource(R.drawable.edu_default_head);
            return;
        }
        display(friend.getUserId(), imageView, true);
    }

    /**
     * 公众号头像.
     */
    public void subscribeAvatar(String userId, ImageView imageView) {
        display(userId, imageView, true);
    }

    /**
     * A frame of the local video at path.
     */
    public void displayVideoThumb(String path, ImageView imageView) {
        // path must not be null, since new File throws on null.
        Glide.with(imageView).load(new File(path)).into(imageView);
    }

    /**
     * A frame of the video at url, fetched and decoded off the main thread by Glide.
     */
    public void asyncDisplayOnlineVideoThumb(String url, ImageView imageView) {
        // frameOf(0) asks for the frame at time 0.
        Glide.with(imageView).load(url).apply(RequestOptions.frameOf(0)).into(imageView);
    }

    /**
     * userId's avatar changed: it is loaded afresh from now on.
     */
    public void updateAvatar(String userId) {
        // Any new value changes display's signature, so Glide's cached picture is not used again
        // for this user.
        PreferenceUtils.putString(MyApplication.getContext(), KEY_AVATAR_VERSION + userId,
                String.valueOf(System.currentTimeMillis()));
    }

    private void display(String userId, ImageView imageView, boolean thumb) {
        // "0" until updateAvatar is first called for this user; the key is "avatar_version"
        // followed by the id.
        String version = PreferenceUtils.getString(MyApplication.getContext(), KEY_AVATAR_VERSION + userId, "0");
        // The placeholder shows while loading, and also when loading fails.
        Glide.with(imageView).load(getAvatarUrl(userId, thumb))
                .signature(new ObjectKey(version))
                .placeholder(R.drawable.edu_default_head)
                .error(R.drawable.edu_default_head)
                .into(imageView);
    }
}

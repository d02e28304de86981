/*
 * Shows the chat's media one message per ViewPager page and keeps the "n/total" title in step with
 * the page shown. PreviewAdapter builds each page, with a picture or a video thumbnail, from the
 * local file when it exists and from the message content otherwise. Tapping a video's play button
 * stores an undo action in stopPlaying. A page change, another play tap or onDestroy runs that
 * action, so at most one video plays at a time.
 */
package com.edu.eduapp.function.chat.preview;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.util.FileUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures (type 2) and videos (type 6) of chatList, one per page, opened at position; a swipe
 * goes to the next or previous one and the title counts them. The local copy is shown when it is
 * there, else the server's; a video shows its first frame and plays when its play button is tapped.
 */
public class ChatPreviewActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ViewPager mViewPager;
    private List<ChatMessage> chatList;
    private int position;
    /**
     * Undo action for the video now playing, or null when none plays. It is set by a play tap and
     * cleared by stopPlaying() once it has run.
     */
    private Runnable stopPlaying;

    @Override
    protected void initData() {
        chatList = getIntent().getParcelableArrayListExtra("chatList");
        // A missing extra becomes an empty list, so getCount and showCount never see null; with no
        // items the title reads "1/0".
        if (chatList == null) {
            chatList = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.title);
        mViewPager = findViewById(R.id.vp_preview);
        mIvBack.setOnClickListener(v -> finish());
        mViewPager.setAdapter(new PreviewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // ViewPager keeps neighbouring pages alive, so a video on the page just left would
                // go on playing unless it is stopped here.
                stopPlaying();
                showCount(page);
            }
        });
        // setCurrentItem clamps an out-of-range index, and for index 0 it fires no onPageSelected.
        // For that reason the next line reads getCurrentItem() instead of trusting position.
        // Example: position 5 with 3 items lands on item 2 and the title shows "3/3".
        mViewPager.setCurrentItem(position, false);
        showCount(mViewPager.getCurrentItem());
    }

    private void showCount(int page) {
        // The page index is zero-based, so page 0 of 4 shows "1/4".
        mTvTitle.setText((page + 1) + "/" + chatList.size());
    }

    /**
     * Clearing the field after running it makes a second call do nothing, so the page-change,
     * play-tap and onDestroy paths can all call this freely.
     */
    private void stopPlaying() {
        if (stopPlaying != null) {
            stopPlaying.run();
            stopPlaying = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped while the VideoView still belongs to a live activity.
        stopPlaying();
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat_preview;
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return chatList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            // attachToRoot is false because the view is added to the container explicitly further
            // down.
            View view = LayoutInflater.from(ChatPreviewActivity.this).inflate(R.layout.item_chat_preview, container, false);
            ImageView picture = view.findViewById(R.id.iv_preview);
            VideoView video = view.findViewById(R.id.vv_preview);
            ImageView play = view.findViewById(R.id.iv_play);
            ChatMessage message = chatList.get(page);
            // This one check picks both the thumbnail source and the playback source: the local
            // file path, or else the address held in getContent().
            boolean local = FileUtil.isExist(message.getFilePath());
            // Any type other than 2 takes the video branch.
            if (message.getType() == 2) {
                if (local) {
                    GlideUtil.localPicture(picture, ChatPreviewActivity.this, message.getFilePath());
                } else {
                    GlideUtil.loadNetPic(picture, message.getContent(), R.drawable.fez, R.drawable.fez);
                }
            } else {
                play.setVisibility(View.VISIBLE);
                if (local) {
                    AvatarHelper.getInstance().displayVideoThumb(message.getFilePath(), picture);
                } else {
                    AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(message.getContent(), picture);
                }
                // A tap first stops whichever video was playing, possibly on another page, and
                // then swaps the still image and play button for the VideoView.
                play.setOnClickListener(v -> {
                    stopPlaying();
                    picture.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);
                    if (local) {
                        video.setVideoPath(message.getFilePath());
                    } else {
                        video.setVideoURI(Uri.parse(message.getContent()));
                    }
                    video.start();
                    // The runnable captures this page's own views, so it restores exactly this
                    // page even after the user has swiped elsewhere.
                    stopPlaying = () -> {
                        video.stopPlayback();
                        video.setVisibility(View.GONE);
                        picture.setVisibility(View.VISIBLE);
                        play.setVisibility(View.VISIBLE);
                    };
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Shows the image and video messages stored locally for one chat partner in a four-column grid,
 * newest first, and opens a preview of the tapped item. initData reads the partner id and own IM
 * account, creates the adapter and starts loadData. initView sets up the grid, title, back button
 * and click handling. loadData shows a prompt dialog and, after 1500 ms, runs two type queries,
 * merges them, sorts them and fills the adapter. If AsyncUtils reports an error, it dismisses the
 * dialog and shows a data-error toast on the UI thread.
 */
package com.edu.eduapp.function.search;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.ImageVideoAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.chat.preview.ChatPreviewActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.util.AsyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchImgVideoContent extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.s_image_video_rcy)
    RecyclerView mRecyclerView;
    @BindView(R.id.Tips)
    TextView mTvTips;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmpty;
    private ImageVideoAdapter mAdapter;
    private String friendId;
    private String mImId;

    @Override
    protected void initData() {
        mAdapter = new ImageVideoAdapter(this);
        friendId = getIntent().getStringExtra("friendId");
        mImId = UserSPUtil.getString(this, "imAccount");
        loadData();
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.img_video_history);
        // Four items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mRecyclerView.setAdapter(mAdapter);
        mLlEmpty.setVisibility(View.GONE);
        // The preview gets the adapter's whole list plus the tapped position, so the position
        // indexes into the same sorted list. The list is cast to ArrayList for
        // putParcelableArrayListExtra.
        mAdapter.setItemClickListener((v, position) -> {
            Intent intent = new Intent(this, ChatPreviewActivity.class);
            intent.putExtra("position", position);
            intent.putParcelableArrayListExtra("chatList", (ArrayList) mAdapter.getData());
            intent.putExtra("fromUserId", friendId);
            startActivity(intent);
        });
        mIvBack.setOnClickListener(v->finish());
    }

    private void loadData() {
        AsyncUtils.doAsync(this, error -> {
            AsyncUtils.runOnUiThread(this, c -> {
                dismissPromptDialog();
                showToast(R.string.data_exception);
            });
        }, c -> {
            showPromptDialog();
            c.postDelayed(ref ->{
                List<ChatMessage> list = new ArrayList<>();
                // 2: image messages, 6: video messages
                List<ChatMessage> imageList = ChatMessageDao.getInstance().queryChatMessageByType(
                        mImId, friendId, 2
                );
                List<ChatMessage> videoList = ChatMessageDao.getInstance().queryChatMessageByType(
                        mImId, friendId, 6
                );
                // The two queries come back separately, so only the sort below interleaves images
                // and videos.
                list.addAll(imageList);
                list.addAll(videoList);
                // Descending send time: an image at 3.0 and a video at 7.0 come out video first.
                Collections.sort(list, (o1, o2) -> Double.compare(o2.getDoubleTimeSend(), o1.getDoubleTimeSend()));
                mAdapter.addData(list);

                // The empty view appears only when neither query found anything.
                mLlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

                dismissPromptDialog();
            },1500L);
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_img_video;
    }
}

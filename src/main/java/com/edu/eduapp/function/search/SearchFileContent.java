/*
 * Lists the file messages stored locally for one chat partner, newest first, and shows an
 * empty-state view when there are none. initData reads the partner id from the "friendId" extra
 * and the own IM account from preferences, creates the adapter and starts loadData. initView sets
 * the title, tip text, back button and list. loadData shows a prompt dialog, queries after a 2000
 * ms delay, fills the adapter and dismisses the dialog. If AsyncUtils reports an error, the dialog
 * is dismissed and a data-error toast is shown on the UI thread.
 */
package com.edu.eduapp.function.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.FileContentAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.util.AsyncUtils;

import java.util.Collections;
import java.util.List;

public class SearchFileContent extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.s_dest_content_rcy)
    RecyclerView mRecyclerView;
    @BindView(R.id.Tips)
    TextView mTvTips;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmpty;
    private FileContentAdapter mAdapter;
    private String friendId;
    private String mImId;

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.chat_file);
        mTvTips.setText(R.string.not_have_file_source);
        mIvBack.setOnClickListener(v->finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view stays hidden until loadData knows whether any files exist.
        mLlEmpty.setVisibility(View.GONE);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mImId = UserSPUtil.getString(this, "imAccount");
        friendId = getIntent().getStringExtra("friendId");

        mAdapter = new FileContentAdapter(this);
        mAdapter.setFriendId(friendId);
        loadData();
    }

    private void loadData() {
        AsyncUtils.doAsync(this, error -> {
            AsyncUtils.runOnUiThread(this, c -> {
                dismissPromptDialog();
                showToast(R.string.data_exception);
            });
        }, c -> {
            showPromptDialog();
            c.postDelayed(ref -> {
                // 9: file messages
                List<ChatMessage> list = ChatMessageDao.getInstance().queryChatMessageByType(
                        mImId, friendId, 9
                );
                // Sorts by send time, descending: messages sent at 5.0 and 9.0 come out as 9.0,
                // then 5.0.
                Collections.sort(list, (o1, o2) -> Double.compare(o2.getDoubleTimeSend(), o1.getDoubleTimeSend()));
                mAdapter.addData(list);
                // The empty view is shown only when the query returned nothing.
                mLlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

                dismissPromptDialog();
            },2000L);
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_file_content;
    }
}

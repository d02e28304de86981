/*
 * A search-as-you-type screen. SearchEditText reports each text change to editChange, which clears
 * the list for empty text or sends a searchFriend request and fills the adapter from the answer.
 * Answers for text that has changed since the request are discarded, so a slow earlier reply
 * cannot overwrite newer results. Tapping a row opens BasicInfoActivity with the person's IM id,
 * and the search box's cancel closes this screen.
 */
package com.edu.eduapp.function.chat.access;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SearchContactAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add a friend: search users by name or account (searchUser); a tap opens the person's info,
 * where he can be added.
 */
public class AddFriendActivity extends BaseActivity implements SearchEditText.SearchTextLisenter {
    private SearchEditText searchText;
    private SearchContactAdapter adapter;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.add_friend);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        searchText = findViewById(R.id.searchText);
        searchText.setSearchTextLisenter(this);
        adapter = new SearchContactAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A row without an IM id cannot be opened, because BasicInfoActivity keys every load and
        // action on it, so a toast is shown instead.
        adapter.setItemClickListener((v, position) -> {
            ImUserInfoBean bean = adapter.getItem(position);
            if (bean == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.imId)) {
                showToast(R.string.edu_im_error);
                return;
            }
            startActivity(new Intent(this, BasicInfoActivity.class).putExtra("otherImId", bean.imId));
        });
    }

    @Override
    public void editChange(String text) {
        // Clearing the text empties the list right away, and no request is sent.
        if (TextUtils.isEmpty(text)) {
            adapter.clear();
            return;
        }
        adapter.setKeyWord(text);
        Map<String, Object> map = new HashMap<>();
        // The request carries the logged-in user id from UserSPUtil and the raw text; the language
        // is passed as a separate argument.
        map.put("userId", UserSPUtil.getString(this, "userId"));
        map.put("keyword", text);
        httpHelper.getInstance().searchFriend(map, LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<List<ImUserInfoBean>>>() {
            @Override
            public void onSuccess(Result<List<ImUserInfoBean>> result) {
                // answers to an older text are dropped
                if (!text.equals(searchText.getText())) {
                    return;
                }
                // Status 1000 with a non-empty list fills the rows. Status 1000 with a null or
                // empty list, or status 1002, shows the empty state. Any other status only toasts
                // its message and leaves the old rows in place.
                if (result.getStatus() == 1000 && result.getResult() != null && !result.getResult().isEmpty()) {
                    adapter.initData(result.getResult());
                } else if (result.getStatus() == 1000 || result.getStatus() == 1002) {
                    adapter.setEmpty();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed request only toasts; the previous rows stay, and the stale-text check
                // is not applied here.
                showToast(msg);
            }
        });
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_friend;
    }
}

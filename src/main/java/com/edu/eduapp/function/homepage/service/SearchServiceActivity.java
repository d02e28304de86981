/*
 * Lets the user search services by typing or by voice. Each change to the search box sends the
 * text to the service search endpoint along with the stored user id and current language, and the
 * reply fills SearchServiceAdapter. An empty box shows the voice-search prompt row instead and
 * sends no request. Voice results arrive as a VoiceEvent on the event bus and are written into the
 * box, which runs the same search through the text watcher.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.VoiceEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SerchServiceBody;
import com.edu.eduapp.http.bean.ServiceInfoBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.SpeechUtility;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SearchServiceActivity extends BaseActivity {

    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private SearchServiceAdapter adapter;
    /**
     * This manager is used only to hide the keyboard when the list is dragged; the scroll listener
     * checks it for null before use.
     */
    private InputMethodManager inputManager;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_service_acitivity;
    }

    @Override
    protected void initView() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入管理器
        SpeechUtility.createUtility(SearchServiceActivity.this, "appid=YOUR_IFLYTEK_APP_ID");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchServiceAdapter(this, getSupportFragmentManager());
        recyclerview.setAdapter(adapter);
        // This runs before the text watcher is attached, so the list starts with the prompt row.
        adapter.setEmpty(SearchServiceAdapter.EMPTY);//提示使用语音搜索
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit, so each keystroke sends its own request. Replies for
                // text that is no longer in the box are dropped in onSuccess.
                searchText(s.toString());
            }
        });
        // Both callbacks are empty, so a denial is not reported here and typed search keeps
        // working.
        XXPermissions.with(this)
                .permission("android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
        InputUtil.openInput(this, editSearch);//弹出键盘
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a user drag hides the keyboard; settling and programmatic
                // scrolls leave it open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (inputManager != null && inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                    }

                }
            }
        });
    }

    @OnClick({R.id.cancel, R.id.clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.clear:
                // Clearing the box runs the text watcher with an empty string, which brings back
                // the voice prompt without sending a request.
                editSearch.setText("");
                break;
        }
    }

    private void searchText(String s) {
        // TextUtils.isEmpty is true for both null and "", but text made only of spaces is still
        // sent as a query.
        if (TextUtils.isEmpty(s)) {
            adapter.setEmpty(SearchServiceAdapter.EMPTY);
            return;
        }
        SerchServiceBody body = new SerchServiceBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setServiceName(s);
        httpHelper.getInstance().searchService(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result<List<ServiceInfoBean>>>() {
            @Override
            public void onSuccess(Result<List<ServiceInfoBean>> listResult) {
                // A reply to text that has since changed (or to a closed screen) is dropped.
                if (editSearch == null || !s.equals(editSearch.getText().toString())) return;
                // Status 1000 replaces the list with the returned services. Status 1002 shows the
                // no-result row. Any other status shows the server's message as a toast and keeps
                // the current rows.
                if (listResult.getStatus() == 1000) {
                    adapter.initData(listResult.getResult());

                } else if (listResult.getStatus() == 1002) {
                    adapter.setEmpty(SearchServiceAdapter.NO_SEARCH);
                } else {
                    showToast(listResult.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // A failure shows the error and leaves the current rows as they are. Unlike
                // onSuccess, it is not checked against the text now in the box.
                showToast(error);
            }
        });
    }


    @Override
    protected boolean isRegisterEventBus() {
        // Registering with the bus is what lets VoiceText below receive VoiceEvent.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VoiceText(VoiceEvent event) {
        // setText fires the text watcher, so recognised speech is searched just like typed text.
        // Moving the cursor to the end lets the user keep typing after it.
        editSearch.setText(event.getText());
        editSearch.setSelection(editSearch.length());
    }
}

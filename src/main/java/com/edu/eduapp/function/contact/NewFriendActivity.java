/*
 * Lists the friend messages NewFriendDao holds for the current IM id and reacts to adapter clicks
 * by the id of the clicked view. loadData reads the list again and hands it to the adapter, so the
 * field data and the rows shown are always the same list. Agreeing goes through
 * BasicInfoActivity.addFriend with loadData as its follow-up, while ignoring deletes and reloads
 * at once.
 */
package com.edu.eduapp.function.contact;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.NewFriendAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;

import java.util.List;

/**
 * New friends: the requests and follows with each user, latest first. A request can be agreed to
 * (both become friends) or ignored (it is removed); a tap on the avatar opens the person's info.
 */
public class NewFriendActivity extends BaseActivity {
    private NewFriendAdapter adapter;
    /**
     * Click positions index into this list, so it must only be replaced together with
     * adapter.setData, as loadData does.
     */
    private List<NewFriendMessage> data;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.new_friend);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        adapter = new NewFriendAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener((v, position) -> {
            NewFriendMessage message = data.get(position);
            if (v.getId() == R.id.btn_agree) {
                User from = new User();
                from.setUserId(message.getUserId());
                from.setNickName(message.getNickName());
                // loadData is not called here; it is handed to addFriend instead of reloading
                // before the add has happened.
                BasicInfoActivity.addFriend(this, from, this::loadData);
            } else if (v.getId() == R.id.btn_ignore) {
                // Removal is keyed by the sender's user id, not by the row, and the list is then
                // read back from the DAO.
                NewFriendDao.getInstance().deleteNewFriend(message.getUserId());
                loadData();
            } else {
                startActivity(new Intent(this, BasicInfoActivity.class).putExtra("otherImId", message.getUserId()));
            }
        });
        loadData();
    }

    /**
     * Each reload takes a fresh list for getImId() rather than editing rows in place.
     */
    private void loadData() {
        data = NewFriendDao.getInstance().getAllNewFriendMsg(getImId());
        adapter.setData(data);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_new_friend;
    }
}

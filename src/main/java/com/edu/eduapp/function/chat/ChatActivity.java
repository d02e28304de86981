package com.edu.eduapp.function.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.ChatMessageAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.CloseChatEvent;
import com.edu.eduapp.event.SendCardEvent;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.chat.details.ChatLocateActivity;
import com.edu.eduapp.function.chat.forward.ForwardActivity;
import com.edu.eduapp.function.chat.sendcard.SendCardActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.search.SearchFileContent;
import com.edu.eduapp.function.search.SearchImgVideoContent;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.TimeUtils;

import java.util.UUID;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * One-to-one chat (extra "friend", a Friend): the conversation's messages from ChatMessageDao,
 * kept up to date as messages arrive, a text box that sends through CoreManager, and the entries
 * to the chat-side screens: a long press forwards a message; the entries send a contact card or a
 * location (a tap on one opens the person's info or the place) and show the pictures, videos and
 * files of the conversation. Opened from a notification ("is_notification_bar_coming"), going back
 * leads to the home screen.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Request code for ChatLocateActivity. Its result is sent as a location message.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Protected so MucChatActivity can fill them from its extras. For a group, friendId is the
     * room jid.
     */
    protected String friendId;
    protected String friendName;
    private ChatMessageAdapter adapter;
    private RecyclerView list;
    private EditText edit;
    /**
     * Any UI-update broadcast reloads the whole conversation from the database.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    @Override
    protected void initData() {
        // The "friend" extra is required; without it this line fails on null.
        Friend friend = (Friend) getIntent().getSerializableExtra("friend");
        friendId = friend.getUserId();
        friendName = friend.getShowName();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(friendName);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        edit = findViewById(R.id.chat_edit);
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(this);
        list.setAdapter(adapter);
        // Only cards and locations react to a tap (see openMessage).
        adapter.setItemClickListener((v, position) -> openMessage(adapter.getItem(position)));
        adapter.setItemLongClickListener((v, position) -> {
            Intent intent = new Intent(this, ForwardActivity.class);
            intent.putExtra("useType", 1);
            intent.putExtra("toUserId", friendId);
            // ForwardActivity finds the message by this conversation and its packet id.
            intent.putExtra("messageId", adapter.getItem(position).getPacketId());
            startActivity(intent);
        });
        findViewById(R.id.chat_card).setOnClickListener(v -> startActivity(new Intent(this, SendCardActivity.class)));
        findViewById(R.id.chat_location).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChatLocateActivity.class), REQUEST_LOCATION));
        findViewById(R.id.chat_img_history).setOnClickListener(v ->
                startActivity(new Intent(this, SearchImgVideoContent.class).putExtra("friendId", friendId)));
        findViewById(R.id.chat_file_history).setOnClickListener(v ->
                startActivity(new Intent(this, SearchFileContent.class).putExtra("friendId", friendId)));
        // Registered before the first load, so no broadcast arriving in between is missed.
        // Unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter(MsgBroadcast.ACTION_MSG_UI_UPDATE));
        loadMessages();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /** The conversation as stored; it is read while it is shown. */
    private void loadMessages() {
        adapter.setData(ChatMessageDao.getInstance().getChatMessages(getImId(), friendId));
        // Scrolls to the newest message. max keeps position 0 for an empty list: 0 items gives 0,
        // 5 items gives 4.
        list.scrollToPosition(Math.max(adapter.getItemCount() - 1, 0));
        // Every reload clears the unread marks, so the conversation stays read while shown.
        FriendDao.getInstance().clearNewInfo(this, friendId);
    }

    private void sendText() {
        // Trimmed, so blank or spaces-only input sends nothing and the box keeps its text.
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setType(1);
        message.setContent(text);
        send(message);
        edit.setText("");
    }

    /** Stores the message as the user's own in this conversation and sends it. */
    protected void send(ChatMessage message) {
        message.setFromUserId(getImId());
        message.setFromUserName(getImName());
        message.setToUserId(friendId);
        // Each message gets a fresh packet id: a UUID without dashes, 32 hex characters.
        // Forwarding looks messages up by it.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        message.setMySend(true);
        // Stored before sending, so the reload below shows the new message from the database.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(getImId(), friendId, message);
        coreManager.sendChatMessage(friendId, message);
        loadMessages();
    }

    /** A card opens the person's info, a location its place on the map. */
    private void openMessage(ChatMessage message) {
        if (message.getType() == ChatMessage.TYPE_CARD) {
            startActivity(new Intent(this, BasicInfoActivity.class).putExtra("otherImId", message.getObjectId()));
        } else if (message.getType() == ChatMessage.TYPE_LOCATION) {
            // objectId holds "latitude,longitude" as written in onActivityResult. For example,
            // "39.9,116.4" gives 39.9 and 116.4; other forms throw.
            String[] point = message.getObjectId().split(",");
            startActivity(new Intent(this, ChatLocateActivity.class)
                    .putExtra("isDetails", true)
                    .putExtra("latitude", Double.parseDouble(point[0]))
                    .putExtra("longitude", Double.parseDouble(point[1]))
                    .putExtra("address", message.getContent())
                    .putExtra("geographicStr", message.getGeographicStr()));
        }
    }

    /** The place picked on the map is sent as a location (latitude,longitude in objectId). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with data is sent; a cancelled map sends nothing.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            ChatMessage message = new ChatMessage();
            message.setType(ChatMessage.TYPE_LOCATION);
            message.setContent(data.getStringExtra("address"));
            message.setGeographicStr(data.getStringExtra("geographicStr"));
            // Missing extras become 0, which sends "0.0,0.0".
            message.setObjectId(data.getDoubleExtra("latitude", 0) + "," + data.getDoubleExtra("longitude", 0));
            send(message);
        }
    }

    /** The card picked in the send-card screens is sent in this chat. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendCard(SendCardEvent event) {
        ChatMessage message = new ChatMessage();
        message.setType(ChatMessage.TYPE_CARD);
        // Only the name and IM id go out; the event's roles are not sent.
        message.setContent(event.getName());
        message.setObjectId(event.getImId());
        send(message);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void close(CloseChatEvent event) {
        // Closes on any CloseChatEvent, whatever its type and whichever conversation is open.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back starts the home screen before this one closes.
        if (getIntent().getBooleanExtra("is_notification_bar_coming", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Paired with registerReceiver in initView, so broadcasts stop reaching this screen once
        // it is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }
}

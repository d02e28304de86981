package com.edu.eduapp.function.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.event.RefreshEvent;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.push.PushReceiver;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.broadcast.CardCastUiUpdateUtil;
import com.edu.eduapp.xmpp.broadcast.MsgBroadcast;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;

import de.greenrobot.event.EventBus;

/**
 * Home screen: the bottom tabs (message, contact, service hall, alumni, my), each showing its
 * fragment, with the unread badges. Extras from the splash ("updateType" 2 with "url" and
 * "remark") offer a recommended update. While it exists the app counts as active for push taps.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.main_rg)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_service)
    RadioButton mainService;
    @BindView(R.id.main_tab_one_tv)
    TextView mTvMessageNum;
    @BindView(R.id.main_tab_two_tv)
    TextView mTvNewFriendNum;

    /**
     * The fragment now shown. It is hidden when another tab is chosen.
     */
    private Fragment current;
    /** Arriving messages and new friends change the badges, whichever tab is shown. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNumber();
        }
    };

    @Override
    protected void initView() {
        IntentFilter filter = new IntentFilter(MsgBroadcast.ACTION_MSG_UI_UPDATE);
        filter.addAction(CardCastUiUpdateUtil.ACTION_UPDATE_UI);
        // Registered here and unregistered in onDestroy.
        registerReceiver(receiver, filter);
        // The listener is set before setChecked. Checking the service tab then fires showTab, and
        // the first fragment appears.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        mainService.setChecked(true);
        Bundle extras = getIntent().getExtras();
        // getInt gives 0 for a missing key, so only an explicit 2 offers the update.
        if (extras != null && extras.getInt("updateType") == 2) {
            LoginActivity.showUpdate(this, extras.getString("url"), extras.getString("remark"), false);
        }
        // With the home screen up, a tapped push opens its page; one tapped before (kept by
        // startApp while the splash routed here) is routed now.
        MyApplication app = MyApplication.getInstance();
        // The active flag is set before the kept push is routed.
        app.setAppIsActive(true);
        if (!TextUtils.isEmpty(app.getPushJson())) {
            Intent push = new Intent(this, PushReceiver.class).putExtra("myJson", app.getPushJson());
            // The kept push is cleared before sending, so it is routed only once.
            app.clearPushInfo();
            sendBroadcast(push);
        }
    }

    /** The tab's fragment, made on its first showing and kept while the others are shown. */
    private void showTab(int checkedId) {
        // The tag is the radio id as text. updateNumber finds the contact fragment by the same
        // tag.
        String tag = String.valueOf(checkedId);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            fragment = newTab(checkedId);
            // An unknown id adds nothing. current then becomes null, so the next switch hides
            // nothing.
            if (fragment != null) {
                transaction.add(R.id.main_content, fragment, tag);
            }
        } else {
            transaction.show(fragment);
        }
        current = fragment;
        // commitNow attaches the fragment before returning, so a lookup by tag finds it right
        // away.
        transaction.commitNow();
    }

    private Fragment newTab(int checkedId) {
        if (checkedId == R.id.rb_message) {
            return new FragmentMessage();
        } else if (checkedId == R.id.rb_contact) {
            return new FragmentContact();
        } else if (checkedId == R.id.rb_service) {
            return new FragmentService();
        } else if (checkedId == R.id.rb_alumni) {
            return new FragmentAlumni();
        } else if (checkedId == R.id.rb_my) {
            return new FragmentMy();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNumber();
    }

    /** The unread messages on the message tab and the unread new friends on the contact tab. */
    public void updateNumber() {
        String ownerId = CoreManager.requireSelf(this).getUserId();
        int messages = 0;
        for (Friend friend : FriendDao.getInstance().getNearlyFriendMsg(ownerId)) {
            messages += friend.getUnReadNum();
        }
        int newFriends = NewFriendDao.getInstance().getAllFriendUnRead(ownerId);
        setBadge(mTvMessageNum, messages);
        setBadge(mTvNewFriendNum, newFriends);
        // The contact fragment exists only after its tab was shown once. Before that, this step is
        // skipped.
        Fragment contact = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_contact));
        if (contact instanceof FragmentContact) {
            ((FragmentContact) contact).setNewFriendMes(newFriends);
        }
    }

    private static void setBadge(TextView badge, int count) {
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A count of 150 shows "99+". A count of 0 hides the badge, though its text is still set
        // to "0".
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so pushes stop being treated as arriving on a running home screen.
        MyApplication.getInstance().setAppIsActive(false);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public CoreManager getCoreManager() {
        return coreManager;
    }

    /** A tap on the alumni tab (again) takes its feed back to the top. */
    @OnClick(R.id.rb_alumni)
    public void onClick() {
        // Fires on every tap of the alumni tab, including the one that first selects it.
        EventBus.getDefault().post(new RefreshEvent(1));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }
}

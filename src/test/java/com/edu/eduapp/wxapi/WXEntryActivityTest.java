/*
 * Drives WXEntryActivity the way the messaging app's SDK does. Each test builds an answer or
 * request Bundle with the SDK's own model classes and sends it through MMessageActV2 to this app's
 * package. It then takes the Intent that the send started and builds the activity from it under
 * Robolectric. The test registers itself on the default EventBus, so a WXCallBackEvent posted by
 * the screen lands in the callback field, and ShadowToast records any toast. Assertions then tell
 * which outcome happened (a posted event, a toast, or neither) and check that the screen is
 * finishing.
 */
package com.edu.eduapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.edu.eduapp.R;
import com.edu.eduapp.event.WXCallBackEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's answer screen: the messaging app answers by starting WXEntryActivity through the SDK's
 * channel (as here); the screen toasts errors, posts a confirmed subscribe message and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private Application app;
    /**
     * Last WXCallBackEvent delivered to onCallback. It stays null when the screen posts nothing,
     * which the cancel, error and request tests rely on. JUnit builds a fresh test instance per
     * test, so it starts null each time.
     */
    private WXCallBackEvent callback;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering before any screen is built lets a post made while the activity starts reach
        // this instance, through the @Subscribe method below.
        EventBus.getDefault().register(this);
        // Clears recorded toasts so getLatestToast reflects only what this test's screens showed.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so unregistering stops it from calling this instance
        // after the test ends.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A post made on the main thread is delivered at once. Anything queued for the main looper
     * arrives when answer() idles it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCallback(WXCallBackEvent event) {
        callback = event;
    }

    /** Sends the answer through the SDK's channel to this app and opens the screen it starts. */
    private WXEntryActivity answer(Bundle bundle) {
        // Every answer gets this token entry added next to what toBundle wrote. The caller's
        // Bundle is changed in place.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targeting this app's own package makes the channel start an activity inside this app,
        // which the next lines check is WXEntryActivity.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // Asserting the boolean makes a channel that started nothing fail here, rather than later
        // on a null Intent.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records a started activity instead of launching it, so the Intent is taken
        // here and replayed into buildActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen handles the answer in its lifecycle
        // callbacks with the channel's Intent.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Idling runs whatever the screen queued on the main looper before the caller asserts on
        // toasts, events or finishing.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The answer to a subscribe-message request: ret is the error code, action "confirm" or "cancel". */
    private static Bundle subscribeAnswer(int ret, String action) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The subscribe answer travels as a query string in messageExt. The confirm test reads
        // template_id T1, openid o20001 and reserved abcAbc back from it, while ret and action are
        // the parts the tests vary.
        req.message.messageExt = "weixin://subscribemessage?wx_internal_resptype=subscribemessage&ret=" + ret
                + "&openid=o20001&template_id=T1&scene=1000&action=" + action + "&reserved=abcAbc";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return bundle;
    }

    /**
     * A share result with the given code and text. The screen reads back the errCode and errStr
     * that toBundle wrote.
     */
    private static Bundle shareAnswer(int errCode, String errStr) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    @Test
    public void aConfirmedSubscribeMessageIsPostedAndTheScreenCloses() {
        // ret 0 together with confirm is the case here that posts an event.
        WXEntryActivity screen = answer(subscribeAnswer(0, "confirm"));
        // The type check comes first so a wrong response fails here rather than in the cast below.
        assertEquals(ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE, callback.getResp().getType());
        SubscribeMessage.Resp resp = (SubscribeMessage.Resp) callback.getResp();
        assertEquals("T1", resp.templateID);
        assertEquals("o20001", resp.openId);
        assertEquals("abcAbc", resp.reserved);
        // A confirmed subscribe message posts the event without showing any toast.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledSubscribeMessageOnlySaysSo() {
        WXEntryActivity screen = answer(subscribeAnswer(0, "cancel"));
        // ret 0 with cancel shows this literal toast and posts nothing, so a success code alone
        // does not lead to a post.
        assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
        assertNull(callback);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorCodesAreToasted() {
        // Each toastOf call resets toasts, opens a fresh screen and returns its toast text, so
        // each line checks one code in isolation. The user-cancel and auth-denied codes map to
        // resource strings.
        assertEquals(app.getString(R.string.errcode_cancel), toastOf(shareAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)));
        assertEquals(app.getString(R.string.errcode_deny), toastOf(shareAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null)));
        // The unsupported code is sent as ret inside a subscribe answer, so the screen treats ret
        // as the error code even when the action is confirm.
        assertEquals(app.getString(R.string.errcode_unsupported), toastOf(subscribeAnswer(BaseResp.ErrCode.ERR_UNSUPPORT, "confirm")));
        // For sent-failed, the toast shows errStr as given rather than a resource string.
        assertEquals("发送失败", toastOf(shareAnswer(BaseResp.ErrCode.ERR_SENT_FAILED, "发送失败")));
        // success of another request posts nothing
        assertNull(toastOf(shareAnswer(BaseResp.ErrCode.ERR_OK, null)));
        // None of the five answers posted an event, including the confirm whose ret was an error.
        assertNull(callback);
    }

    private String toastOf(Bundle answer) {
        // Resetting first makes a screen that shows nothing yield null instead of the previous
        // call's toast.
        ShadowToast.reset();
        // Every answer, whether toasted or not, must leave the screen finishing.
        assertTrue(answer(answer).isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aRequestFromTheMessagingAppClosesTheScreen() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // A request carrying an empty message only closes the screen: no event and no toast.
        assertTrue(answer(bundle).isFinishing());
        assertNull(callback);
        assertNull(ShadowToast.getLatestToast());
    }
}

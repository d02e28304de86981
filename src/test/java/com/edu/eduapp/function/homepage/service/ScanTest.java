/*
 * Feeds QR pictures to the scanner screen and checks which screen opens or which toast appears. A
 * picture reaches the screen in one of two ways: it is decoded and the result handed to the
 * screen's ScanView, or it is returned from the album picker through the content resolver. Codes
 * are drawn with czxing's BarcodeWriter, and app codes wrap a JSON rule encoded with
 * OneStepHttpConstant.oneStepEncode. The group tests log in as two users in turn, one showing the
 * group card and the other scanning and joining, and then check the fake server's room members.
 * Native graphics mode gives bitmaps real pixels, so codes can be written and read back.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.chat.access.RoomQrCodeActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.OneStepHttpConstant;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import eduserver.EduServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.BarcodeWriter;
import me.devilsen.czxing.view.ScanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Scanning a QR code with the camera or from an album picture, and what each kind of code opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    private static ScanQRActivity open() {
        return Robolectric.buildActivity(ScanQRActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanQRActivity.class)).setup().get();
    }

    /** Holds the picture before the camera; returns what the app opens then. */
    private static Intent scan(ScanQRActivity screen, Bitmap picture) throws InterruptedException {
        ((ScanView) screen.findViewById(R.id.surface_view_scan)).onReadCodeResult(BarcodeReader.getInstance().read(picture));
        // The bitmap is decoded by BarcodeReader and the result handed straight to the ScanView,
        // with no camera involved; the expired-card case relies on this returning null when
        // nothing starts.
        return AppRun.nextStarted(0, 2000);
    }

    private static Bitmap code(String text) {
        // Draws the text as a black code with 400 as its size.
        return new BarcodeWriter().write(text, 400, Color.BLACK);
    }

    /** An app code: the JSON of a rule, encoded as the app encodes its codes. */
    private static Bitmap appCode(String type, String key, String value, long date) {
        // For example, type URL with a url and date 0 gives {"type":"URL","url":"…","date":0}
        // before encoding.
        JsonObject rule = new JsonObject();
        rule.addProperty("type", type);
        rule.addProperty(key, value);
        rule.addProperty("date", date);
        return code(OneStepHttpConstant.oneStepEncode(rule.toString()));
    }

    @Test
    public void aGroupCardScannedByAnotherJoinsHimToTheGroup() throws Exception {
        AppRun.login("20210001", "123456");
        // The group card screen draws the code for room r2101; its bitmap is taken once the
        // ImageView has a drawable, so the scan reads the very code the app made.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), RoomQrCodeActivity.class)
                .putExtra("roomId", "r2101").putExtra("roomName", "计算机2101班群").putExtra("roomJid", "c2101jid");
        ImageView shown = Robolectric.buildActivity(RoomQrCodeActivity.class, card).setup().get().findViewById(R.id.iv_qr_code);
        assertTrue(AppRun.until(() -> shown.getDrawable() != null));
        Bitmap groupCode = ((BitmapDrawable) shown.getDrawable()).getBitmap();

        // Logging in as 20210002 switches the user who scans; the scanner finishes once it has
        // opened QRGroupActivity.
        AppRun.login("20210002", "123456");
        ScanQRActivity scanner = open();
        Intent opened = scan(scanner, groupCode);
        assertEquals(QRGroupActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        QRGroupActivity group = Robolectric.buildActivity(QRGroupActivity.class, opened).setup().get();
        assertEquals("计算机2101班群", ((TextView) group.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("李明 邀请你加入群聊", ((TextView) group.findViewById(R.id.tv_invite)).getText().toString());
        group.findViewById(R.id.btn_join).performClick();
        Intent chat = AppRun.nextStarted(0, 10000);
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2101jid", chat.getStringExtra("userId"));
        assertEquals("计算机2101班群", chat.getStringExtra("nickName"));
        // Joining opens MucChatActivity for the room's jid, adds "20003" to the first room's
        // members on the server, and stores the room locally with roomId r2101.
        assertTrue(server.data.getAsJsonObject("im").getAsJsonArray("rooms").get(0).getAsJsonObject()
                .getAsJsonArray("members").contains(new JsonPrimitive("20003")));
        Friend room = FriendDao.getInstance().getFriend("20003", "c2101jid");
        assertEquals("r2101", room.getRoomId());
    }

    @Test
    public void aGroupCodeOfOneNoLongerInTheGroupJoinsNobody() throws Exception {
        AppRun.login("20210002", "123456");
        // The rule is built by hand and names 20005, whom this test expects not to be in the room;
        // joining gives "不在该群组", starts nothing, keeps the screen open and leaves the room with
        // two members.
        QRRule rule = new QRRule();
        rule.setType("GROUP");
        rule.setIMN("陈晨");
        rule.setIMId("20005");
        rule.setGroupId("r2101");
        rule.setGroupName("计算机2101班群");
        QRGroupActivity group = Robolectric.buildActivity(QRGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRGroupActivity.class).putExtra("rule", rule)).setup().get();
        group.findViewById(R.id.btn_join).performClick();
        assertTrue(AppRun.until(() -> "不在该群组".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(group.isFinishing());
        assertEquals(2, server.data.getAsJsonObject("im").getAsJsonArray("rooms").get(0).getAsJsonObject()
                .getAsJsonArray("members").size());
    }

    @Test
    public void anAlbumPictureIsReadForItsCode() throws Exception {
        AppRun.login("20210001", "123456");
        ScanQRActivity scanner = open();
        // The same uri is registered again with new PNG bytes for each pick, so it serves a
        // different picture each time.
        Uri picture = Uri.parse("content://media/external/images/media/7");

        Intent pick = pick(scanner);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // a picture without a code
        shadowOf(scanner.getContentResolver()).registerInputStream(picture, png(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(scanner.isFinishing());

        // a picture of a link
        pick = pick(scanner);
        // A picture of a link code opens WebViewActivity with that url and finishes the scanner.
        shadowOf(scanner.getContentResolver()).registerInputStream(picture, png(code("http://campus.example/notice/12")));
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent web = AppRun.nextStarted(0, 2000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://campus.example/notice/12", web.getStringExtra("url"));
        assertTrue(scanner.isFinishing());
    }

    /** Taps the album button; the user takes a moment to pick (the screen drops a start within 500 ms of its last). */
    private static Intent pick(ScanQRActivity scanner) throws InterruptedException {
        // The picker intent is taken from the started queue; idling the looper and sleeping 600 ms
        // moves the next result past the 500 ms window.
        scanner.findViewById(R.id.right_btn).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        return pick;
    }

    private static ByteArrayInputStream png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void plainTextIsShownAndAppLinksOpenTheirPage() throws Exception {
        AppRun.login("20210001", "123456");
        // Plain text opens ScanResultActivity, which shows it under "扫描结果", while an app code of
        // type URL opens WebViewActivity.
        Intent shown = scan(open(), code("Room 305: projector key at the office"));
        assertEquals(ScanResultActivity.class.getName(), shown.getComponent().getClassName());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, shown).setup().get();
        assertEquals("扫描结果", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("Room 305: projector key at the office", ((TextView) result.findViewById(R.id.result)).getText().toString());

        Intent web = scan(open(), appCode("URL", "url", "http://campus.example/library", 0));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://campus.example/library", web.getStringExtra("url"));
    }

    @Test
    public void personCodesOpenTheirInfoAndACardCodeOnlyWithinAWeek() throws Exception {
        AppRun.login("20210001", "123456");
        // A USER code dated 0 still opens BasicInfoActivity, while CARD codes are checked against
        // now. Six days is 518,400,000 ms and opens the info screen; eight days is 691,200,000 ms,
        // past a week of 604,800,000, and gives "二维码已过期" with nothing started.
        long now = System.currentTimeMillis();
        Intent user = scan(open(), appCode("USER", "IMId", "20003", 0));
        assertEquals(BasicInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("20003", user.getStringExtra("otherImId"));

        Intent card = scan(open(), appCode("CARD", "IMId", "20004", now - 6L * 24 * 3600 * 1000));
        assertEquals(BasicInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("20004", card.getStringExtra("otherImId"));

        assertNull(scan(open(), appCode("CARD", "IMId", "20004", now - 8L * 24 * 3600 * 1000)));
        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Covers the user info screen opened from the my tab: the profile as the server returns it,
 * masking of the ID number, the cascading address picker, the avatar flow from permission check
 * through photo picker and crop to upload, the phone change with and without CAS, and the personal
 * QR code. Activities started for a result are captured as Intents and then opened with
 * PersonalSteps.open or answered through ShadowActivity.receiveResult, so each hop of a
 * multi-screen flow is checked. After each write, the test reads EduServer.data back to confirm
 * that the change reached the server.
 */
package com.edu.eduapp.function.homepage.personal;

import static com.edu.eduapp.function.homepage.personal.PersonalSteps.open;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.tap;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.toastAfter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.tools.QrCodeActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.homepage.service.QRRule;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.function.login.SplashActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.photopicker.PhotoPickerActivity;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import eduserver.EduServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import net.belterio.facefingerprint.httpnetwork.CasNetHttp;
import net.belterio.facefingerprint.httpnetwork.OneStepHttpConstant;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user info screen: profile, address, avatar, phone, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * The server is kept from setUp so that tests can read its data after writes and build
     * expected URLs from server.url().
     */
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the user info screen from the my tab, once its profile has come. */
    private UserInfoActivity userInfo(MainActivity main) throws Exception {
        UserInfoActivity info = open(UserInfoActivity.class, tap(main.findViewById(R.id.userInfo)));
        // The gender text is filled only after the profile arrives, so it serves as the load
        // signal; assertTrue fails if AppRun.until gives up.
        assertTrue(AppRun.until(() -> text(info, R.id.gender).length() > 0));
        return info;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndChangesTheAddress() throws Exception {
        UserInfoActivity info = userInfo(PersonalSteps.myTab("20210001", "123456"));
        assertEquals("李明", text(info, R.id.userName));
        assertEquals("学生", text(info, R.id.roleList));
        assertEquals("男", text(info, R.id.gender));
        assertEquals("13800000001", text(info, R.id.userTel));
        assertEquals("1辆", text(info, R.id.cardNum));
        assertEquals("中国广东省广州市", text(info, R.id.address));
        // By default the ID number is shown masked, with only its first two and last two digits
        // visible.
        assertEquals("44**************34", text(info, R.id.sfzh));
        // Tapping showID reveals the full number, and tapping the number itself masks it again.
        info.findViewById(R.id.showID).performClick();
        assertEquals("440101200301011234", text(info, R.id.sfzh));
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.sfzh).performClick();
        assertEquals("44**************34", text(info, R.id.sfzh));

        // country, province, city from the server's choices
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so that the previous tap's work has finished before the picker
        // dialog opens.
        info.findViewById(R.id.setAddress).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("修改家庭地址", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        // pickerLevels collects every ListView in the latest dialog's view tree; here there are
        // three levels, for country, province and city.
        List<ListView> levels = PersonalSteps.pickerLevels();
        assertEquals(3, levels.size());
        // Clicking the second province refills the city level, and the test checks that level's
        // first entry before clicking it.
        shadowOf(levels.get(1)).performItemClick(1);
        assertEquals("长沙市", levels.get(2).getAdapter().getItem(0));
        shadowOf(levels.get(2)).performItemClick(0);
        // The confirmed address is shown and stored as the three names joined with no separator.
        picker.findViewById(R.id.select).performClick();
        assertTrue(AppRun.until(() -> text(info, R.id.address).equals("中国湖南省长沙市")));
        assertEquals("中国湖南省长沙市", PersonalSteps.personal(server).getAsJsonObject("people")
                .getAsJsonObject("20210001").get("address").getAsString());
    }

    @Test
    public void uploadsTheAvatarPickedAndCropped() throws Exception {
        MainActivity main = PersonalSteps.myTab("20210001", "123456");
        UserInfoActivity info = userInfo(main);
        ShadowActivity shadow = shadowOf(info);
        // Without storage and camera permissions, tapping the avatar shows only a toast and starts
        // nothing.
        assertEquals("没有获得所需权限", toastAfter(info.findViewById(R.id.headPortrait)));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A sleep of 510 ms passes the screen's 500 ms guard against a second start after the tap
        // made by toastAfter.
        Thread.sleep(510);
        info.findViewById(R.id.headPortrait).performClick();
        // The picker Intent is kept so that the picker's result can later be delivered back to
        // user info for that same request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;

        // the picker lists the device's pictures (one here) after the camera cell
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "p1.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The inserted image's DATA path is what the picker should return, so the test reads it
        // back to compare with the picker's result.
        Uri stored = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String picture;
        try (Cursor c = app.getContentResolver().query(stored, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            picture = c.getString(0);
        }
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 0 is the camera cell, so the picture itself is at position 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        // The picker returns its choice as a list of file paths under select_result.
        assertEquals(picture, picked.getStringArrayListExtra("select_result").get(0));

        // the system's crop screen writes the square picture where it is asked to
        Thread.sleep(510);
        // Delivering the picker's result to user info makes it start the crop request for the
        // picked file.
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(new File(picture)), crop.getData());
        byte[] cropped = "cropped picture".getBytes(StandardCharsets.UTF_8);
        // No crop screen runs, so the test writes the bytes to the output Uri's path itself; the
        // upload must then send exactly these bytes.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(cropped);
        }
        ShadowToast.reset();
        // The crop result carries a null Intent, so the screen has to read the picture from the
        // output file it asked for.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // The server keeps each avatar Base64-encoded under the IM id 20001, which is different
        // from the login account.
        String kept = server.data.getAsJsonObject("im").getAsJsonObject("avatars").get("20001").getAsString();
        assertArrayEquals(cropped, Base64.getDecoder().decode(kept));

        // the my tab loads the login's icon address afresh, and that address serves the upload
        shadowOf(Looper.getMainLooper()).idle();
        // Glide stores its request as a view tag under glide_custom_view_target_tag, and
        // reflection reads that request's private model field to get the URL it loads; this fails
        // with NoSuchFieldException if the field is renamed.
        Object request = main.findViewById(R.id.headPortrait).getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        String shown = (String) model.get(request);
        assertEquals(server.url() + "im/avatar/o/20001.jpg", shown);
        // Fetching the shown URL over HTTP must return the cropped bytes, which ties the my tab's
        // icon to the upload.
        assertArrayEquals(cropped, new OkHttpClient().newCall(new Request.Builder().url(shown).build()).execute().body().bytes());
    }

    @Test
    public void changesThePhoneWithoutCas() throws Exception {
        UserInfoActivity info = userInfo(PersonalSteps.myTab("20210001", "123456"));
        ChangeTelActivity change = open(ChangeTelActivity.class, tap(info.findViewById(R.id.changeTel)));
        assertEquals("13800000001", text(change, R.id.oldTel));
        EditText tel = change.findViewById(R.id.newTel);
        View commit = change.findViewById(R.id.right_btn);
        // The checks run in order: an empty field, then the 10-digit "1391234567" failing the
        // format, then an 11-digit number the server already has on another account.
        assertEquals("请输入手机号", toastAfter(commit));
        tel.setText("1391234567");
        assertEquals("手机号格式不正确", toastAfter(commit));
        tel.setText("13900000002");
        assertEquals("该手机号已绑定其他账号", toastAfter(commit));

        tel.setText("13912345678");
        // Only a free, well-formed number succeeds: the change screen finishes, and the new number
        // shows on user info, in the tel preference and in the server's first account.
        assertEquals("手机号已修改", toastAfter(commit));
        assertTrue(change.isFinishing());
        assertEquals("13912345678", text(info, R.id.userTel));
        assertEquals("13912345678", UserSPUtil.getString(app, "tel"));
        assertEquals("13912345678", server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().get("tel").getAsString());
    }

    @Test
    public void withCasThePhoneIsChangedOnTheSecurityPage() throws Exception {
        // The CAS flag is turned on in the server's config before the splash screen runs, and the
        // test waits until the splash starts the login screen.
        AppRun.config(server).addProperty("casStatus", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(3500, 20000).getComponent().getClassName());

        // the account screen keeps the CAS login type for the password screen
        ConfigUtil.putInt(app, "loginType", 1);
        UserInfoActivity info = userInfo(PersonalSteps.myTab("20210001", "123456"));
        // With CAS on, changing the phone opens the web view of the security page instead of
        // ChangeTelActivity.
        info.findViewById(R.id.changeTel).performClick();
        Intent page = AppRun.nextStarted(0, 10000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("账号与安全", page.getStringExtra("name"));
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(CasNetHttp.URL + "cas/?ticket=ST-"));
        // Adding 7 skips "ticket=", so a URL ending "?ticket=ST-abc" yields "ST-abc", which the
        // server must map to the account.
        String ticket = url.substring(url.indexOf("ticket=") + 7);
        assertEquals("20210001", server.data.getAsJsonObject("cas").getAsJsonObject("tickets").get(ticket).getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeScansAsTheUser() throws Exception {
        UserInfoActivity info = userInfo(PersonalSteps.myTab("20210001", "123456"));
        QrCodeActivity card = open(QrCodeActivity.class, tap(info.findViewById(R.id.QR_code)));
        assertEquals("李明", text(card, R.id.tv_name));
        ImageView code = card.findViewById(R.id.iv_qr_code);
        assertTrue(AppRun.until(() -> code.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The ARGB pixels fill a width × height array, read row by row with the bitmap's width as
        // the stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // read back as ScanUtil reads a scanned code
        QRRule rule = new Gson().fromJson(OneStepHttpConstant.oneStepDecode(text), QRRule.class);
        assertEquals("USER", rule.getType());
        assertEquals("20001", rule.getIMId());
    }
}

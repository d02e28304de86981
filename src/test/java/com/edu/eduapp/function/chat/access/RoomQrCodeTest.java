/*
 * Covers the group QR card screen, opened with a room id, name and jid. setUp waits until the code
 * image has a drawable. One test decodes the drawn bitmap with ZXing and parses its content the
 * way a scanned code is read. The other taps save with and without storage permission against
 * Robolectric's shadow content resolver. Native graphics mode gives real pixels, which the QR
 * decoder and the saved image both need.
 */
package com.edu.eduapp.function.chat.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.service.QRRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.belterio.facefingerprint.httpnetwork.OneStepHttpConstant;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The group QR card: a code that scans back to the group, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomQrCodeTest {
    /**
     * Built fresh in setUp for each test.
     */
    private RoomQrCodeActivity card;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.login("20210001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomQrCodeActivity.class)
                .putExtra("roomId", "r2101").putExtra("roomName", "计算机2101班群").putExtra("roomJid", "c2101jid");
        card = Robolectric.buildActivity(RoomQrCodeActivity.class, intent).setup().get();
        ImageView code = card.findViewById(R.id.iv_qr_code);
        // setUp fails early if the code image never gets a drawable.
        assertTrue(AppRun.until(() -> code.getDrawable() != null));
    }

    @Test
    public void showsACodeThatScansAsTheGroup() throws Exception {
        assertEquals("计算机2101班群", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array with a stride equal to the width, the layout that
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The PURE_BARCODE hint tells ZXing the image holds only an unrotated code, so it reads
        // the modules directly instead of searching a photo for finder patterns.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();

        // read back as ScanUtil reads a scanned code
        String json = OneStepHttpConstant.oneStepDecode(text);
        // The decoded JSON maps onto QRRule for the type and the owner's IM id. A date under 60000
        // ms old shows the code is made when the card is shown.
        QRRule rule = new Gson().fromJson(json, QRRule.class);
        assertEquals("GROUP", rule.getType());
        assertEquals("20001", rule.getIMId());
        assertTrue(System.currentTimeMillis() - rule.getDate() < 60000);
        // Group fields that QRRule lacks are read from the raw JSON, with IMN holding the owner's
        // display name.
        JsonObject group = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("r2101", group.get("groupId").getAsString());
        assertEquals("计算机2101班群", group.get("groupName").getAsString());
        assertEquals("李明", group.get("IMN").getAsString());
    }

    @Test
    public void savesTheCardToTheGalleryOnlyWithStoragePermission() throws Exception {
        // The shadow records every insert, so a refused save can be checked as making no entries.
        ShadowContentResolver resolver = shadowOf(card.getContentResolver());
        card.findViewById(R.id.right_btn).performClick();
        // Without WRITE_EXTERNAL_STORAGE the save only shows a toast and inserts nothing.
        assertEquals("没有存储权限，无法保存图片", ShadowToast.getTextOfLatestToast());
        assertTrue(resolver.getInsertStatements().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gallery's entry gets id 1; the picture is written to saved
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Writes through the URI of entry 1 land in the saved buffer, which is decoded below.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        card.findViewById(R.id.right_btn).performClick();
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
        // The inserted gallery row declares a JPEG.
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertNotNull(image);
        // The saved picture has the card view's width, so the whole card is saved and not just the
        // code.
        assertEquals(card.findViewById(R.id.cardView).getWidth(), image.getWidth());
    }
}

/*
 * Taps cells of the home tab's service grid and checks the intent or toast that each kind of
 * service leads to. The kinds covered are web pages with or without the login's combStr, CAS
 * tickets, a WeChat public account, a mini program, another app or its download page, and refused
 * or removed services; a guest is checked too, along with collecting a service from its page. Each
 * test uses the fake server from setUp and changes its data where a case needs it. Hall.tap and
 * Hall.toastAfter settle before each tap, so several taps in one test are not dropped as too close
 * together.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.LoginTipsActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.function.login.PWLoginActivity;
import com.edu.eduapp.function.login.SplashActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a service from the home tab's grid, by each way it opens. */
@RunWith(RobolectricTestRunner.class)
public class OpenServiceTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** 20210001's home screen, his services shown. */
    private static MainActivity mine() throws Exception {
        // Finding "教职工考勤" waits until the grid has loaded 20210001's services, so a test's first
        // tap has a cell to hit.
        MainActivity main = AppRun.login("20210001", "123456");
        Hall.service(main, "教职工考勤");
        return main;
    }

    private JsonObject account() {
        // The first account on the server, whose combStr the card url must carry.
        return server.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @Test
    public void webServicesOpenTheirPage() throws Exception {
        MainActivity main = mine();
        // way 5: with the combStr the login gave
        Intent card = Hall.tap(Hall.service(main, "一卡通"));
        assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("一卡通", card.getStringExtra("name"));
        assertEquals("S03", card.getStringExtra("serviceId"));
        // The expected url is server.url() + "page/card/home?combStr=" followed by that account's
        // combStr, with serviceId S03 alongside.
        assertEquals(server.url() + "page/card/home?combStr=" + account().get("combStr").getAsString(), card.getStringExtra("url"));
        // way 6: the page as it is
        Intent map = Hall.tap(Hall.service(main, "校园地图"));
        assertEquals(server.url() + "page/map", map.getStringExtra("url"));
    }

    @Test
    public void casServicesOpenWithATicketOrTheErrorPage() throws Exception {
        // casStatus 1 in the config sends ticketed services through CAS; the phone-state
        // permission is granted before the splash starts.
        AppRun.config(server).addProperty("casStatus", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // These steps check that entering the account on the login screen leads to password login;
        // mine() then logs in through AppRun.login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppRun.nextStarted(3500, 20000)).setup().get();
        ((EditText) login.findViewById(R.id.editAccount)).setText("20210001");
        assertEquals(PWLoginActivity.class.getName(), Hall.tap(login.findViewById(R.id.next)).getComponent().getClassName());
        MainActivity main = mine();

        // the school's own host: a ticket for the host, the service named after it
        String own = Hall.tap(Hall.service(main, "课表查询")).getStringExtra("url");
        // For a service on app.uni.example, the url is the host with a ticket, followed by
        // modelName=SERVICE_CENTER- and the service's own address; the ticket, cut from "ST-" up
        // to "&", must map to 20210001 on the server.
        assertTrue(own, own.matches("http://app\\.uni\\.example\\?ticket=ST-\\w+&modelName=SERVICE_CENTER-http://app\\.uni\\.example/schedule"));
        JsonObject tickets = server.data.getAsJsonObject("cas").getAsJsonObject("tickets");
        assertEquals("20210001", tickets.get(own.substring(own.indexOf("ST-"), own.indexOf('&'))).getAsString());
        // another host: a ticket for the service itself
        String other = Hall.tap(Hall.service(main, "成绩查询")).getStringExtra("url");
        assertTrue(other, other.matches("http://jw\\.partner\\.example/score\\?ticket=ST-\\w+"));
        // For another host, the ticket runs to the end of the url.
        assertEquals("20210001", tickets.get(other.substring(other.indexOf("ST-"))).getAsString());

        // signed out at the CAS service: no ticket
        server.data.getAsJsonObject("cas").add("userTokens", new JsonObject());
        Intent error = Hall.tap(Hall.service(main, "成绩查询"));
        assertEquals(ErrorUrlActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("成绩查询", error.getStringExtra("name"));
        assertEquals("http://jw.partner.example/score", error.getStringExtra("url"));
    }

    @Test
    public void publicAccountOpensItsQrPage() throws Exception {
        // The public account opens WXSubscribeActivity with the server's QR image url, and the
        // activity is then built to check its three texts.
        Intent page = Hall.tap(Hall.service(mine(), "图书馆公众号"));
        assertEquals(WXSubscribeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "img/library_qr.png", page.getStringExtra("url"));
        View shown = Robolectric.buildActivity(WXSubscribeActivity.class, page).setup().get().getWindow().getDecorView();
        assertEquals("图书馆公众号", Hall.shown(shown, R.id.title));
        assertEquals("关注图书馆公众号，随时查询借阅", Hall.shown(shown, R.id.topTip));
        assertEquals("长按识别二维码", Hall.shown(shown, R.id.bottomTip));
    }

    @Test
    public void miniProgramIsAskedOfWeChat() throws Exception {
        MainActivity main = mine();
        // With no WeChat installed, the tap only gives the toast "打开小程序失败"; after
        // Hall.installWeChat, the SDK's query reaches the provider, and the test waits until the
        // provider has recorded it.
        assertEquals("打开小程序失败", Hall.toastAfter(Hall.service(main, "报修小程序")));

        Hall.installWeChat();
        Hall.service(main, "报修小程序").performClick();
        assertTrue(AppRun.until(() -> Hall.WeChat.request != null));
        assertEquals("/launchWXMiniprogram", Hall.WeChat.uri.getPath());
        assertArrayEquals(new String[]{"YOUR_WX_APP_ID", "gh_campus_repair", "pages/index?from=app", "0", ""}, Hall.WeChat.request);
    }

    @Test
    public void anotherAppOpensOrItsDownloadPage() throws Exception {
        MainActivity main = mine();
        // With no package edu.campus.net installed, the tap views the download url; once a package
        // of that name is installed, the tap starts its LoginActivity with the from and account
        // extras.
        Intent download = Hall.tap(Hall.service(main, "校园网客户端"));
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.campus.example/net.apk", download.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "edu.campus.net";
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent opened = Hall.tap(Hall.service(main, "校园网客户端"));
        assertEquals("edu.campus.net/.LoginActivity", opened.getComponent().flattenToShortString());
        assertEquals("eduapp", opened.getStringExtra("from"));
        assertEquals("campus", opened.getStringExtra("account"));
    }

    @Test
    public void anotherAppWithNoDownloadAddressSaysSo() throws Exception {
        // Removing APPAndroidAppUrl from the extInfo of the service at index 6, which this test
        // expects to be "校园网客户端", leaves it with no download address.
        server.data.getAsJsonObject("service").getAsJsonArray("services").get(6).getAsJsonObject()
                .getAsJsonObject("extInfo").remove("APPAndroidAppUrl");
        assertEquals("未配置下载地址！", Hall.toastAfter(Hall.service(mine(), "校园网客户端")));
    }

    @Test
    public void refusedOrRemovedServiceShowsWhy() throws Exception {
        MainActivity main = mine();
        // "教职工考勤" is refused with the edu_app_no_useed string and starts nothing.
        assertEquals(app.getString(R.string.edu_app_no_useed), Hall.toastAfter(Hall.service(main, "教职工考勤")));
        assertNull(shadowOf(app).getNextStartedActivity());

        JsonArray services = server.data.getAsJsonObject("service").getAsJsonArray("services");
        // After the service at index 3 is removed on the server, "校园地图" is still in the loaded
        // grid, but a tap answers "服务不存在".
        services.remove(3);
        assertEquals("服务不存在", Hall.toastAfter(Hall.service(main, "校园地图")));
    }

    @Test
    public void guestOpensPlainPagesAndIsAskedToLogInForOthers() throws Exception {
        // A guest's "课表查询" opens its plain url with no ticket, while "请假申请" sends the guest to
        // LoginTipsActivity.
        MainActivity main = Hall.guest();
        Intent schedule = Hall.tap(Hall.service(main, "课表查询"));
        assertEquals(WebViewActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("http://app.uni.example/schedule", schedule.getStringExtra("url"));
        Intent tips = Hall.tap(Hall.service(main, "请假申请"));
        assertEquals(LoginTipsActivity.class.getName(), tips.getComponent().getClassName());
    }

    @Test
    public void servicePageAddsItToTheCollection() throws Exception {
        Intent map = Hall.tap(Hall.service(mine(), "校园地图"));
        // The collect button reads edu_collect at first and edu_collected after a click, and the
        // server then stores ["S04"] for 20210001.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, map).setup().get();
        TextView collect = page.findViewById(R.id.right_btn);
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_collect).equals(collect.getText().toString())));
        collect.performClick();
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_collected).equals(collect.getText().toString())));
        assertEquals("[\"S04\"]", server.data.getAsJsonObject("service").getAsJsonObject("stores").get("20210001").toString());

        // A second page built from the same intent starts as collected, and a click sets it back
        // to edu_collect.
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, map).setup().get();
        TextView shown = again.findViewById(R.id.right_btn);
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_collected).equals(shown.getText().toString())));
        shown.performClick();
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_collect).equals(shown.getText().toString())));
    }
}

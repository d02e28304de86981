/*
 * Calls WXHttpHelper's token and subscribe-message send endpoints against the EduServer from
 * AppRun.server(), whose URL replaces WXHttpHelper.URL before each test. Tests first fetch a token
 * and then send with it. They check both the parsed bodies and the sent list that the server keeps
 * under wx in its data.
 */
package com.edu.eduapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.edu.eduapp.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform calls (token, subscribe message send), against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class WXHttpHelperTest {
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // URL is static and is set before any call, so every request in these tests goes to this
        // server.
        WXHttpHelper.URL = server.url();
    }

    private static SubMessageBean token(String grantType, String secret) throws Exception {
        // execute() runs synchronously and body() is the parsed answer. A refusal also comes back
        // as a body carrying an errcode, which is how the refusal test reads it.
        return WXHttpHelper.getInstance().getWeChatToken(grantType, "YOUR_WX_APP_ID", secret).execute().body();
    }

    private static SendIndoBean send(String token, String touser, String template) throws Exception {
        // data maps a field name to an object holding value. The first test reads it back from the
        // stored message under data.thing1.value.
        Map<String, Map<String, String>> data = Collections.singletonMap("thing1", Collections.singletonMap("value", "明天停课"));
        SendWCInfoBody body = new SendWCInfoBody(touser, template, "pages/notice/index", data);
        // The token travels as an access_token query parameter on a path relative to URL.
        return WXHttpHelper.getInstance().sendWeChatInfo("cgi-bin/message/subscribe/send?access_token=" + token, body).execute().body();
    }

    @Test
    public void aTokenSendsASubscribeMessage() throws Exception {
        SubMessageBean token = token("client_credential", "YOUR_WX_APP_SECRET");
        assertTrue(token.getAccessToken().length() > 0);
        assertEquals(7200, token.getExpiresIn());

        SendIndoBean sent = send(token.getAccessToken(), "o20001", "T1");
        assertEquals(0, sent.getErrcode());
        // The server appends each accepted send to data.wx.sent, so its size counts the sends that
        // got through.
        JsonArray all = server.data.getAsJsonObject("wx").getAsJsonArray("sent");
        assertEquals(1, all.size());
        JsonObject message = all.get(0).getAsJsonObject();
        assertEquals("o20001", message.get("touser").getAsString());
        assertEquals("T1", message.get("template_id").getAsString());
        assertEquals("明天停课", message.getAsJsonObject("data").getAsJsonObject("thing1").get("value").getAsString());
        // SendWCInfoBody is given no appid here, yet the stored message holds the app id the token
        // was requested with.
        assertEquals("YOUR_WX_APP_ID", message.get("appid").getAsString());
    }

    @Test
    public void badCredentialsAndMessagesAreRefused() throws Exception {
        // Each bad input gives its own code: a wrong secret, a grant type other than
        // client_credential, an unknown token, an empty touser and an empty template.
        assertEquals(40125, token("client_credential", "wrong").getErrcode());
        assertEquals(40002, token("password", "YOUR_WX_APP_SECRET").getErrcode());
        assertEquals(40001, send("stale", "o20001", "T1").getErrcode());
        String token = token("client_credential", "YOUR_WX_APP_SECRET").getAccessToken();
        assertEquals(40003, send(token, "", "T1").getErrcode());
        assertEquals(40037, send(token, "o20001", "").getErrcode());
        // None of the refused sends is stored, not even those made with a valid token.
        assertEquals(0, server.data.getAsJsonObject("wx").getAsJsonArray("sent").size());
    }
}

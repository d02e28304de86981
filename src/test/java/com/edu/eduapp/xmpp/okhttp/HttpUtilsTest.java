/*
 * Checks how HttpUtils requests to the server from AppRun.server() end: typed answers, refusals
 * that still arrive through onResponse, and failures that arrive through onError. setUp logs in
 * first, because params reads the logged-in user's access token. Each call clears the two shared
 * references, sends a GET and waits until a callback has filled one of them. The object and
 * ListCallback callbacks store what they receive into those references.
 */
package com.edu.eduapp.xmpp.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.xmpp.AppConfig;
import com.edu.eduapp.xmpp.ImRun;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.callback.ResultCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;

import eduserver.EduServer;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpUtils against the IM part of the server replacement: answers, refusals and failures. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * Read after the login in setUp, so the URLs come from the configuration in effect for that
     * session.
     */
    private AppConfig config;
    /**
     * Written by onResponse and read by the tests after call returns. It holds either an
     * ObjectResult or an ArrayResult, so the tests cast it.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<Exception> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        EduServer server = AppRun.server();
        ImRun.login(server, "20001");
        config = AppConfig.get();
    }

    private Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("access_token", CoreManager.requireSelfStatus(RuntimeEnvironment.getApplication()).accessToken);
        // Takes the arguments as key/value pairs, so ("userId", "10100") adds one entry. An odd
        // count throws at kv[i + 1], and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private <R extends Result> void call(String url, Map<String, String> params, ResultCallback<R> callback)
            throws InterruptedException {
        // Clears both references first; otherwise a result left over from the previous request
        // would end the wait at once.
        answer.set(null);
        error.set(null);
        HttpUtils.get().url(url).params(params).build().execute(callback);
        ImRun.await(() -> answer.get() != null || error.get() != null);
    }

    /**
     * The callback gets the class to parse the data field into, and sends both outcomes into the
     * shared references.
     */
    private <T> BaseCallback<T> object(Class<T> type) {
        return new BaseCallback<T>(type) {
            @Override
            public void onResponse(ObjectResult<T> result) {
                answer.set(result);
            }

            @Override
            public void onError(Call call, Exception e) {
                error.set(e);
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answersComeTypedOnSuccess() throws Exception {
        call(config.USER_GET_URL, params("userId", "10100"), object(User.class));
        ObjectResult<User> user = (ObjectResult<User>) answer.get();
        // checkSuccess is given the application as its context, and the answer must pass it before
        // its data is read.
        assertTrue(Result.checkSuccess(RuntimeEnvironment.getApplication(), user));
        assertEquals("校园服务中心", user.getData().getNickName());
        assertEquals(3, user.getData().getMpType());
        assertEquals(2, user.getData().getFriends().getStatus());

        // The room list is asked for as type 0, first page, up to 1000 rooms. Exactly one room is
        // expected back.
        call(config.ROOM_LIST_HIS, params("type", "0", "pageIndex", "0", "pageSize", "1000"),
                new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        answer.set(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        error.set(e);
                    }
                });
        ArrayResult<MucRoom> rooms = (ArrayResult<MucRoom>) answer.get();
        // A resultCode of 1 marks success here; the refusals below come back with 0.
        assertEquals(1, rooms.getResultCode());
        assertEquals(1, rooms.getData().size());
        assertEquals("c2101jid", rooms.getData().get(0).getJid());
        assertEquals("计算机2101班群", rooms.getData().get(0).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefusalIsAnAnswerWithoutData() throws Exception {
        // An unknown user still produces an answer through onResponse: resultCode 0, a message and
        // null data, with nothing passed to onError.
        call(config.USER_GET_URL, params("userId", "99999"), object(User.class));
        ObjectResult<User> user = (ObjectResult<User>) answer.get();
        assertFalse(Result.checkSuccess(RuntimeEnvironment.getApplication(), user));
        assertEquals(0, user.getResultCode());
        assertEquals("用户不存在", user.getResultMsg());
        assertNull(user.getData());

        Map<String, String> expired = params("userId", "10100");
        // The token is overwritten after params has run, so the bad value replaces the real one.
        expired.put("access_token", "expired");
        call(config.USER_GET_URL, expired, object(User.class));
        assertEquals(0, ((Result) answer.get()).getResultCode());
    }

    @Test
    public void failuresGoToOnError() throws Exception {
        // no such call on the server (HTTP 404)
        call(config.apiUrl + "im/no/such/call", params(), object(Void.class));
        assertNull(answer.get());
        assertNotNull(error.get());

        // nothing listens on the port
        int port;
        // Port 0 lets the system pick a free port. The socket is closed before the request, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        call("http://127.0.0.1:" + port + "/im/user/get", params("userId", "10100"), object(User.class));
        assertNull(answer.get());
        assertNotNull(error.get());

        // not JSON (the splash picture)
        call(config.apiUrl + "splash/splash_1.png", params(), object(User.class));
        assertNull(answer.get());
        assertNotNull(error.get());
    }
}

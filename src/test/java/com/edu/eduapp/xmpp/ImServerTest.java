/*
 * Exercises the IM HTTP endpoints of the EduServer from AppRun.server() through the app's own
 * HttpUtils client and the AppConfig URLs. Tests run as account 20001 unless they switch with
 * ImRun.login. Each call goes through object() or list(), which add the session's access_token,
 * wait on the main looper for the asynchronous callback and return the parsed result. Tests chain
 * calls and read the server's answer after each one, so order inside a test matters. A follow
 * shows up in the next list, a setting shows up in the next read, and a second add or delete
 * answers differently from the first.
 */
package com.edu.eduapp.xmpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.AddAttentionResult;
import com.edu.eduapp.xmpp.bean.AttentionUser;
import com.edu.eduapp.xmpp.bean.PublicNumber;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.okhttp.HttpUtils;
import com.edu.eduapp.xmpp.okhttp.callback.BaseCallback;
import com.edu.eduapp.xmpp.okhttp.callback.ListCallback;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import eduserver.EduServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM part of the server replacement: each answer follows from its state and the calls before. */
@RunWith(RobolectricTestRunner.class)
public class ImServerTest {
    private EduServer server;
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // Every test starts as 20001. login stores a fresh session token both in the app's
        // preferences and on that account in the server data.
        ImRun.login(server, "20001");
        config = AppConfig.get();
    }

    private Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        // The token comes from CoreManager's view of the logged-in user, and the tests that switch
        // accounts rely on it following the latest ImRun.login.
        p.put("access_token", CoreManager.requireSelfStatus(RuntimeEnvironment.getApplication()).accessToken);
        // kv is read in pairs, key then value. An odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private <T> ObjectResult<T> object(String url, Class<T> type, String... kv) throws Exception {
        AtomicReference<ObjectResult<T>> answer = new AtomicReference<>();
        // execute returns at once and the callback runs later on the main thread, which is why the
        // answer is held in an AtomicReference.
        HttpUtils.get().url(url).params(params(kv)).build().execute(new BaseCallback<T>(type) {
            @Override
            public void onResponse(ObjectResult<T> result) {
                answer.set(result);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Throwing from the callback makes a failed request fail the test.
                throw new AssertionError(e);
            }
        });
        // await idles the main looper for about 10 s at most. If no answer comes, null is returned
        // and the caller fails when it uses it.
        ImRun.await(() -> answer.get() != null);
        return answer.get();
    }

    private <T> List<T> list(String url, Class<T> type, String... kv) throws Exception {
        AtomicReference<ArrayResult<T>> answer = new AtomicReference<>();
        HttpUtils.get().url(url).params(params(kv)).build().execute(new ListCallback<T>(type) {
            @Override
            public void onResponse(ArrayResult<T> result) {
                answer.set(result);
            }

            @Override
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }
        });
        ImRun.await(() -> answer.get() != null);
        // Unlike object(), list() requires result code 1, so callers only ever get data from a
        // successful list.
        assertEquals(1, answer.get().getResultCode());
        return answer.get().getData();
    }

    private int addType(String toUserId) throws Exception {
        // fromAddType 5 is sent with every add made here. The returned type is what the tests
        // compare across repeated adds.
        return object(config.FRIENDS_ATTENTION_ADD, AddAttentionResult.class, "toUserId", toUserId, "fromAddType", "5")
                .getData().getType();
    }

    /**
     * Returns the logged-in user's follow of toUserId, or null once it is gone.
     */
    private AttentionUser followed(String toUserId) throws Exception {
        for (AttentionUser a : list(config.FRIENDS_ATTENTION_LIST, AttentionUser.class)) {
            if (a.getToUserId().equals(toUserId)) {
                return a;
            }
        }
        return null;
    }

    /** FRIENDS_NOPULL_MSG on 10101: type 0 no push, type 2 pin; userId as the app sends it. */
    private int setting(String userId, String type, String value) throws Exception {
        // userId is sent separately from the session token, which lets the test try a userId that
        // differs from the session's, as 20002 does below.
        return object(config.FRIENDS_NOPULL_MSG, Void.class, "userId", userId, "toUserId", "10101",
                "type", type, "offlineNoPushMsg", value).getResultCode();
    }

    @Test
    public void followAPublicNumberSetItAndUnfollow() throws Exception {
        // Before the follow, the public number's user record has no friends part.
        assertNull(object(config.USER_GET_URL, User.class, "userId", "10101").getData().getFriends());
        // The same add twice answers type 2 and then 4, so the server's answer depends on the
        // earlier add.
        assertEquals(2, addType("10101"));
        assertEquals(4, addType("10101"));
        AttentionUser a = followed("10101");
        // The follow carries the number's user type, its mpType and its nickname from the server
        // data.
        assertEquals(2, a.getToUserType());
        assertEquals(4, a.getMpType());
        assertEquals("计算机学院", a.getToNickName());
        // After the follow, the user record carries the relation with status 2.
        assertEquals(2, object(config.USER_GET_URL, User.class, "userId", "10101").getData().getFriends().getStatus());

        // Type 0 sets offlineNoPushMsg and type 2 pins. Both are accepted with result 1.
        assertEquals(1, setting("20001", "0", "1"));
        assertEquals(1, setting("20001", "2", "1"));
        a = followed("10101");
        assertEquals(1, a.getOfflineNoPushMsg());
        // Pinning stores a time above zero, and unpinning with value 0 sets it back to 0.
        assertTrue(a.getOpenTopChatTime() > 0);
        assertEquals(1, setting("20001", "2", "0"));
        assertEquals(0, followed("10101").getOpenTopChatTime());
        // A userId other than the session's is refused with 0, and the earlier no-push value stays
        // as it was.
        assertEquals(0, setting("20002", "0", "0"));
        assertEquals(1, followed("10101").getOfflineNoPushMsg());

        // The first delete removes the follow. A second delete finds nothing and answers 0.
        assertEquals(1, object(config.FRIENDS_DELETE, Void.class, "toUserId", "10101").getResultCode());
        assertNull(followed("10101"));
        assertEquals(0, object(config.FRIENDS_DELETE, Void.class, "toUserId", "10101").getResultCode());
    }

    @Test
    public void aPersonIsAskedThenFollowsBack() throws Exception {
        // the seed's friends part first
        assertEquals(1, object(config.FRIENDS_DELETE, Void.class, "toUserId", "20002").getResultCode());
        // Once the seeded relation is gone, asking 20002 answers 1 and a repeat answers 3. Neither
        // puts 20002 in 20001's follow list.
        assertEquals(1, addType("20002"));
        assertEquals(3, addType("20002"));
        assertNull(followed("20002"));

        // As 20002, adding 20001 back answers 2. Back as 20001, the follow then appears with
        // status 2.
        ImRun.login(server, "20002");
        assertEquals(2, addType("20001"));
        ImRun.login(server, "20001");
        assertEquals(2, followed("20002").getStatus());
        // An add sent now without fromAddType answers 0.
        assertEquals(0, object(config.FRIENDS_ATTENTION_ADD, AddAttentionResult.class, "toUserId", "20001").getResultCode());
    }

    @Test
    public void publicNumbersByTypeAndBySearch() throws Exception {
        // mpType 5 lists exactly one number in the server data.
        List<PublicNumber> subscriptions = list(config.PUBLIC_NUMBER, PublicNumber.class, "mpType", "5");
        assertEquals(1, subscriptions.size());
        assertEquals(10102, subscriptions.get(0).getUserId());
        assertEquals("校园新闻", subscriptions.get(0).getNickname());

        List<User> found = list(config.PUBLIC_SEARCH, User.class, "page", "0", "limit", "50", "keyWorld", "校园");
        List<String> ids = new ArrayList<>();
        for (User u : found) {
            ids.add(u.getUserId());
        }
        // The two matches come back in the asserted order. Only the first carries a friends part
        // for 20001, with status 2.
        assertEquals(List.of("10100", "10102"), ids);
        assertEquals(2, found.get(0).getFriends().getStatus());
        assertNull(found.get(1).getFriends());
        // page and limit cut the result: page 1 with limit 1 holds a single match out of the two.
        assertEquals(1, list(config.PUBLIC_SEARCH, User.class, "page", "1", "limit", "1", "keyWorld", "校园").size());
    }

    @Test
    public void aRoomIsCreatedFilledListedAndSearched() throws Exception {
        // The logged-in user becomes the room's userId, and category is stored as sent. An empty
        // desc is accepted.
        ObjectResult<MucRoom> made = object(config.ROOM_ADD, MucRoom.class, "jid", "alumnijid", "name", "校友私聊",
                "desc", "", "category", "100");
        assertEquals(1, made.getResultCode());
        MucRoom room = made.getData();
        assertEquals("alumnijid", room.getJid());
        assertEquals(100, room.getCategory());
        assertEquals("20001", room.getUserId());
        // A second room with a jid already in use is refused with 0.
        assertEquals(0, object(config.ROOM_ADD, MucRoom.class, "jid", "alumnijid", "name", "再来").getResultCode());

        // text is a JSON array of user ids. Adding account 20002 succeeds, while an id the server
        // has no account for answers 0.
        assertEquals(1, object(config.ROOM_MEMBER_UPDATE, Void.class, "roomId", room.getId(),
                "text", "[\"20002\"]").getResultCode());
        assertEquals(0, object(config.ROOM_MEMBER_UPDATE, Void.class, "roomId", room.getId(),
                "text", "[\"77777\"]").getResultCode());

        ImRun.login(server, "20002");
        // As the added member, 20002 sees two rooms in its room history.
        assertEquals(2, list(config.ROOM_LIST_HIS, MucRoom.class, "type", "0", "pageIndex", "0", "pageSize", "1000").size());
        // Searching by part of the name finds only the new room.
        List<MucRoom> found = list(config.ROOM_LIST_SEARCH, MucRoom.class, "type", "0", "roomName", "校友",
                "pageIndex", "0", "pageSize", "1000");
        assertEquals(1, found.size());
        assertEquals(room.getId(), found.get(0).getId());
    }

    @Test
    public void anUploadedAvatarIsServed() throws Exception {
        // The bytes include CR LF and 0xff, so the round trip only matches if the upload and
        // download pass the body on as raw bytes.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, '\r', '\n', 4, (byte) 0xff, (byte) 0xd9};
        // A plain OkHttpClient sends the multipart post directly, outside HttpUtils, so no
        // access_token is added.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", "20001")
                .addFormDataPart("file1", "head.jpg", RequestBody.create(MediaType.parse("image/jpeg"), picture))
                .build();
        try (Response r = client.newCall(new Request.Builder().url(config.AVATAR_UPLOAD_URL).post(body).build()).execute()) {
            // The upload answer is parsed with fastjson into Result and must report 1.
            assertEquals(1, com.alibaba.fastjson.JSON.parseObject(r.body().string(), Result.class).getResultCode());
        }
        try (Response r = client.newCall(new Request.Builder().url(AvatarHelper.getAvatarUrl("20001", true)).build()).execute()) {
            // The avatar URL for 20001 serves back exactly the uploaded bytes.
            assertArrayEquals(picture, r.body().bytes());
        }
        try (Response r = client.newCall(new Request.Builder().url(AvatarHelper.getAvatarUrl("20002", false)).build()).execute()) {
            // An account that uploaded nothing gets 404.
            assertEquals(404, r.code());
        }
    }
}

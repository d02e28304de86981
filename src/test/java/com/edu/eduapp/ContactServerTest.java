/*
 * Checks the contacts endpoints of EduServer by calling them through the app's own httpService and
 * beans under Robolectric. Each test starts from the seed data that AppRun.server() reloads, so a
 * change made by one test does not reach the others, such as the removed friendship in the last
 * test. Values the beans do not declare are read with raw(). raw() posts the same JSON with a
 * plain OkHttp client and parses the answer as a JsonObject. Expected ids, codes and counts come
 * from the server's seed data.
 */
package com.edu.eduapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.edu.eduapp.http.bean.DepartmentBean;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.http.httpService;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.ImRun;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eduserver.EduServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** The contacts part of the server replacement, read through the app's own calls and beans. */
@RunWith(RobolectricTestRunner.class)
public class ContactServerTest {
    private EduServer server;
    private httpService api;

    /**
     * AppRun.server() runs first. It reloads the server's data and sets httpHelper.URL before the
     * service instance is fetched.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        api = httpHelper.getInstance();
    }

    /**
     * Builds a map from alternating keys and values, e.g. body("code", "D01") gives {code=D01}.
     * Keys must be Strings and the argument count even, or the cast or kv[i + 1] throws.
     */
    private static Map<String, Object> body(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Runs the call synchronously on the test thread and returns the parsed body. Retrofit's
     * body() is null for a non-2xx HTTP answer.
     */
    private static <T> Result<T> call(Call<Result<T>> call) throws Exception {
        return call.execute().body();
    }

    /** A call's answer as sent, for what the app's beans don't hold. */
    private JsonObject raw(String method, Map<String, Object> body) throws Exception {
        // Posts to the server's URL plus the method path with a fresh OkHttpClient, so the app's
        // client and converters play no part.
        Request request = new Request.Builder().url(server.url() + method)
                .post(RequestBody.create(MediaType.get("application/json"), EduServer.GSON.toJson(body))).build();
        // The answer is read as text and must be a JSON object, or getAsJsonObject throws.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /**
     * Lists organisation types as key:userNum in the server's order, e.g. "classmate:2,teachers:2"
     * for a result with two entries.
     */
    private String orgTypes(String userId) throws Exception {
        List<String> types = new ArrayList<>();
        for (JsonElement e : raw("app/userList/organizationItem/1", body("userId", userId)).getAsJsonArray("result")) {
            types.add(e.getAsJsonObject().get("key").getAsString() + ":" + e.getAsJsonObject().get("userNum").getAsInt());
        }
        return String.join(",", types);
    }

    private List<String> names(List<DepartmentBean.UserInfoBean> users) {
        List<String> names = new ArrayList<>();
        users.forEach(u -> names.add(u.name));
        return names;
    }

    /**
     * Returns each friend's toUserId from the first page, in the server's order.
     */
    private List<String> friends(String imId) throws Exception {
        List<String> ids = new ArrayList<>();
        call(api.getFriendList(body("imId", imId), 1)).getResult().data.forEach(f -> ids.add(f.toUserId));
        return ids;
    }

    /**
     * The relation between two IM ids as the app's bean holds it. The tests below use relation 1
     * for a friend and isBeenBlack 1 for a black-listed other.
     */
    private ImUserInfoBean info(String me, String other) throws Exception {
        return call(api.getImUserInfo(body("myImId", me, "otherImId", other), 1)).getResult();
    }

    @Test
    public void organisationTypesFollowTheIdentity() throws Exception {
        // The student id gets two organisation types through the bean, and raw() shows their user
        // counts. The staff id 1001 gets three types.
        Result<List<OrganizationTypeBean>> student = call(api.getOrganizationType(body("userId", "20210001"), 1));
        assertEquals(1000, student.getStatus());
        assertEquals(2, student.getResult().size());
        assertEquals("classmate:2,teachers:2", orgTypes("20210001"));
        assertEquals("dept:3,colleague:1,classes:1", orgTypes("1001"));
    }

    @Test
    public void departmentTreeByCode() throws Exception {
        // An empty code returns the top level: departments D01 and D02, D01 with userNum 3, and no
        // users placed directly at the top.
        DepartmentBean top = call(api.getDepartmentList(body("code", ""), 1)).getResult();
        assertEquals("D01", top.childDept.get(0).code);
        assertEquals(3, top.childDept.get(0).userNum);
        assertEquals("D02", top.childDept.get(1).code);
        assertEquals(0, top.userInfo.size());

        // D01 has one child department and two users of its own, checked by name and in order.
        DepartmentBean college = call(api.getDepartmentList(body("code", "D01"), 1)).getResult();
        assertEquals(1, college.childDept.size());
        assertEquals("软件工程系", college.childDept.get(0).name);
        assertEquals(List.of("王芳", "刘强"), names(college.userInfo));

        DepartmentBean section = call(api.getDepartmentList(body("code", "D0101"), 1)).getResult();
        assertEquals(0, section.childDept.size());
        // A user in the leaf department D0101 carries allDeptId as the comma-joined path from the
        // top, D01 then D0101.
        assertEquals("D01,D0101", section.userInfo.get(0).allDeptId);
        // An unknown code gives status 1002 rather than an empty tree.
        assertEquals(1002, call(api.getDepartmentList(body("code", "D99"), 1)).getStatus());
    }

    @Test
    public void contactSearchByNameAndNothingFound() throws Exception {
        // A name fragment matches one contact who is not the searcher's friend, so relation is 0.
        Result<List<ImUserInfoBean>> found = call(api.searchContact(
                body("userId", "20210001", "userName", "陈", "pageIndex", 1, "pageSize", 20), 1));
        assertEquals(1, found.getResult().size());
        assertEquals("20005", found.getResult().get(0).imId);
        assertEquals(0, found.getResult().get(0).relation);

        Result<List<ImUserInfoBean>> none = call(api.searchContact(
                body("userId", "20210001", "userName", "无此人", "pageIndex", 1, "pageSize", 20), 1));
        // No match gives status 1002 and a null result rather than an empty list.
        assertEquals(1002, none.getStatus());
        assertNull(none.getResult());
        // Page 2 with page size 20 lies past the single match, so it also gives 1002.
        assertEquals(1002, call(api.searchContact(
                body("userId", "20210001", "userName", "陈", "pageIndex", 2, "pageSize", 20), 1)).getStatus());
    }

    @Test
    public void blackListAndFriendsAreTheImFollows() throws Exception {
        // The black list of 20001 holds one entry, 20004, whose name comes in baseInfo.
        List<FriendListBean.DataBean> black = call(api.getBlackList(
                body("userId", "20001", "pageIndex", 1, "pageSize", 15), 1)).getResult().data;
        assertEquals(1, black.size());
        assertEquals("20004", black.get(0).toUserId);
        assertEquals("赵敏", black.get(0).baseInfo.name);
        assertEquals(List.of("20002", "20003"), friends("20001"));
        // resultCode is not in the beans, so raw() reads it from the same friends-list call.
        assertEquals(1, raw("app/msg/imFrentsList/1", body("imId", "20001"))
                .getAsJsonObject("result").get("resultCode").getAsInt());
    }

    @Test
    public void userInfoTellsFriendsAndBlackListed() throws Exception {
        // For 20001: 20003 is a friend and not black-listed, 20004 is black-listed, and 20005 is
        // not a friend.
        assertEquals(1, info("20001", "20003").relation);
        assertEquals(0, info("20001", "20003").isBeenBlack);
        assertEquals(1, info("20001", "20004").isBeenBlack);
        assertEquals(0, info("20001", "20005").relation);

        // unfriended on the IM server: no longer a friend here either
        ImRun.login(server, "20001");
        // The token is read after ImRun.login and sent as access_token on the IM server's delete
        // request.
        String token = UserSPUtil.getString(RuntimeEnvironment.getApplication(), "token");
        // A GET, since no method is set. The response is closed unread because only the change on
        // the server matters.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "im/friends/delete?toUserId=20003&access_token=" + token).build()).execute().close();
        // After the IM deletion, the contacts side also reports 20003 as no friend and lists only
        // 20002.
        assertEquals(0, info("20001", "20003").relation);
        assertEquals(List.of("20002"), friends("20001"));
    }
}

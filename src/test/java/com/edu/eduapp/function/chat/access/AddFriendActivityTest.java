/*
 * Checks the add-friend search screen for account 20001. Text typed into the search box is looked
 * up, and the first results row is read back as either a person's name or the no-result tip,
 * depending on the row's view type. It also points httpHelper.URL at a port with no listener to
 * get the connection-error toast, and checks that back finishes the screen.
 */
package com.edu.eduapp.function.chat.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.http.httpHelper;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching people to add, for 20001. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {
    /**
     * Rebuilt in setUp for each test, after the login.
     */
    private AddFriendActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.login("20210001", "123456");
        screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
    }

    /** The first row's name, or the text of the no-result row; "" for no rows. */
    private String firstRow() {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // View type 0 is a person row, read from tv_name. Any other type is read as the tip row's
        // Tips text.
        return row == null ? "" : ((TextView) row.itemView.findViewById(
                list.getAdapter().getItemViewType(0) == 0 ? R.id.tv_name : R.id.Tips)).getText().toString();
    }

    /** Types text and waits until the first row shows first. */
    private void search(String text, String first) throws InterruptedException {
        ((SearchEditText) screen.findViewById(R.id.searchText)).getEditText().setText(text);
        // The result of until is not checked. The assertEquals after it reports the mismatch if
        // the row never shows.
        AppRun.until(() -> first.equals(firstRow()));
        assertEquals(first, firstRow());
    }

    @Test
    public void findsByNameAccountOrPhoneAndOpensTheInfo() throws Exception {
        assertEquals(screen.getString(R.string.add_friend), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        search("20210002", "张伟");
        search("13900000002", "王芳");
        search("陈", "陈晨");
        // The last search leaves one row, so row 0 is the person whose info opens, id 20005.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BasicInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20005", info.getStringExtra("otherImId"));
    }

    @Test
    public void noResultEmptyTextAndServerDown() throws Exception {
        String none = screen.getString(R.string.edu_no_search_result);
        search("王五", none);
        search("", "");
        // oneself is not found
        search("20210001", none);

        // Binding port 0 takes a free port, and closing it at the end of the try leaves nothing
        // listening. Requests to the new URL are therefore refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // reset clears earlier toasts, so the wait below sees only the toast from this search.
        ShadowToast.reset();
        ((SearchEditText) screen.findViewById(R.id.searchText)).getEditText().setText("陈");
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("服务器连接异常！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }
}

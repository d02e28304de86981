/*
 * Drives the emergency contact list opened from the my tab against the test server, and checks
 * both the screen and the server's stored emergency list after each action. setUp logs in, taps
 * the contact row, builds the screen from the intent that tap returns and waits for position 0, so
 * every test starts with one contact. Tests then delete that contact through the confirm dialog,
 * add one through the AddSetCActivity form and its relationship picker, edit it, and walk the
 * form's validation order.
 */
package com.edu.eduapp.function.homepage.personal;

import static com.edu.eduapp.function.homepage.personal.PersonalSteps.list;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.open;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.question;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.tap;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;

import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Emergency contacts: the list from the my tab, adding, changing and deleting a contact. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {
    private EduServer server;
    private ContactActivity contacts;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // tap returns the Intent the my tab row started, and open builds ContactActivity from it.
        contacts = open(ContactActivity.class, tap(PersonalSteps.myTab("20210001", "123456").findViewById(R.id.contact)));
        list = contacts.findViewById(R.id.recyclerview);
        // Position 0 exists both for a contact row and for the empty tips row, so this only waits
        // for the list to be laid out.
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(0) != null));
    }

    /**
     * The cast throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * Only a laid-out position has a view holder; any other position gives null here and a
     * NullPointerException on itemView.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the relationship picker and chooses the one at index. */
    private static void chooseRelationship(AddSetCActivity form, int index) throws InterruptedException {
        form.findViewById(R.id.relationship).performClick();
        // Waiting for the select button makes sure the picker dialog's content is inflated before
        // its levels are read.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.select) != null));
        List<ListView> levels = PersonalSteps.pickerLevels();
        // The relationship picker has a single level holding five choices.
        assertEquals(1, levels.size());
        assertEquals(5, levels.get(0).getCount());
        // The item is clicked before select, so a choice is already set when select is pressed.
        shadowOf(levels.get(0)).performItemClick(index);
        ShadowDialog.getLatestDialog().findViewById(R.id.select).performClick();
    }

    @Test
    public void listsAndDeletesContacts() throws Exception {
        // After setUp, position 0 may still be the empty tips row, so the name is waited for
        // rather than read at once.
        assertTrue(AppRun.until(() -> text(row(0).findViewById(R.id.name)).equals("李强")));
        assertEquals("父亲", text(row(0).findViewById(R.id.relationship)));
        assertEquals("13900000001", text(row(0).findViewById(R.id.tel)));

        row(0).findViewById(R.id.delete).performClick();
        // Deleting asks first; question answers the confirm dialog and returns its message for the
        // check.
        assertEquals("确定删除该联系人吗？", question(contacts.getSupportFragmentManager(), true));
        // With the only contact gone, the list shows one tips row at position 0, which carries
        // R.id.Tips instead of the contact fields.
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Tips) != null));
        assertEquals("暂无紧急联系人", text(row(0).findViewById(R.id.Tips)));
        // The delete reached the server: its emergency list is now empty.
        assertEquals(0, list(server, "emergency").size());
    }

    @Test
    public void addsAContactWithARelationship() throws Exception {
        Intent intent = tap(contacts.findViewById(R.id.right_btn));
        // The same form serves editing under SETTING, so the type extra tells the two modes apart.
        assertEquals(AddSetCActivity.ADD, intent.getIntExtra("type", -1));
        AddSetCActivity form = open(AddSetCActivity.class, intent);
        assertEquals("添加紧急联系人", text(form, R.id.title));
        ((EditText) form.findViewById(R.id.userName)).setText("王丽");
        ((EditText) form.findViewById(R.id.userTel)).setText("13711112222");
        // Picker index 1 shows 母亲 and is saved as relationshipId 2, while the fixture's 父亲 contact
        // has relationshipId 1.
        chooseRelationship(form, 1);
        assertEquals("母亲", text(form, R.id.RSName));

        form.findViewById(R.id.right_btn).performClick();
        // The new contact is appended after the existing one, at position 1, and the form finishes
        // once it is saved.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null));
        assertTrue(form.isFinishing());
        assertEquals("13711112222", text(row(1).findViewById(R.id.tel)));
        assertEquals("母亲", text(row(1).findViewById(R.id.relationship)));
        // The server list keeps the screen's order, so entry 1 is the new contact, tied to the
        // logged-in user 20210001.
        JsonObject added = list(server, "emergency").get(1).getAsJsonObject();
        assertEquals("王丽", added.get("name").getAsString());
        assertEquals(2, added.get("relationshipId").getAsInt());
        assertEquals("20210001", added.get("userId").getAsString());
    }

    @Test
    public void changesAContact() throws Exception {
        // Tapping a row opens the same form in SETTING mode, filled from that contact.
        Intent intent = tap(row(0));
        assertEquals(AddSetCActivity.SETTING, intent.getIntExtra("type", -1));
        AddSetCActivity form = open(AddSetCActivity.class, intent);
        assertEquals("编辑紧急联系人", text(form, R.id.title));
        assertEquals("李强", text(form, R.id.userName));
        assertEquals("父亲", text(form, R.id.RSName));
        ((EditText) form.findViewById(R.id.userTel)).setText("13600001111");

        form.findViewById(R.id.right_btn).performClick();
        // Only the phone changes: the server entry keeps relationshipId 1, and no second contact
        // is added.
        assertTrue(AppRun.until(() -> text(row(0).findViewById(R.id.tel)).equals("13600001111")));
        JsonObject changed = list(server, "emergency").get(0).getAsJsonObject();
        assertEquals("13600001111", changed.get("tel").getAsString());
        assertEquals(1, changed.get("relationshipId").getAsInt());
        assertEquals(1, list(server, "emergency").size());
    }

    @Test
    public void formNeedsNameTelAndRelationship() throws Exception {
        AddSetCActivity form = open(AddSetCActivity.class, tap(contacts.findViewById(R.id.right_btn)));
        View commit = form.findViewById(R.id.right_btn);
        // Each commit shows one toast for the first field that fails, in order: name, phone, phone
        // format, relationship.
        assertEquals("请输入联系人姓名", toastAfter(commit));
        ((EditText) form.findViewById(R.id.userName)).setText("王丽");
        assertEquals("请输入联系人手机号", toastAfter(commit));
        ((EditText) form.findViewById(R.id.userTel)).setText("2371111222");
        // 2371111222 has ten digits and starts with 2, so it fails the format check rather than
        // the empty check.
        assertEquals("手机号格式不正确", toastAfter(commit));
        ((EditText) form.findViewById(R.id.userTel)).setText("13711112222");
        assertEquals("请选择与联系人的关系", toastAfter(commit));
        // Only the fixture contact remains, so no refused commit saved anything.
        assertEquals(1, list(server, "emergency").size());
    }
}

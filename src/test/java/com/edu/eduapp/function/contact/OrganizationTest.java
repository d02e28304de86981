/*
 * Tests of the organisation screens opened from the contacts tab's type buttons, run against the
 * seeded server. A teacher account walks from the top departments into a college, a sub-unit and
 * an empty level, and sees colleagues, classes and a class's students; a student sees classmates
 * and teachers; a person without a chat account and an unreachable server each give a toast. level
 * opens a screen from an Intent and waits for its loading dialog to close, and names reads each
 * row's visible text, so most assertions compare whole ordered lists.
 */
package com.edu.eduapp.function.contact;

import static com.edu.eduapp.function.contact.ContactSteps.contactTab;
import static com.edu.eduapp.function.contact.ContactSteps.open;
import static com.edu.eduapp.function.contact.ContactSteps.row;
import static com.edu.eduapp.function.contact.ContactSteps.tap;
import static com.edu.eduapp.function.contact.ContactSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.dialog.LoadingDialog;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;

import eduserver.EduServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The organisation tree opened from the contacts tab's organisation rows. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        // One test adds an account to this server's data.
        server = AppRun.server();
    }

    /** Opens the screen the intent names and returns its list once filled. */
    private static RecyclerView level(Intent intent) throws Exception {
        OrganizationActivity screen = open(intent);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // loaded when its loading dialog is gone
        AppRun.until(() -> screen.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingDialog));
        return list;
    }

    /** The names (or unit names) the list shows. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewGroup row = (ViewGroup) row(list, i);
            names.add(row.findViewById(R.id.tv_name) != null ? text(row, R.id.tv_name)
                    : row.findViewById(R.id.tv_type) != null ? text(row, R.id.tv_type) : text(row, R.id.Tips));
        }
        return names;
    }

    /**
     * Each child of the header's mechanism group is one type button, in the order the tab lays
     * them out.
     */
    private static Intent orgType(RecyclerView tab, int index) throws Exception {
        ViewGroup types = row(tab, 0).findViewById(R.id.mechanism);
        return tap(types.getChildAt(index));
    }

    @Test
    public void teacherWalksTheDepartmentTree() throws Exception {
        // The teacher's tab has 2 rows; index 0 of the type buttons is the department tree.
        RecyclerView tab = contactTab("T1001", "654321", 2);
        RecyclerView top = level(orgType(tab, 0));
        assertEquals(List.of("计算机学院", "教务处"), names(top));
        // A unit row's tv_subordinate shows its count, here "3".
        assertEquals("3", text(row(top, 0), R.id.tv_subordinate));

        Intent college = tap(row(top, 0));
        // A unit row's Intent carries type dept and the unit's code, D01.
        assertEquals("dept", college.getStringExtra("type"));
        assertEquals("D01", college.getStringExtra("code"));
        RecyclerView d01 = level(college);
        // Inside D01, sub-units are listed before people.
        assertEquals(List.of("软件工程系", "王芳", "刘强"), names(d01));
        Intent person = tap(row(d01, 2));
        assertEquals(BasicInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("20006", person.getStringExtra("otherImId"));
        assertEquals(List.of("孙丽"), names(level(tap(row(d01, 0)))));
        // a level without units or people
        assertEquals(List.of(ContactSteps.string(R.string.no_data)), names(level(tap(row(top, 1)))));
    }

    @Test
    public void teacherSeesColleaguesAndClassesAndAClassItsStudents() throws Exception {
        RecyclerView tab = contactTab("T1001", "654321", 2);
        // For the teacher, type index 1 lists colleagues and index 2 lists classes.
        assertEquals(List.of("刘强"), names(level(orgType(tab, 1))));
        RecyclerView classes = level(orgType(tab, 2));
        assertEquals(List.of("计算机2101班"), names(classes));
        Intent students = tap(row(classes, 0));
        // A class row opens the same screen with type allClassmate and the class code.
        assertEquals("allClassmate", students.getStringExtra("type"));
        assertEquals("C2101", students.getStringExtra("code"));
        assertEquals(List.of("李明", "张伟", "赵敏"), names(level(students)));
    }

    @Test
    public void studentSeesClassmatesAndTeachers() throws Exception {
        RecyclerView tab = contactTab("20210001", "123456", 3);
        assertEquals(List.of("张伟", "赵敏"), names(level(orgType(tab, 0))));
        RecyclerView teachers = level(orgType(tab, 1));
        assertEquals(List.of("王芳", "孙丽"), names(teachers));
        // Row 1 of the teachers is IM id 20007.
        assertEquals("20007", tap(row(teachers, 1)).getStringExtra("otherImId"));
    }

    @Test
    public void personWithoutChatAccountAndServerDownGiveToasts() throws Exception {
        // The new account has classCode C2102 and no chat account; it turns out to be the only
        // classmate of 20210004, whose tab has just the header row.
        ContactSteps.account(server, "20219999", "周杰", null);
        RecyclerView tab = contactTab("20210004", "123456", 1);
        RecyclerView classmates = level(orgType(tab, 0));
        assertEquals(List.of("周杰"), names(classmates));
        // Clicking someone with no IM id toasts edu_im_error and starts no screen.
        assertEquals(ContactSteps.string(R.string.edu_im_error), ContactSteps.toastAfter(() -> row(classmates, 0).performClick()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The Intent is taken while the server is up; the toasts are reset because level does not
        // reset them.
        Intent teachers = orgType(tab, 1);
        ContactSteps.serverDown();
        ShadowToast.reset();
        RecyclerView list = level(teachers);
        assertEquals("服务器连接异常！", ShadowToast.getTextOfLatestToast());
        // A failed load leaves the single no_data placeholder row.
        assertEquals(List.of(ContactSteps.string(R.string.no_data)), names(list));
    }
}

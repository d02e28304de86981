/*
 * Checks the invoicing details screen opened from the my tab. It shows one row with the first
 * invoice record from the test server, or a single tips row when the server list is empty.
 * firstRow taps the invoice entry, builds InvoiceActivity from the started intent and waits for
 * position 0, which exists in both cases, so each test then reads only the fields it expects.
 */
package com.edu.eduapp.function.homepage.personal;

import static com.edu.eduapp.function.homepage.personal.PersonalSteps.list;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.open;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invoicing details, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    private EduServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        main = PersonalSteps.myTab("20210001", "123456");
    }

    /** The first row of the invoice screen opened from the my tab, once it has come. */
    private View firstRow() throws Exception {
        RecyclerView list = open(InvoiceActivity.class, tap(main.findViewById(R.id.invoice))).findViewById(R.id.recyclerview);
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        // There is exactly one item either way: the fixture holds one invoice, and an empty list
        // shows one tips row.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInvoicingDetails() throws Exception {
        View row = firstRow();
        assertEquals("示例大学", text(row, R.id.name));
        assertEquals("12440000000000000X", text(row, R.id.dutyParagraph));
        assertEquals("示例银行大学城支行", text(row, R.id.bank));
        assertEquals("6200000000000000000", text(row, R.id.bankAccount));
    }

    @Test
    public void noDetailsShowTheEmptyRow() throws Exception {
        // Removing the only fixture record before the screen opens leaves the server list empty.
        list(server, "invoices").remove(0);
        assertEquals("暂无开票信息", text(firstRow(), R.id.Tips));
    }
}

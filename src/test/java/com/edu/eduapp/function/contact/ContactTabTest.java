package com.edu.eduapp.function.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class ContactTabTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        main = AppRun.login("20210001", "123456");
    }

    @Test
    public void showsOrganisationTypesAndFriends() throws Exception {
        main.findViewById(R.id.rb_contact).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 3));
    }
}

/*
 * Opens push settings from the my tab and checks that the two switches match the server's pushSet
 * record for the account. A change the server accepts is saved there, while a change that cannot
 * reach the server shows a connection error toast and leaves the switch as it was.
 */
package com.edu.eduapp.function.homepage.personal;

import static com.edu.eduapp.function.homepage.personal.PersonalSteps.open;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.personal;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.tap;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.http.httpHelper;

import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push settings: shown as the server keeps them, changed one switch at a time. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    @Test
    public void showsAndChangesThePushSettings() throws Exception {
        EduServer server = AppRun.server();
        PushSettingActivity settings = open(PushSettingActivity.class,
                tap(PersonalSteps.myTab("20210001", "123456").findViewById(R.id.pushSetting)));
        SwitchView messages = settings.findViewById(R.id.messagePush);
        SwitchView notices = settings.findViewById(R.id.noticePush);
        // The message switch becomes enabled once the settings have loaded, so the test waits for
        // that before reading either switch.
        assertTrue(AppRun.until(messages::isEnabled));
        assertTrue(messages.isOpened() && notices.isOpened());

        messages.performClick();
        assertTrue(AppRun.until(() -> !messages.isOpened()));
        // The server keeps the settings per account as 0 or 1. Turning messages off stores 0, and
        // the untouched notice switch stays at 1.
        JsonObject kept = personal(server).getAsJsonObject("pushSet").getAsJsonObject("20210001");
        assertEquals(0, kept.get("messagePush").getAsInt());
        assertEquals(1, kept.get("noticePush").getAsInt());

        // a change the server does not get leaves the switch as it was
        httpHelper.URL = "http://127.0.0.1:9/";
        // The base URL now points at local port 9, where the request cannot get through, so the
        // error toast appears and the notice switch stays on.
        assertEquals("服务器连接异常！", toastAfter(notices));
        assertTrue(notices.isOpened());
    }
}

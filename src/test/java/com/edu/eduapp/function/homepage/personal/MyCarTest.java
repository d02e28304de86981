/*
 * Drives the car list opened from the user info screen against the test server: adding a new
 * energy car with a picked region, the plate checks, and deleting a car. setUp logs in, opens user
 * info, waits for its count to read one car, then opens MyCarActivity from the car row and waits
 * for its single row. It keeps both screens, so tests can check that the count on user info
 * follows the list. The server's cars list, read through PersonalSteps.list, shows what was saved.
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

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;

import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My cars: the list from the user info screen, adding a car, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {
    private EduServer server;
    private UserInfoActivity info;
    private MyCarActivity cars;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        info = open(UserInfoActivity.class, tap(PersonalSteps.myTab("20210001", "123456").findViewById(R.id.userInfo)));
        // The count arrives from the server after the screen opens, so it is waited for.
        assertTrue(AppRun.until(() -> text(info.findViewById(R.id.cardNum)).equals("1辆")));
        cars = open(MyCarActivity.class, tap(info.findViewById(R.id.carInfo)));
        list = cars.findViewById(R.id.recyclerview);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The region list shown, or null. */
    private static RecyclerView regions() {
        // Only a showing dialog whose content's first child is a RecyclerView counts as the region
        // list; anything else gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof RecyclerView ? (RecyclerView) content : null;
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addsANewEnergyCarWithItsRegion() throws Exception {
        assertEquals("粤A·12345", text(row(0).findViewById(R.id.car)));
        AddCarActivity add = open(AddCarActivity.class, tap(cars.findViewById(R.id.addCar)));
        add.findViewById(R.id.selectProvince).performClick();
        // The first region must be laid out before its label can be clicked.
        assertTrue(AppRun.until(() -> regions() != null && regions().findViewHolderForAdapterPosition(0) != null));
        RecyclerView regions = regions();
        // There are 31 regions, with 京 first.
        assertEquals(31, regions.getAdapter().getItemCount());
        regions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelName).performClick();
        assertEquals("京", text(add.findViewById(R.id.province)));
        // Picking a region closes the picker.
        assertTrue(regions() == null);

        ((EditText) add.findViewById(R.id.editProvince)).setText("ad12345");
        // The switch marks the car as new energy, stored as isEnergy 1.
        add.findViewById(R.id.switchBtn).performClick();
        add.findViewById(R.id.right_btn).performClick();
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null));
        assertTrue(add.isFinishing());
        JsonObject car = list(server, "cars").get(1).getAsJsonObject();
        assertEquals("20210001", car.get("userId").getAsString());
        // The plate was typed as ad12345 and is stored upper case, without the region.
        assertEquals("AD12345", car.get("plateNum").getAsString());
        assertEquals(1, car.get("isEnergy").getAsInt());
        View added = row(1);
        // The row splits the plate into the region 京, the first letter A and the rest D12345.
        assertEquals("京", text(added.findViewById(R.id.newCar_P)));
        assertEquals("A", text(added.findViewById(R.id.newCar_H)));
        assertEquals("D12345", text(added.findViewById(R.id.newCar_C)));
        // User info's count follows the list and now reads two cars.
        assertEquals("2辆", text(info.findViewById(R.id.cardNum)));
    }

    @Test
    public void plateMustHaveARegionAndFitTheSwitch() throws Exception {
        AddCarActivity add = open(AddCarActivity.class, tap(cars.findViewById(R.id.addCar)));
        View commit = add.findViewById(R.id.right_btn);
        ((EditText) add.findViewById(R.id.editProvince)).setText("B12345");
        // A plate with no region is refused before anything else is checked.
        assertEquals("请选择车牌所属地区", toastAfter(commit));
        ((TextView) add.findViewById(R.id.province)).setText("粤");
        // The region was set directly on its TextView above, bypassing the picker; with the energy
        // switch now on, B12345 is refused as a plate.
        add.findViewById(R.id.switchBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的车牌号", toastAfter(commit));
        add.findViewById(R.id.switchBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.editProvince)).setText("A12345");
        // With the switch off again, 粤 with A12345 matches the fixture car 粤A·12345, so it is
        // refused as already registered.
        assertEquals("该车辆已登记", toastAfter(commit));
        // None of the refused commits reached the server.
        assertEquals(1, list(server, "cars").size());
    }

    @Test
    public void deletesACarAfterAsking() throws Exception {
        row(0).findViewById(R.id.deleteCar).performClick();
        assertEquals("确定删除该车辆吗？", question(cars.getSupportFragmentManager(), true));
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Tips) != null));
        // With the only car gone, the list shows one tips row at position 0.
        assertEquals("暂无车辆信息", text(row(0).findViewById(R.id.Tips)));
        assertEquals(0, list(server, "cars").size());
        // User info shows the no-car text once the count reaches zero.
        assertEquals("未登记车辆", text(info.findViewById(R.id.cardNum)));
    }
}

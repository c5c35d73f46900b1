/*
 * Robolectric tests for the screen that adds or edits a vehicle. Each test resets TestServer and
 * stores member "m7". The add test picks the owner type in the dialog and checks that each
 * document row opens its editor with the right title, type and vehicle id. It then simulates each
 * editor's save by putting a record on the server and its id in ShareUtils, and resumes the screen
 * so the ticks and save refusals update. idle() separates clicks so ButterKnife's debouncing does
 * not swallow them, and tearDown idles for the same reason.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.activity.EditPhotoActivity;
import com.jalrotor.jyyh.activity.TackPhotoEditActivity;
import com.jalrotor.jyyh.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddVehicleActivityTest {

    /**
     * Application context, used by setUp and saved() for the same preferences the screen reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.reset();
        app.getSharedPreferences("UserDatabase", Context.MODE_PRIVATE).edit().putString("mid", "m7").apply();
    }

    /** Opens the screen from the launcher's entry, launched with these extras. */
    private static ActivityController<AddVehicleActivity> open(Intent launch) {
        // fromLauncher passes these extras through the launcher button, so add mode and edit mode
        // are both reached as in the app.
        return Robolectric.buildActivity(AddVehicleActivity.class, TestServer.fromLauncher(launch, R.id.btn_add_vehicle)).setup();
    }

    /** The row opens screen with the title, type and vehicle id it hands on. */
    private static void assertOpens(AddVehicleActivity a, int row, Class<?> screen, String title, String type, int id) {
        // Idles first, so the previous click's debounce has ended before this row is clicked.
        idle();
        a.findViewById(row).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertEquals(type, next.getStringExtra("type"));
        // The −1 default tells a missing extra apart from 0, which add mode passes.
        assertEquals(id, next.getIntExtra("edit_vehicle_id", -1));
    }

    @After
    public void tearDown() {
        // ButterKnife's click debouncing is static: let its re-enabling run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addVehicle() {
        ActivityController<AddVehicleActivity> c = open(new Intent());
        AddVehicleActivity a = c.get();
        assertEquals("添加车辆", a.<android.widget.TextView>findViewById(R.id.tv_title).getText().toString());
        // 车主类型：本人
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking 本人 must close the owner-type dialog; the edit test shows the dialog does not
        // appear in edit mode.
        dialog.findViewById(R.id.benren).performClick();
        assertFalse(dialog.isShowing());

        // Types handed on per row: 行驶证 2, 行驶本副本 1, 车辆照片 6, 道路运输许可证 3, 车主声明 5, all with vehicle id
        // 0 when adding.
        assertOpens(a, R.id.rl_driving_book, TackPhotoEditActivity.class, "行驶证", "2", 0);
        assertOpens(a, R.id.rl_driving_boo_enclosure, EditPhotoActivity.class, "行驶本 ( 副本 ) ", "1", 0);
        assertOpens(a, R.id.rl_vehicle_photo, EditPhotoActivity.class, "车辆照片", "6", 0);
        assertOpens(a, R.id.rl_licence, EditPhotoActivity.class, "道路运输许可证", "3", 0);
        assertOpens(a, R.id.rl_affiliation_agreement, EditPhotoActivity.class, "车主声明", "5", 0);
        idle();
        a.findViewById(R.id.rl_personnel_info).performClick();
        Intent owner = shadowOf(a).getNextStartedActivity();
        assertEquals(OwnerInfoActivity.class.getName(), owner.getComponent().getClassName());
        // After 本人 was picked, the owner screen receives typeId 0.
        assertEquals(0, owner.getIntExtra("typeId", -1));

        // 各资料页保存后留下的记录 id；缺一项不能提交
        idle();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善行驶本信息", ShadowToast.getTextOfLatestToast());
        // The ids are read again only when the screen resumes, hence pause().resume() before the
        // ticks are checked.
        saved("vehicle", "original_id", 11);
        c.pause().resume();
        // Only the licence tick shows; the car-photo row stays unticked until its id is saved.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_xingshi_zheng_img).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_car_img).getVisibility());
        idle();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善车辆信息", ShadowToast.getTextOfLatestToast());
        saved("car_pic", "carPictureId", 12);
        idle();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善道路运输许可证信息", ShadowToast.getTextOfLatestToast());
        saved("transport", "transport_id", 13);
        // The declaration row is never saved, yet submit succeeds below, so four records are
        // enough.
        saved("owner", "owner_info_id", 10);
        c.pause().resume();
        for (int tick : new int[]{R.id.iv_chezhu_img, R.id.iv_xingshi_zheng_img, R.id.iv_car_img, R.id.iv_daolu_img}) {
            assertEquals(View.VISIBLE, a.findViewById(tick).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.iv_shengming_img).getVisibility());

        idle();

        a.findViewById(R.id.btn_save).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject car = TestServer.records("m7", "car").entrySet().iterator().next().getValue().getAsJsonObject();
        // ids joins the four record ids in owner, licence, car picture, transport order:
        // 10,11,12,13.
        assertEquals("10,11,12,13", car.get("ids").getAsString());
        // 提交后记录 id 清除，再添加时没有勾
        AddVehicleActivity next = open(new Intent()).get();
        assertEquals(View.GONE, next.findViewById(R.id.iv_xingshi_zheng_img).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.iv_chezhu_img).getVisibility());
    }

    /** Lets ButterKnife's click debouncing end before the next click. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A document screen saved its record: the server holds it and its id is kept under key. */
    private void saved(String kind, String key, int id) {
        // The id goes both to the server and to the local key the screen reads it from.
        TestServer.put("m7", kind, "{\"id\":" + id + "}");
        ShareUtils.putString(app, key, String.valueOf(id));
    }

    @Test
    public void editVehicleOpensTheScreensByItsId() {
        // The edit id arrives as the string "25" but is handed on to each screen as int 25.
        AddVehicleActivity a = open(new Intent().putExtra("edit_vehicle_id", "25")).get();
        assertEquals("编辑车辆", a.<android.widget.TextView>findViewById(R.id.tv_title).getText().toString());
        // Edit mode hides save and shows no owner-type dialog.
        assertEquals(View.GONE, a.findViewById(R.id.btn_save).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertOpens(a, R.id.rl_vehicle_photo, EditPhotoActivity.class, "车辆照片", "6", 25);
        assertOpens(a, R.id.rl_driving_book, TackPhotoEditActivity.class, "行驶证", "2", 25);
        idle();
        a.findViewById(R.id.rl_personnel_info).performClick();
        assertEquals(25, shadowOf(a).getNextStartedActivity().getIntExtra("edit_vehicle_id", -1));
    }
}

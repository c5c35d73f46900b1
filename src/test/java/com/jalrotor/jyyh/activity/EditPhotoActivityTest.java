/*
 * Drives EditPhotoActivity through each document "type" from "1" to "6" against TestServer,
 * checking what each screen loads, refuses, uploads and saves. setUp gives every test a reset
 * server and the member id MID in the "UserDatabase" preferences, so records() and TestServer.put
 * both address the same member. Every test opens its screen through open(), which waits until the
 * reflective "oss" field is set and the loading dialog is gone. That order matters because
 * pickFromGallery uploads the picture and needs those upload credentials. Saved records are then
 * looked up by the record ids the screen writes to ShareUtils keys.
 */
package com.jalrotor.jyyh.activity;

import static com.jalrotor.jyyh.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    /**
     * Must match the "mid" written in setUp, because seeded and saved records are looked up under
     * this id.
     */
    private static final String MID = "7";
    private Application app;

    @Before
    public void setUp() {
        // Resetting first means no record or stored object from an earlier test can satisfy this
        // test's size and key checks.
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the activity built later in the test already sees the
        // ids.
        app.getSharedPreferences("UserDatabase", Context.MODE_PRIVATE).edit()
                .putString("mid", MID).putString("user_id", "42").commit();
    }

    @Test
    public void copyFormLoadsTakesEnergyFromPickerSavesAndReloads() {
        EditPhotoActivity a = openCopy();
        assertEquals("15000", text(a, R.id.edt_zbzl));
        assertEquals("DA123", text(a, R.id.et_archives_number));
        assertEquals("柴油", text(a, R.id.tv_car_energy));

        // Wheel row 3 is expected to show 电 and to save energy code "C", replacing the seeded "B"
        // that displays as 柴油.
        chooseEnergy(a, 3);
        assertEquals("电", text(a, R.id.tv_car_energy));
        ((EditText) a.findViewById(R.id.edt_seats)).setText("3");
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));

        // The saved record is found under the id kept in "xsb_copy_id", the same key openCopy
        // seeded with 500.
        String id = ShareUtils.getString(app, "xsb_copy_id", "");
        JsonObject saved = records("vehicle_copy").getAsJsonObject(id);
        assertEquals("C", saved.get("vehicle_energy_code").getAsString());
        assertEquals("3", saved.get("seats").getAsString());
        // The inspection date was not edited, so the seeded value must come back unchanged.
        assertEquals("20271231", saved.get("xszjyyxq").getAsString());

        // Reopening type "1" must refill the form from the server. The wait is on the edited seat
        // count, which only the saved record holds.
        EditPhotoActivity again = open("1");
        assertTrue(TestServer.await(() -> "3".equals(text(again, R.id.edt_seats))));
        assertEquals("电", text(again, R.id.tv_car_energy));
        assertEquals("DA123", text(again, R.id.et_archives_number));
    }

    @Test
    public void copyFormRefusesEachMissingFieldAndAShortDate() {
        EditPhotoActivity a = openCopy();
        // fields and refusals pair up by index. Each field is blanked to a single space and then
        // restored, so each click has exactly one missing field. A lone space must count as empty.
        int[] fields = {R.id.edt_zbzl, R.id.edt_hdztl, R.id.edt_zqyzl, R.id.et_carriage_load, R.id.et_archives_number,
                R.id.et_inspecition_valid_until, R.id.edt_seats, R.id.edt_cycc};
        String[] refusals = {"请填写整备质量", "请填写核定载质量", "请填写准牵引质量", "请填写承运载重", "请输入行驶证档案编号",
                "请输入检验有效期至", "请填写座位数", "请填写承运车长"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = a.findViewById(fields[i]);
            String kept = field.getText().toString();
            field.setText(" ");
            assertEquals(refusals[i], okRefusal(a));
            field.setText(kept);
        }
        ((EditText) a.findViewById(R.id.et_inspecition_valid_until)).setText("2027123");
        assertEquals("检验有效期至输入不正确", okRefusal(a));
        ((EditText) a.findViewById(R.id.et_inspecition_valid_until)).setText("20271231");
        // Wheel row 0 is treated as no energy chosen.
        chooseEnergy(a, 0);
        assertEquals("请选择车辆能源类型", okRefusal(a));
        // None of the refused clicks added a record: only the seeded one remains.
        assertEquals(1, records("vehicle_copy").size());
    }

    @Test
    public void qualificationAndPermitPhotosAreRecognisedAndSavedWithTheirWords() throws Exception {
        // TestServer.words sets the recognition result the server returns for uploaded photos.
        // Types "2" and "3" each read their own number and expiry fields from it.
        TestServer.words("{\"7\": {\"cyzgz_no\": \"CY2024001\", \"zgz_yxq\": \"20290101\"},"
                + " \"8\": {\"dlysz_no\": \"DL88\", \"dlyszjyyxq\": \"20280101\"}}");
        EditPhotoActivity qualification = open("2");
        pickFromGallery(qualification);
        assertTrue(TestServer.await(() -> shown(qualification)));
        qualification.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(qualification::isFinishing));
        JsonObject zgz = only(records("qualification"));
        assertEquals("CY2024001", zgz.get("cyzgz_no").getAsString());
        assertStored(zgz.get("zgz_pic").getAsString());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        EditPhotoActivity permit = open("3");
        pickFromGallery(permit);
        assertTrue(TestServer.await(() -> shown(permit)));
        permit.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(permit::isFinishing));
        // The permit record is found under the id the screen stored in "transport_id".
        JsonObject dlys = records("transport").getAsJsonObject(ShareUtils.getString(app, "transport_id", ""));
        assertEquals("DL88", dlys.get("dlysz_no").getAsString());
        assertStored(dlys.get("dlys_img").getAsString());
    }

    @Test
    public void agreementAndDeclarationAreSavedAsSoonAsThePhotoIsUploaded() throws Exception {
        // Types "4" and "5" finish on their own once the photo is uploaded, without OK being
        // pressed.
        EditPhotoActivity agreement = open("4");
        pickFromGallery(agreement);
        assertTrue(TestServer.await(agreement::isFinishing));
        assertStored(only(records("agreement")).get("agreement_url").getAsString());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        EditPhotoActivity declaration = open("5");
        pickFromGallery(declaration);
        assertTrue(TestServer.await(declaration::isFinishing));
        // The declaration record is keyed by the id stored under "agreement_id", the same key the
        // agreement flow uses.
        JsonObject saved = records("declaration").getAsJsonObject(ShareUtils.getString(app, "agreement_id", ""));
        assertStored(saved.get("declaration_url").getAsString());
        // Reopening must show the saved declaration picture again.
        EditPhotoActivity again = open("5");
        assertTrue(TestServer.await(() -> shown(again)));
    }

    @Test
    public void vehiclePhotoIsPreviewedSavedOnOkAndShownAgain() throws Exception {
        EditPhotoActivity a = open("6");
        pickFromGallery(a);
        assertTrue(TestServer.await(() -> shown(a)));
        // Picking only previews the photo; the car_pic record appears after OK.
        assertEquals(0, records("car_pic").size());

        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject saved = records("car_pic").getAsJsonObject(ShareUtils.getString(app, "carPictureId", ""));
        assertStored(saved.get("car_pic").getAsString());

        EditPhotoActivity again = open("6");
        assertTrue(TestServer.await(() -> shown(again)));
    }

    @Test
    public void photosAreRequiredAndAFailedRecognitionClearsThePhoto() throws Exception {
        // Each photo type must refuse OK while no picture has been chosen.
        String[][] refusals = {{"2", "请上传从业资格证图片"}, {"3", "请上传道路运输许可证图片"}, {"4", "请上传挂靠协议图片"},
                {"5", "请上传司机声明图片"}, {"6", "请上传车辆图片"}};
        for (String[] refusal : refusals) {
            assertEquals(refusal[1], okRefusal(open(refusal[0])));
        }

        // With an empty recognition result the upload is not accepted. The toast appears, the
        // photo is cleared so OK still refuses, and no transport record is written.
        TestServer.words("{}");
        EditPhotoActivity permit = open("3");
        pickFromGallery(permit);
        assertTrue(TestServer.await(() -> "识别失败，请上传清晰的证件照片".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("请上传道路运输许可证图片", okRefusal(permit));
        assertEquals(0, records("transport").size());
    }

    @Test
    public void aDeclarationEditedForAVehicleLeavesTheAddFlowsRecordId() throws Exception {
        // Seeding a car with id 50 and passing it as edit_vehicle_id makes the declaration go to
        // member/editdeclaration with car_id 50. The stored agreement_id "9" must survive this.
        TestServer.put(MID, "car", "{\"id\": 50}");
        ShareUtils.putString(app, "agreement_id", "9");
        EditPhotoActivity a = open(intent("5").putExtra("edit_vehicle_id", 50));
        pickFromGallery(a);
        assertTrue(TestServer.await(a::isFinishing));
        assertEquals("50", TestServer.last("member/editdeclaration").get("car_id").getAsString());
        assertEquals("9", ShareUtils.getString(app, "agreement_id", ""));
    }

    @Test
    public void withoutTheEnergyListOrUploadCredentialsNothingIsChosenOrUploaded() throws Exception {
        TestServer.unreachable(() -> {
            // Built directly rather than with open(), whose wait for upload credentials would
            // never end here.
            EditPhotoActivity copy = Robolectric.buildActivity(EditPhotoActivity.class, intent("1")).setup().get();
            TestServer.settle();
            chooseEnergy(copy, 0);
            // Without the energy list the picker has no entries, so confirming leaves the field
            // empty.
            assertEquals("", text(copy, R.id.tv_car_energy));

            EditPhotoActivity agreement = Robolectric.buildActivity(EditPhotoActivity.class, intent("4")).setup().get();
            TestServer.settle();
            pickFromGallery(agreement);
            assertTrue(TestServer.await(() -> "当前网络状况不佳，请重试".equals(ShadowToast.getTextOfLatestToast())));
            // The loading dialog must be dismissed even though the upload never started.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            return null;
        });
    }

    @Test
    public void credentialsExpireWhenTheyDoInChinaTime() throws Exception {
        // The default zone is switched to Asia/Shanghai and restored in finally, so other tests
        // keep their zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            EditPhotoActivity a = open(intent("4"));
            Field overtime = EditPhotoActivity.class.getDeclaredField("overtime");
            overtime.setAccessible(true);
            // the stand-in's credentials last an hour; the screen renews them 10 s early
            long expected = System.currentTimeMillis() + 3600 * 1000 - 10 * 1000;
            // For example, with now at 1,000,000 ms the expected value is 1,000,000 + 3,600,000 −
            // 10,000 = 4,590,000. A minute of slack covers the time spent opening the screen.
            assertTrue(Math.abs(overtime.getLong(a) - expected) < 60 * 1000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // ------------------------------------------------------------------------------------------------

    /** 行驶本副本: a saved temporary record, opened as the add flow finds it */
    private EditPhotoActivity openCopy() {
        // Energy code "B" shows as 柴油 and every required field is filled, so the record passes
        // validation as seeded.
        TestServer.put(MID, "vehicle_copy", "{\"id\": 500, \"zbzl\": \"15000\", \"hdztl\": \"25000\", \"zqyzl\": \"0\","
                + " \"cyzz\": \"25000\", \"xszdabh\": \"DA123\", \"xszjyyxq\": \"20271231\", \"seats\": \"2\","
                + " \"cycc\": \"12000\", \"gc_license_plate\": \"\", \"vehicle_energy_code\": \"B\"}");
        ShareUtils.putString(app, "xsb_copy_id", "500");
        EditPhotoActivity a = open("1");
        // Returns only once the seeded record has reached the form, so callers see loaded values.
        assertTrue(TestServer.await(() -> "DA123".equals(text(a, R.id.et_archives_number))));
        return a;
    }

    private EditPhotoActivity open(String type) {
        return open(intent(type));
    }

    private Intent intent(String type) {
        // The "title" extra is a fixed placeholder; only "type" selects the document.
        return new Intent(app, EditPhotoActivity.class).putExtra("type", type).putExtra("title", "证件");
    }

    private EditPhotoActivity open(Intent intent) {
        EditPhotoActivity a = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        // Both conditions are needed: credentials for uploads, and a hidden loading dialog so that
        // later clicks reach the form.
        assertTrue(TestServer.await(() -> ossReady(a) && !ShadowDialog.getLatestDialog().isShowing()));
        return a;
    }

    /** STS credentials have arrived: a photo can be uploaded */
    private static boolean ossReady(EditPhotoActivity a) {
        try {
            // Looked up by name, so renaming the field turns every wait into an AssertionError.
            Field oss = EditPhotoActivity.class.getDeclaredField("oss");
            oss.setAccessible(true);
            return oss.get(a) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String okRefusal(Activity a) {
        // Clearing toasts first makes the returned text come from this click alone. The screen
        // must still be open afterwards.
        ShadowToast.reset();
        a.findViewById(R.id.btn_ok).performClick();
        // The condition is always true; the call is there only to let pending work run before the
        // toast is read.
        TestServer.await(() -> true);
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user turns the energy wheel to row and taps 确定 */
    private static void chooseEnergy(Activity a, int row) {
        a.findViewById(R.id.tv_car_energy).performClick();
        // The energy picker is taken to be the latest dialog, opened by the click above.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(row);
        picker.findViewById(R.id.tv_finish).performClick();
        assertFalse(picker.isShowing());
    }

    private static void pickFromGallery(Activity a) throws Exception {
        a.findViewById(R.id.rl_img).performClick();
        // Answers the album request with the shared test picture, as the gallery would.
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
    }

    /** A picture shows in place of the upload prompt */
    private static boolean shown(Activity a) {
        // Both conditions are checked: the upload prompt is hidden and the image view holds a
        // drawable.
        return a.findViewById(R.id.rl_upload_img).getVisibility() == View.GONE
                && ((ImageView) a.findViewById(R.id.img_xs)).getDrawable() != null;
    }

    /** The member's records of a kind; none as an empty object */
    private static JsonObject records(String kind) {
        JsonObject records = TestServer.records(MID, kind);
        // An empty object stands in for an absent kind, so size() checks also work when nothing
        // was saved.
        return records == null ? new JsonObject() : records;
    }

    private static JsonObject only(JsonObject records) {
        assertEquals(1, records.size());
        // Returns the single record's body, whatever id the server gave it.
        return records.entrySet().iterator().next().getValue().getAsJsonObject();
    }

    /** The key names an object the store holds */
    private static void assertStored(String key) {
        // The key doubles as the failure message.
        assertTrue(key, TestServer.objects().has(key));
    }
}

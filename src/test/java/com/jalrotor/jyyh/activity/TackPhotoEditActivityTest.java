/*
 * Robolectric tests for the photo-and-licence edit screen, covering its driving licence (type 1),
 * vehicle licence (type 2), business licence (type 3, reached from the launcher button) and plain
 * picture (type 4) modes. Each test seeds TestServer with member records and canned recognition
 * words, then opens the screen with open(), which waits for the object-store upload credentials.
 * It then feeds a picture in through the OCR camera, the gallery or the system camera, and checks
 * the filled fields, the toasts and the single record stored after OK. The tests share three
 * pieces of state: the member and user ids in the UserDatabase preferences, a cached PNG whose
 * path goes into the jyyh.camera.picture system property, and ShareUtils' original_id.
 */
package com.jalrotor.jyyh.activity;

import static com.jalrotor.jyyh.TestServer.last;
import static com.jalrotor.jyyh.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.baidu.ocr.sdk.OcrTestToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.activity.myvehicle.OwnerInfoActivityTest;
import com.jalrotor.jyyh.utils.ShareUtils;
import com.jalrotor.jyyh.widget.ImageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TackPhotoEditActivityTest {

    /**
     * Member id stored under "mid" for the screen, and the key that put() and only() use to seed
     * and read this member's records.
     */
    private static final String MID = "m1";
    /**
     * Recognition answer keyed "2", the type the screen sends to checkcardwords for a driving
     * licence.
     */
    private static final String DRIVING = "\"2\": {\"jsb_name\": \"张三\", \"jszjhm\": \"370102199001011234\", \"jsb_zjcx\": \"A2\","
            + " \"jsb_lzrq\": \"2015-03-10\", \"jsb_yxq\": \"2021-03-10至2027-03-10\", \"jsb_address\": \"山东省济南市历下区\"}";
    /**
     * Recognition answer keyed "4", the type sent for a vehicle licence; cycx H02 is the code that
     * must select the same car-type label as a stored record with that code.
     */
    private static final String VEHICLE = "\"4\": {\"dirver_code\": \"鲁A12345\", \"clsyr\": \"济南顺达物流有限公司\", \"cypp\": \"解放牌CA1250\","
            + " \"xcb_fzrq\": \"2020-05-01\", \"xcb_syxz\": \"货运\", \"xcb_fdjh\": \"E0012345\","
            + " \"xszjhm\": \"LFV2A21K8E4000001\", \"cycx\": \"H02\"}";
    /**
     * Business-licence answer in a nested words_result shape; its name and credit code fill the
     * two company fields.
     */
    private static final String COMPANY = "\"business_license\": {\"words_result\": {\"单位名称\": {\"words\": \"济南顺达物流有限公司\"},"
            + " \"社会信用代码\": {\"words\": \"91370102MA3C000001\"}}}";

    private Context app;
    private File picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The three fragments are joined into one JSON object, so one canned answer serves every
        // recognition kind unless a test replaces it.
        TestServer.words("{" + DRIVING + ", " + VEHICLE + ", " + COMPANY + "}");
        TestServer.reset();
        // commit() writes synchronously, so the ids are in place before the activity is built.
        app.getSharedPreferences("UserDatabase", Context.MODE_PRIVATE).edit().putString("mid", MID).putString("user_id", "7").commit();
        picture = new File(app.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 400x300 bitmap is enough picture for upload and recognition; PNG is
            // lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera picture path travels as a JVM-wide system property, so tearDown must clear it
        // or it leaks into later test classes.
        System.setProperty("jyyh.camera.picture", picture.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("jyyh.camera.picture");
    }

    @Test
    public void drivingLicenceLoadsThenAnOcrCameraPhotoIsRecognisedAndSubmitted() {
        // A stored remark is shown in tv_ts, and an existing picture hides the upload placeholder
        // checked below.
        TestServer.put(MID, "driving", "{\"true_name\": \"李四\", \"card_id\": \"110101\", \"driving_license_pic\": \"upload/1/old.png\", \"remark\": \"照片不清晰\"}");
        TackPhotoEditActivity a = open(type("1", "驾驶本"));
        assertTrue(TestServer.await(() -> text(a, R.id.edt_name).equals("李四")));
        assertEquals("110101", text(a, R.id.edt_card_id));
        assertEquals("照片不清晰", text(a, R.id.tv_ts));
        assertEquals(View.GONE, a.findViewById(R.id.rl_upload_img).getVisibility());

        // The driving licence must ask the OCR camera for the bankCard content type; ocrCamera
        // asserts it.
        ocrCamera(a, "bankCard");
        assertTrue(TestServer.await(() -> text(a, R.id.edt_name).equals("张三")));
        assertEquals("370102199001011234", text(a, R.id.edt_card_id));
        // The recognition request carries type 2 and an img key that must already exist in the
        // object store, so the photo is uploaded before it is recognised.
        JsonObject check = last("member/checkcardwords");
        assertEquals("2", check.get("type").getAsString());
        String key = check.get("img").getAsString();
        assertTrue(TestServer.objects().has(key));

        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        // Exactly one record, holding the uploaded key and the class A2, which comes only from
        // recognition because no field on screen holds it.
        JsonObject rec = only("driving");
        assertEquals(key, rec.get("driving_license_pic").getAsString());
        assertEquals("A2", rec.get("jsb_zjcx").getAsString());
        assertEquals("张三", rec.get("true_name").getAsString());
    }

    @Test
    public void drivingLicenceWithoutPhotoOrWithAFailedRecognitionIsRefused() {
        TackPhotoEditActivity a = open(type("1", "驾驶本"));
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请上传驾驶证图片", ShadowToast.getTextOfLatestToast());

        // Leaving only the "4" answer makes a type-2 recognition find nothing, which drives the
        // failure toast.
        TestServer.words("{" + VEHICLE + "}");
        ocrCamera(a, "bankCard");
        assertTrue(TestServer.await(() -> "识别失败，请上传清晰的证件照片".equals(ShadowToast.getTextOfLatestToast())));
        // After a failed recognition the photo still counts as missing, so OK refuses again.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请上传驾驶证图片", ShadowToast.getTextOfLatestToast());
        // A member with no driving records may be absent (null) or empty.
        assertTrue(TestServer.records(MID, "driving") == null || TestServer.records(MID, "driving").size() == 0);
    }

    @Test
    public void vehicleLicenceListsLoadThenTheTemporaryRecord() {
        // Record 31 is selected through original_id; codes H02 and "2" must map to the spinner
        // labels asserted below, and cycsfgk "1" must check the yes radio.
        TestServer.put(MID, "vehicle", "{\"id\": 31, \"car_code\": \"鲁A88888\", \"car_type_code\": \"H02\", \"license_plate_color_code\": \"2\","
                + " \"cycsfgk\": \"1\", \"xsb_pic\": \"upload/1/old.png\"}");
        ShareUtils.putString(app, "original_id", "31");
        TackPhotoEditActivity a = open(type("2", "行驶本正本"));
        assertTrue(TestServer.await(() -> text(a, R.id.edt_driver_code).equals("鲁A88888")));
        Spinner types = a.findViewById(R.id.sp_car_type_code);
        Spinner colours = a.findViewById(R.id.spinner_colour);
        // The car-type spinner holds seven entries.
        assertEquals(7, types.getAdapter().getCount());
        assertEquals("厢式货车", types.getSelectedItem().toString());
        assertEquals("黄色", colours.getSelectedItem().toString());
        assertEquals("厢式货车", text(a, R.id.tv_car_type_code));
        assertEquals("黄色", text(a, R.id.tv_car_colour));
        assertTrue(((RadioButton) a.findViewById(R.id.radioButton_yes)).isChecked());

        // The sample link opens an ImageDialog.
        a.findViewById(R.id.tv_shili).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vehicleLicencePhotoIsRecognisedAndSavedAsANewRecord() {
        TackPhotoEditActivity a = open(type("2", "行驶本正本"));
        // Recognition starts only after the temporary-record request has gone out, so the values
        // checked next come from the picture, not from the load.
        assertTrue(TestServer.await(() -> last("member/getcartemporary") != null));
        // A vehicle licence asks the camera for the general content type.
        ocrCamera(a, "general");
        assertTrue(TestServer.await(() -> text(a, R.id.edt_driver_code).equals("鲁A12345")));
        assertEquals("4", last("member/checkcardwords").get("type").getAsString());
        assertEquals("解放牌CA1250", text(a, R.id.edt_cypp));
        assertEquals("LFV2A21K8E4000001", text(a, R.id.edt_car_vin));
        assertEquals("厢式货车", ((Spinner) a.findViewById(R.id.sp_car_type_code)).getSelectedItem().toString());
        a.findViewById(R.id.radioButton_yes).performClick();
        // 车辆类型、车牌颜色用各自的选择器选
        a.findViewById(R.id.tv_car_type_code).performClick();
        // Filtering happens after typing, so each poll clicks finish again until the chosen label
        // turns to the tank-truck type.
        Dialog types = ShadowDialog.getLatestDialog();
        ((EditText) types.findViewById(R.id.et_search)).setText("罐式");
        assertTrue(TestServer.await(() -> {
            types.findViewById(R.id.tv_finish).performClick();
            return text(a, R.id.tv_car_type_code).equals("罐式货车");
        }));
        a.findViewById(R.id.tv_car_colour).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        // lastItem turns the colour wheel to its last row, whose label is the one asserted next.
        OwnerInfoActivityTest.lastItem(colours.findViewById(R.id.options1));
        colours.findViewById(R.id.tv_finish).performClick();
        assertEquals("黄绿色", text(a, R.id.tv_car_colour));

        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject rec = only("vehicle");
        // Saving a new record stores its id as original_id; the reopened screen below loads it and
        // reads back the chosen type and colour.
        assertEquals(rec.get("id").getAsString(), ShareUtils.getString(app, "original_id", ""));
        assertEquals("1", rec.get("cycsfgk").getAsString());
        assertEquals("鲁A12345", rec.get("car_code").getAsString());
        assertEquals("济南顺达物流有限公司", rec.get("clsyr").getAsString());
        // The saved picture key is the same one sent for recognition.
        assertEquals(last("member/checkcardwords").get("img").getAsString(), rec.get("xsb_pic").getAsString());

        // 再次进入时读回所选的类型和颜色
        TackPhotoEditActivity again = open(type("2", "行驶本正本"));
        assertTrue(TestServer.await(() -> text(again, R.id.edt_driver_code).equals("鲁A12345")));
        assertEquals("罐式货车", text(again, R.id.tv_car_type_code));
        assertEquals("黄绿色", text(again, R.id.tv_car_colour));
    }

    @Test
    public void aQuickerSearchKeepsTheRowsTheCarTypeIsChosenFrom() throws Exception {
        TackPhotoEditActivity a = open(type("2", "行驶本正本"));
        assertTrue(TestServer.await(() -> last("member/getcartemporary") != null));
        a.findViewById(R.id.tv_car_type_code).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ((EditText) types.findViewById(R.id.et_search)).setText("货");
        // settle lets the first filter finish, so row 3 is taken from the list filtered by the
        // first search.
        TestServer.settle();
        ((WheelView) types.findViewById(R.id.options1)).setCurrentItem(3);
        // 再输入一次，列表还没刷新就点确定：选的是所见的那一行
        ((EditText) types.findViewById(R.id.et_search)).setText("牵引");
        // Finish is pressed only 300 ms after the second search text, while the rows from the
        // first filter are still shown; row 3 of that list is the tank-truck type expected below.
        Thread.sleep(300);
        types.findViewById(R.id.tv_finish).performClick();
        assertEquals("罐式货车", text(a, R.id.tv_car_type_code));
        // 搜不到时确定不选任何一项
        a.findViewById(R.id.tv_car_type_code).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        ((EditText) none.findViewById(R.id.et_search)).setText("飞机");
        // With no match the finish button changes nothing, so the earlier label stays.
        TestServer.settle();
        none.findViewById(R.id.tv_finish).performClick();
        assertEquals("罐式货车", text(a, R.id.tv_car_type_code));
    }

    @Test
    public void aPhotoTakenWithoutUploadCredentialsIsRefusedAndTheyAreAskedForAgain() throws Exception {
        // The screen is built, and settled, while the server is unreachable, so its first
        // credentials request fails.
        TackPhotoEditActivity a = TestServer.unreachable(() -> {
            TackPhotoEditActivity opened = Robolectric.buildActivity(TackPhotoEditActivity.class, type("1", "驾驶本")).setup().get();
            TestServer.settle();
            return opened;
        });
        ocrCamera(a, "bankCard");
        // A photo without credentials is refused with the network toast, and the dialog shown for
        // the work is closed again.
        assertTrue(TestServer.await(() -> "当前网络状况不佳，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failure makes the screen ask for credentials again.
        assertTrue(TestServer.await(() -> last("oss/stsupload") != null));
        TestServer.settle();
        // Once the retried credentials have arrived, pressing OK is expected to end with the
        // recognised name in the field.
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(() -> text(a, R.id.edt_name).equals("张三")));
    }

    @Test
    public void vehicleLicenceIsEditedByCarId() {
        // Vehicle record 51 points at car 50 through car_id; the edit_vehicle_id extra of 50
        // selects it by car, not by record id.
        TestServer.put(MID, "car", "{\"id\": 50}");
        TestServer.put(MID, "vehicle", "{\"id\": 51, \"car_id\": \"50\", \"car_code\": \"鲁A00001\", \"cycsfgk\": \"1\"}");
        TackPhotoEditActivity a = open(type("2", "行驶证").putExtra("edit_vehicle_id", 50));
        assertTrue(TestServer.await(() -> text(a, R.id.edt_driver_code).equals("鲁A00001")));
        ocrCamera(a, "general");
        assertTrue(TestServer.await(() -> text(a, R.id.edt_driver_code).equals("鲁A12345")));
        a.findViewById(R.id.radioButton_no).performClick();

        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        // Saving goes through editzdrivingbook with car_id 50 and updates record 51 in place:
        // cycsfgk becomes "0" from the no radio, and original_id stays empty.
        assertEquals("50", last("member/editzdrivingbook").get("car_id").getAsString());
        JsonObject rec = only("vehicle");
        assertEquals(51, rec.get("id").getAsInt());
        assertEquals("0", rec.get("cycsfgk").getAsString());
        assertEquals("鲁A12345", rec.get("car_code").getAsString());
        assertEquals("", ShareUtils.getString(app, "original_id", ""));
    }

    @Test
    public void businessLicenceRecognitionIsRefusedWithoutTheOcrLicence() throws Exception {
        // Without a mid extra the screen adds a new company.
        TackPhotoEditActivity a = open(fromMain(null));
        assertEquals("营业执照", text(a, R.id.tv_title));
        gallery(a);
        // Without OcrTestToken.grant, recognition of the gallery picture fails with the
        // blurry-picture toast and leaves the name empty.
        assertTrue(TestServer.await(() -> "图片不清晰，请重新拍摄".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(a, R.id.edt_yyzz_qyname));
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请上传营业执照图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessLicencePhotoIsRecognisedAndAddedOnlyWithNameAndCode() throws Exception {
        // Grants the OCR licence token that business-licence recognition needs.
        OcrTestToken.grant(app);
        TackPhotoEditActivity a = open(fromMain(null));
        // 拍照：打开系统相机（这里不拍，返回），再从相册选
        a.findViewById(R.id.rl_img).performClick();
        // Item 0 of the picker dialog starts the system camera with request code 1004; cancelling
        // it leaves the screen ready for the gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1004, capture.requestCode);
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        gallery(a);

        assertTrue(TestServer.await(() -> text(a, R.id.edt_yyzz_qyname).equals("济南顺达物流有限公司")));
        assertEquals("91370102MA3C000001", text(a, R.id.edt_yyzz_qydm));
        EditText name = a.findViewById(R.id.edt_yyzz_qyname);
        EditText code = a.findViewById(R.id.edt_yyzz_qydm);
        // A name of one space is refused like an empty one.
        name.setText(" ");
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写企业名称", ShadowToast.getTextOfLatestToast());
        name.setText("济南顺达物流有限公司");
        code.setText("");
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写使用代码", ShadowToast.getTextOfLatestToast());
        code.setText("91370102MA3C000001");
        // radioButton_female is the choice saved as nsrlx "0".
        a.findViewById(R.id.radioButton_female).performClick();

        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject rec = only("company");
        assertEquals("济南顺达物流有限公司", rec.get("cp_name").getAsString());
        assertEquals("91370102MA3C000001", rec.get("nsrsbh").getAsString());
        assertEquals("0", rec.get("nsrlx").getAsString());
        // The saved picture is a key present in the object store.
        assertTrue(TestServer.objects().has(rec.get("business_license_pic").getAsString()));
    }

    @Test
    public void businessLicenceLoadsAndIsEditedById() throws Exception {
        // Company 70 is loaded because fromMain passes "70" as the mid extra; nsrlx "0" checks
        // radioButton_female, and edit mode labels the button 保存.
        TestServer.put(MID, "company", "{\"id\": 70, \"cp_name\": \"旧公司\", \"nsrsbh\": \"OLD\", \"nsrlx\": \"0\","
                + " \"business_license_pic\": \"upload/2/old.png\"}");
        OcrTestToken.grant(app);
        TackPhotoEditActivity a = open(fromMain("70"));
        assertTrue(TestServer.await(() -> text(a, R.id.edt_yyzz_qyname).equals("旧公司")));
        assertTrue(((RadioButton) a.findViewById(R.id.radioButton_female)).isChecked());
        assertEquals("保存", text(a, R.id.btn_ok));
        gallery(a);
        assertTrue(TestServer.await(() -> text(a, R.id.edt_yyzz_qyname).equals("济南顺达物流有限公司")));

        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        // Editing goes through editcompanyinfo with id 70, and the recognised credit code replaces
        // OLD in the same single record.
        assertEquals("70", last("member/editcompanyinfo").get("id").getAsString());
        JsonObject rec = only("company");
        assertEquals("91370102MA3C000001", rec.get("nsrsbh").getAsString());
        assertEquals("0", rec.get("nsrlx").getAsString());
    }

    /**
     * No OCR grant and no new photo: the stored picture path must be sent back unchanged.
     */
    @Test
    public void businessLicenceIsSavedWithItsStoredPicture() {
        TestServer.put(MID, "company", "{\"id\": 70, \"cp_name\": \"旧公司\", \"nsrsbh\": \"OLD\","
                + " \"business_license_pic\": \"upload/2/old.png\"}");
        TackPhotoEditActivity a = open(fromMain("70"));
        assertTrue(TestServer.await(() -> text(a, R.id.edt_yyzz_qyname).equals("旧公司")));
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));
        assertEquals("upload/2/old.png", last("member/editcompanyinfo").get("business_license_pic").getAsString());
    }

    @Test
    public void aCameraPhotoIsShownOnTheType4Screen() throws Exception {
        // Built directly, without waiting for credentials, since only the displayed picture is
        // checked.
        TackPhotoEditActivity a = Robolectric.buildActivity(TackPhotoEditActivity.class, type("4", "图片")).setup().get();
        a.findViewById(R.id.rl_img).performClick();
        // 相机把照片写进界面为它登记的相册行
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
        // The last content-resolver insert is the row registered for the camera; its DATA column
        // gives the file the picture is copied into, standing for the camera's output.
        Files.copy(picture.toPath(), new File(rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA)).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Result code 1004 matches the capture request, and a null data intent is enough because
        // the picture is already in the registered row.
        a.onActivityResult(1004, Activity.RESULT_OK, null);
        assertEquals(View.GONE, a.findViewById(R.id.rl_upload_img).getVisibility());
    }

    // ------------------------------------------------------------------------------------------------

    private Intent type(String type, String title) {
        // Both extras are read by the screen: type picks the mode and title the heading.
        return new Intent(app, TackPhotoEditActivity.class).putExtra("type", type).putExtra("title", title);
    }

    /** 首页的营业执照入口，launch 参数 mid 为企业信息 id */
    private Intent fromMain(String mid) {
        // The mid extra is added only when given, so null means a new company.
        Intent launch = new Intent();
        if (mid != null) {
            launch.putExtra("mid", mid);
        }
        // fromLauncher returns the intent that the home button starts, and the assertion pins the
        // business-licence mode to type "3".
        Intent opened = TestServer.fromLauncher(launch, R.id.btn_business_licence);
        assertEquals("3", opened.getStringExtra("type"));
        return opened;
    }

    /** Starts the screen and waits until its upload credentials (Oss/stsUpload) have arrived. */
    private static TackPhotoEditActivity open(Intent intent) {
        // setup() runs create, start and resume, which is when the credentials request starts.
        TackPhotoEditActivity a = Robolectric.buildActivity(TackPhotoEditActivity.class, intent).setup().get();
        assertTrue(TestServer.await(() -> last("oss/stsupload") != null));
        TestServer.settle();
        return a;
    }

    /** Taps the photo area: the OCR camera shoots the picture in front of it and hands it back. */
    private static void ocrCamera(TackPhotoEditActivity a, String contentType) {
        // Each call moves the system clock on two seconds, so repeated shots in one test fall at
        // different times.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        a.findViewById(R.id.rl_img).performClick();
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(contentType, shot.getStringExtra("contentType"));
        // Only create() is run on the OCR camera; it must already have finished with RESULT_OK,
        // and its result intent is handed back to the screen as the answer to the started request.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
    }

    /** Taps the photo area and picks the picture from the gallery. */
    private void gallery(TackPhotoEditActivity a) throws Exception {
        a.findViewById(R.id.rl_img).performClick();
        // DriverInforActivityTest.answer supplies the gallery choice for the pending request.
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, picture);
    }

    /** The member's only record of a kind. */
    private static JsonObject only(String kind) {
        // Records are keyed entries; the assertions require exactly one before its value is
        // returned.
        JsonObject all = TestServer.records(MID, kind);
        assertNotNull(all);
        assertEquals(1, all.size());
        return all.entrySet().iterator().next().getValue().getAsJsonObject();
    }
}

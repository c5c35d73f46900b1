/*
 * Robolectric tests for OwnerInfoActivity, the vehicle owner form. Each test seeds TestServer
 * records for member m7 and opens the screen through open(). It then fills the form by
 * authorization, camera with OCR, album, signature pad, region wheels or bank picker, and checks
 * the fields, the toasts and the owner record that was saved. setUp clears TestServer and writes
 * mid m7 and user_id 42 before each test, so the records put under m7 are the ones the screen
 * works with. Uploaded pictures are counted through TestServer.objects(), and request payloads are
 * read back with TestServer.last.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import static com.jalrotor.jyyh.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.ocr.sdk.OcrTestToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.activity.DriverInforActivityTest;
import com.jalrotor.jyyh.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OwnerInfoActivityTest {

    /**
     * Left without its closing brace so each test appends the extra fields it needs and then "}".
     * USER + "}" gives a user with only pre_idcard_pic, and adding back_idcard_pic and sign_pic
     * gives one that passes all three picture checks.
     */
    private static final String USER = "{\"id\":1,\"true_name\":\"张三\",\"card_id\":\"110101199001011234\",\"mobile\":\"13800000000\","
            + "\"khrxm\":\"张三\",\"skzh\":\"6222000011112222\",\"khhdz\":\"东城支行\",\"khyh\":\"中国银行\","
            + "\"province\":\"110000\",\"city\":\"110100\",\"county\":\"110101\",\"pre_idcard_pic\":\"upload/1/f.png\"";

    /**
     * Shared by the intents, the preferences written in setUp, the files made by picture() and the
     * ShareUtils reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs first, so the records, requests and stored objects of the previous test are gone
        // before the preferences are written.
        TestServer.reset();
        // mid m7 matches the member key that every TestServer.put and records call in this class
        // uses; apply updates the in-memory preferences at once, so the screen opened next already
        // sees them.
        app.getSharedPreferences("UserDatabase", Context.MODE_PRIVATE).edit()
                .putString("mid", "m7").putString("user_id", "42").apply();
    }

    @After
    public void tearDown() {
        // ButterKnife's click debouncing is static: let its re-enabling run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        // Set only by the camera test; clearing it keeps that picture path from reaching a camera
        // opened in a later test.
        System.clearProperty("jyyh.camera.picture");
    }

    /** Opens the owner form as AddVehicleActivity does and lets the bank list and the STS answer arrive. */
    private OwnerInfoActivity open(int vehicleId, int typeId) {
        // Tests pass (0, 1) for a new owner, (0, 0) to reopen the form and see what the last save
        // left, and (25, 1) to edit the car seeded with id 25.
        Intent intent = new Intent(app, OwnerInfoActivity.class).putExtra("edit_vehicle_id", vehicleId).putExtra("typeId", typeId);
        OwnerInfoActivity a = Robolectric.buildActivity(OwnerInfoActivity.class, intent).setup().get();
        // await returns as soon as the STS request is recorded; settle then lets the replies be
        // handled, so the first upload in a test already has credentials.
        TestServer.await(() -> TestServer.last("oss/stsupload") != null);
        TestServer.settle();
        return a;
    }

    /**
     * Sets the text directly, so no focus change or key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view after ButterKnife's click debouncing has ended. */
    private static void click(Activity a, int id) {
        // Runs the pending main-thread posts first, which clears ButterKnife's debounce left by an
        // earlier click; without this, a second click in the same test could be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /**
     * Takes the first owner record under m7; the tests call this after a single save, so that
     * entry is the saved owner, and with no record at all next() throws NoSuchElementException.
     */
    private static JsonObject ownerRecord() {
        return TestServer.records("m7", "owner").entrySet().iterator().next().getValue().getAsJsonObject();
    }

    private File picture() throws Exception {
        // nanoTime in the name gives each call its own file, so the front and back pictures of one
        // test are different files.
        File file = new File(app.getCacheDir(), "card" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 190, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Drags a wheel upwards far enough to reach its last item. */
    public static void lastItem(View wheel) {
        // Both events share the down time t, and the up comes 50 ms later at y 0, 5000 px above
        // the down, with no ACTION_MOVE between them, so the wheel receives one fast upward drag.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 0, 0));
    }

    @Test
    public void useAuthorizationFillsTheFormAndTheSavedRecordLoadsAgain() {
        // This user record carries all three picture paths, so the authorized form needs no upload
        // or signature before saving.
        TestServer.put("m7", "user", USER + ",\"back_idcard_pic\":\"upload/1/b.png\",\"sign_pic\":\"upload/1/s.png\"}");
        OwnerInfoActivity a = open(0, 1);
        assertEquals("车主信息", text(a, R.id.tv_title));
        assertEquals("", text(a, R.id.et_name));
        a.findViewById(R.id.rb_yes).performClick();
        assertTrue(TestServer.await(() -> text(a, R.id.et_name).equals("张三")));
        assertEquals("110101199001011234", text(a, R.id.et_id_number));
        assertEquals("13800000000", text(a, R.id.et_phone_number));
        assertEquals("中国银行", text(a, R.id.tv_bank));
        // The user record's region codes come back as names joined without separators, unlike the
        // hyphenated names the region wheels give in the next test.
        assertEquals("北京市市辖区东城区", text(a, R.id.tv_identity_address));
        // pre_idcard_pic in the user record hides the front upload prompt.
        assertEquals(View.GONE, a.findViewById(R.id.rl_upload_front).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_id_other_side).getVisibility());

        click(a, R.id.btn_ok);
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject owner = ownerRecord();
        assertEquals("张三", owner.get("true_name").getAsString());
        assertEquals("中国银行", owner.get("khyh").getAsString());
        assertEquals("110101", owner.get("county").getAsString());
        assertEquals("upload/1/b.png", owner.get("back_idcard_pic").getAsString());
        assertEquals("upload/1/s.png", owner.get("sign_pic").getAsString());
        // is_edit is 0 when the data came from authorization, and 1 for the hand-entered owner of
        // the next test.
        assertEquals("0", owner.get("is_edit").getAsString());
        // The new owner's id is kept in preferences under owner_info_id; the edit test shows that
        // this key stays empty when an existing owner is saved.
        assertEquals(owner.get("id").getAsString(), ShareUtils.getString(app, "owner_info_id", ""));

        // 再次进入（本人）时读回暂存的车主信息
        OwnerInfoActivity again = open(0, 0);
        assertTrue(TestServer.await(() -> text(again, R.id.et_name).equals("张三")));
        assertEquals("6222000011112222", text(again, R.id.et_bank_card_number));
        assertEquals("北京市市辖区东城区", text(again, R.id.tv_identity_address));
        // The stored sign_pic is loaded, so the signature prompt is gone.
        assertEquals(View.GONE, again.findViewById(R.id.rl_uploadautograph).getVisibility());
    }

    @Test
    public void handEnteredOwnerWithCardPicturesSignatureRegionAndBankIsSaved() throws Exception {
        // The front picture, the back picture and the signature are each uploaded once, so
        // TestServer.objects() grows to 1, 2 and then 3.
        OwnerInfoActivity a = open(0, 1);
        ShadowActivity screen = shadowOf(a);
        // 正面：身份证相机拍照并识别（授权由测试给）
        OcrTestToken.grant(app);
        // The OCR reply for the front card, with the two fields the form copies into et_name and
        // et_id_number.
        TestServer.words("{\"idcard_front\":{\"words_result\":{\"姓名\":{\"words\":\"李四\"},"
                + "\"公民身份号码\":{\"words\":\"370102198501011234\"}}}}");
        // Gives the camera the blank picture as the photo to return; tearDown clears the property.
        System.setProperty("jyyh.camera.picture", picture().getPath());
        click(a, R.id.rl_id_card_front);
        // Item 0 of the source dialog leads to the camera, as the next started activity shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = screen.getNextStartedActivity();
        assertEquals("IDCardFront", camera.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        // Only created, because its result code and intent are read right after onCreate and
        // handed to the form through receiveResult.
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        screen.receiveResult(camera, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 1));
        assertEquals("李四", text(a, R.id.et_name));
        assertEquals("370102198501011234", text(a, R.id.et_id_number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_id_positive).getVisibility());

        // 反面：从相册选
        click(a, R.id.rl_id_card_reverse);
        // The reverse tile is answered from the album with a second new file.
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, picture());
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_id_other_side).getVisibility());

        // 签名
        click(a, R.id.rl_card_autograph);
        Intent signing = screen.getNextStartedActivity();
        // setup rather than create alone, because the test draws on the pad's path view before
        // saving.
        AutographActivity pad = Robolectric.buildActivity(AutographActivity.class, signing).setup().get();
        AutographActivityTest.sign(pad.findViewById(R.id.path_view));
        pad.findViewById(R.id.tv_save).performClick();
        screen.receiveResult(signing, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_autograph).getVisibility());
        ViewGroup tile = a.findViewById(R.id.rl_card_autograph);
        // A ViewGroup draws later children on top, so this order puts the signature image above
        // the prompt.
        assertTrue("签名盖住提示", tile.indexOfChild(a.findViewById(R.id.iv_autograph))
                > tile.indexOfChild(a.findViewById(R.id.rl_uploadautograph)));

        // 地区：三级滚轮选 山东省-青岛市-市北区
        click(a, R.id.tv_identity_address);
        // Opening the region popup sends a getaddress request. Each wheel moved to its last item
        // sends another request with that item's code as pid, and the test waits for that pid
        // before dragging the next wheel, so each wheel it drags holds its newly loaded list.
        assertTrue(TestServer.await(() -> "110100".equals(lastPid())));
        TestServer.settle();
        // The popup is reached through the application's latest PopupWindow; its three wheels and
        // its confirm button live in its content view.
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        lastItem(popup.findViewById(R.id.wheelview1));
        assertTrue(TestServer.await(() -> "370100".equals(lastPid())));
        TestServer.settle();
        lastItem(popup.findViewById(R.id.wheelview2));
        assertTrue(TestServer.await(() -> "370200".equals(lastPid())));
        TestServer.settle();
        lastItem(popup.findViewById(R.id.wheelview3));
        popup.findViewById(R.id.confirm_button).performClick();
        // The names are joined with hyphens, unlike the unseparated names the form shows for
        // loaded records.
        assertEquals("山东省-青岛市-市北区", text(a, R.id.tv_identity_address));

        // 开户银行：选择器选最后一家
        click(a, R.id.tv_bank);
        // The picker is found through the root view of its tv_finish button, which also holds
        // options1.
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).getRootView();
        lastItem(picker.findViewById(R.id.options1));
        picker.findViewById(R.id.tv_finish).performClick();
        // Dragging options1 to its last item selects the last bank in the list.
        assertEquals("招商银行", text(a, R.id.tv_bank));

        type(a, R.id.et_phone_number, "13900000000");
        type(a, R.id.et_open_account_name, "李四");
        type(a, R.id.et_bank_card_number, "6222000033334444");
        type(a, R.id.et_open_account_address, "青岛支行");
        click(a, R.id.btn_ok);
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject owner = ownerRecord();
        assertEquals("李四", owner.get("true_name").getAsString());
        assertEquals("370102198501011234", owner.get("card_id").getAsString());
        // 370200 is the pid requested after wheel 2 moved, so the saved city is the one chosen
        // there.
        assertEquals("370200", owner.get("city").getAsString());
        assertEquals("市北区", owner.get("county_name").getAsString());
        assertEquals("招商银行", owner.get("khyh").getAsString());
        // 1 here, against 0 for the owner filled by authorization.
        assertEquals("1", owner.get("is_edit").getAsString());
        JsonObject stored = TestServer.objects();
        // Each picture field of the saved owner names an object uploaded during this test.
        for (String key : new String[]{"pre_idcard_pic", "back_idcard_pic", "sign_pic"}) {
            assertTrue(key, stored.has(owner.get(key).getAsString()));
        }
        // The front and back pictures are stored under different names.
        assertNotEquals(owner.get("pre_idcard_pic"), owner.get("back_idcard_pic"));

        // 再次进入时显示存好的身份证照片和签名
        OwnerInfoActivity again = open(0, 0);
        // Each image is loaded after the screen opens, so the test waits until the view is shown
        // and has a drawable.
        for (int id : new int[]{R.id.iv_id_positive, R.id.iv_id_other_side, R.id.iv_autograph}) {
            ImageView shown = again.findViewById(id);
            assertTrue(TestServer.await(() -> shown.isShown() && shown.getDrawable() != null));
        }
    }

    @Test
    public void ownCardsFromTheAlbumAreShownAndStillNeedASignature() throws Exception {
        OwnerInfoActivity a = open(0, 1);
        a.findViewById(R.id.rb_no).performClick();
        click(a, R.id.rl_id_card_front);
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, picture());
        // Checked straight after the album answer, without waiting for the upload.
        assertEquals(View.GONE, a.findViewById(R.id.rl_upload_front).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_id_positive).getVisibility());
        // 同一秒内再传反面，两张各有各的名字
        click(a, R.id.rl_id_card_reverse);
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, picture());
        // Two stored objects means the second picture did not replace the first.
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 2));
        TestServer.settle();
        click(a, R.id.btn_ok);
        // Both card pictures are set, so the first refusal is the missing signature.
        assertEquals("请录入电子签名图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardWithoutCredentialsOrWithTheUploadRefusedIsToldAndShownAsNotUploaded() throws Exception {
        // The screen is built while TestServer is unreachable, so the STS request made on opening
        // fails and the screen starts without credentials.
        OwnerInfoActivity a = TestServer.unreachable(() ->
                Robolectric.buildActivity(OwnerInfoActivity.class, new Intent(app, OwnerInfoActivity.class)).setup().get());
        click(a, R.id.rl_id_card_reverse);
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, picture());
        // An upload without credentials ends in the network toast and leaves the reverse prompt
        // visible.
        assertTrue(TestServer.await(() -> "当前网络状况不佳，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_upload_reverse).getVisibility());
        // After that failure an STS request does reach the server; the test waits for it and its
        // reply so that the second attempt has credentials.
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        TestServer.settle();

        TestServer.reset(); // the store forgets the credentials the screen holds
        click(a, R.id.rl_id_card_reverse);
        DriverInforActivityTest.answer(a, DriverInforActivityTest.ALBUM, picture());
        // This time the store refuses the upload, so the toast changes, the prompt stays and the
        // reverse image stays hidden.
        assertTrue(TestServer.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())
                && a.findViewById(R.id.rl_upload_reverse).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.iv_id_other_side).getVisibility());
    }

    @Test
    public void aDeniedPermissionIsToldAndNotAskedForAgain() {
        OwnerInfoActivity a = open(0, 1);
        // Request code 99 with the camera denied makes the screen show a toast and make no new
        // permission request.
        a.onRequestPermissionsResult(99, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals("请允许相机权限", ShadowToast.getTextOfLatestToast());
    }

    /** The pid of the last region list asked for, or null. */
    public static String lastPid() {
        // Gives null both before any getaddress request and when the last request had no pid.
        JsonObject last = TestServer.last("common/getaddress");
        return last == null || !last.has("pid") ? null : last.get("pid").getAsString();
    }

    @Test
    public void editingAVehicleLoadsItsOwnerAndSavesByCarId() {
        // Car 25 plus an owner whose car_id is "25", so open(25, 1) loads this owner; the phone
        // number is held in cycsyrlxfs.
        TestServer.put("m7", "car", "{\"id\":25}");
        TestServer.put("m7", "owner", "{\"id\":30,\"car_id\":\"25\",\"true_name\":\"王五\",\"card_id\":\"1301\",\"cycsyrlxfs\":\"137\","
                + "\"khrxm\":\"王五\",\"skzh\":\"6222\",\"khhdz\":\"长安支行\",\"khyh\":\"交通银行\",\"province\":\"130000\","
                + "\"province_name\":\"河北省\",\"city\":\"130100\",\"city_name\":\"石家庄市\",\"county\":\"130102\","
                + "\"county_name\":\"长安区\",\"pre_idcard_pic\":\"upload/1/f.png\",\"back_idcard_pic\":\"upload/1/b.png\","
                + "\"sign_pic\":\"upload/1/s.png\",\"remark\":\"身份证照片不清晰\"}");
        OwnerInfoActivity a = open(25, 1);
        assertTrue(TestServer.await(() -> text(a, R.id.et_name).equals("王五")));
        // Editing hides the authorization choice.
        assertEquals(View.GONE, a.findViewById(R.id.ll_auth_info).getVisibility());
        // Province, city and county names from the record, joined without separators.
        assertEquals("河北省石家庄市长安区", text(a, R.id.tv_identity_address));
        assertEquals("身份证照片不清晰", text(a, R.id.tv_remark));

        type(a, R.id.et_phone_number, "13700000000");
        click(a, R.id.btn_ok);
        assertTrue(TestServer.await(a::isFinishing));
        JsonObject owner = ownerRecord();
        // The saved record keeps id 30 and carries the typed phone, so the seeded owner is updated
        // rather than a second one added.
        assertEquals(30, owner.get("id").getAsInt());
        assertEquals("13700000000", owner.get("cycsyrlxfs").getAsString());
        assertEquals("交通银行", owner.get("khyh").getAsString());
        // owner_info_id is not written when an existing owner is edited.
        assertEquals("", ShareUtils.getString(app, "owner_info_id", ""));
    }

    @Test
    public void eachMissingFieldIsRefusedInTheCodesOrder() {
        OwnerInfoActivity a = open(0, 1);
        click(a, R.id.btn_ok);
        // With an empty form, the front card picture is the first thing checked.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        // 实名信息缺反面、缺签名
        TestServer.put("m7", "user", USER + "}");
        assertRefusedAfterAuthorization(a, "请上传身份证反面");
        TestServer.put("m7", "user", USER + ",\"back_idcard_pic\":\"upload/1/b.png\"}");
        assertRefusedAfterAuthorization(a, "请录入电子签名图片");
        TestServer.put("m7", "user", USER + ",\"back_idcard_pic\":\"upload/1/b.png\",\"sign_pic\":\"upload/1/s.png\"}");
        // Switching to rb_no and back to rb_yes reloads the form from the complete user record
        // just put.
        a.findViewById(R.id.rb_no).performClick();
        a.findViewById(R.id.rb_yes).performClick();
        assertTrue(TestServer.await(() -> text(a, R.id.et_name).equals("张三")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_autograph).getVisibility());
        // 从下往上逐项清空
        clearAndSubmit(a, R.id.et_open_account_address, "请输入开户行地址");
        clearAndSubmit(a, R.id.et_bank_card_number, "请输入银行卡号");
        ((Spinner) a.findViewById(R.id.spacer_bank_code)).setSelection(0);
        TestServer.settle();
        click(a, R.id.btn_ok);
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        clearAndSubmit(a, R.id.et_open_account_name, "请输入开户人姓名");
        clearAndSubmit(a, R.id.et_phone_number, "请输入联系电话");
        clearAndSubmit(a, R.id.et_id_number, "请输入身份证号");
        clearAndSubmit(a, R.id.et_name, "请输入姓名");
        clearAndSubmit(a, R.id.tv_identity_address, "请选择地址");
        // None of the refused submits sent an addownerinfo request.
        assertNull(TestServer.last("member/addownerinfo"));
    }

    private static void assertRefusedAfterAuthorization(OwnerInfoActivity a, String message) {
        // Switching to rb_no and back makes the form load the user record the caller has just put,
        // and then the form is submitted.
        a.findViewById(R.id.rb_no).performClick();
        a.findViewById(R.id.rb_yes).performClick();
        assertTrue(TestServer.await(() -> text(a, R.id.et_name).equals("张三")));
        click(a, R.id.btn_ok);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void clearAndSubmit(OwnerInfoActivity a, int field, String message) {
        ((TextView) a.findViewById(field)).setText("");
        click(a, R.id.btn_ok);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}

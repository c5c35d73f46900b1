/*
 * Feeds FaceActivity a liveness capture through onLivenessCompletion, as the face SDK does. The
 * capture is a map whose "bestImage0" entry holds the test picture in base64. Each test opens the
 * screen and first lets the upload-credential request settle. It then checks that the face picture
 * is stored and that the data from the Intent extras reaches the user record. In failure cases it
 * checks which toast appears and that the screen closes. Native graphics mode is turned on because
 * the captured frame is real image data.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.activity.myvehicle.OwnerInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        // Camera permission is granted up front so the screen opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", 0).edit()
                .putString("mid", "7").putString("user_id", "7").commit();
    }

    @Test
    public void realNameDataIsSubmittedWithTheUploadedFaceAndTheOpeningScreenCloses() throws Exception {
        // The opener is built first and used as the Intent's context; the test expects it to be
        // finishing once the submit succeeds.
        Activity opener = Robolectric.buildActivity(UploadInforActivity.class).setup().get();
        Intent intent = new Intent(opener, FaceActivity.class)
                .putExtra("cardFrontUrl", "upload/1/7_1.png").putExtra("cardReverseUrl", "upload/1/7_2.png")
                .putExtra("autographUrl", "upload/1/7_3.png").putExtra("name", "张三")
                .putExtra("card_id", "110101199001011234").putExtra("card_yxq", "20150301-21210101")
                .putExtra("province", "130000").putExtra("city", "130100").putExtra("county", "130104");
        captured(intent);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = user();
        assertEquals("张三", user.get("true_name").getAsString());
        assertEquals("110101199001011234", user.get("card_id").getAsString());
        assertEquals("20150301-21210101", user.get("card_yxq").getAsString());
        assertEquals("130104", user.get("county").getAsString());
        // sign_pic comes straight from autographUrl, while face_pic must name a newly stored
        // object.
        assertEquals("upload/1/7_3.png", user.get("sign_pic").getAsString());
        assertTrue(TestServer.objects().has(user.get("face_pic").getAsString()));
        noFaceInLog();
        assertTrue(opener.isFinishing());
        // the owner screen shows them when it uses the real-name data
        OwnerInfoActivity owner = Robolectric.buildActivity(OwnerInfoActivity.class, new Intent().putExtra("typeId", 2)).setup().get();
        EditText ownerName = owner.findViewById(R.id.et_name);
        assertTrue(TestServer.await(() -> "张三".contentEquals(ownerName.getText())));
    }

    @Test
    public void driverDocumentsAreSubmittedWithTheFacePictureAsFacePic() throws Exception {
        Activity opener = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        // Type "1" sends the driver-document extras instead, and a different success toast is
        // expected.
        Intent intent = new Intent(opener, FaceActivity.class).putExtra("type", "1")
                .putExtra("cardFrontUrl", "img/1/7_1.png").putExtra("cardReverseUrl", "img/0/7_2.png")
                .putExtra("driveUrl", "img/2/7_3.png").putExtra("certificationUrl", "img/0/7_4.png")
                .putExtra("travelUrl", "img/3/7_5.png").putExtra("car_frontUrl", "img/0/7_6.png")
                .putExtra("up_gkxy", "file/0_7.docx").putExtra("up_sm", "img/0/7_8.png")
                .putExtra("travelCopyUrl", "img/4/7_9.png");
        captured(intent);

        assertEquals("上传资料成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = user();
        // Each pair is a user-record field and the extra that must fill it; the field name is the
        // assertion message.
        String[][] sent = {{"pre_idcard_pic", "img/1/7_1.png"}, {"back_idcard_pic", "img/0/7_2.png"},
                {"driving_license_pic", "img/2/7_3.png"}, {"zgz_pic", "img/0/7_4.png"}, {"xsb_pic", "img/3/7_5.png"},
                {"car_pic", "img/0/7_6.png"}, {"agreement_url", "file/0_7.docx"}, {"declaration_url", "img/0/7_8.png"},
                {"xsb_picb", "img/4/7_9.png"}};
        for (String[] field : sent) {
            assertEquals(field[0], field[1], user.get(field[0]).getAsString());
        }
        assertTrue(TestServer.objects().has(user.get("face_pic").getAsString()));
        assertTrue(opener.isFinishing());
    }

    @Test
    public void withoutCredentialsOrWithTheUploadOrSubmitFailedTheUserIsToldAndTheScreenCloses() throws Exception {
        // Opened while the server is unreachable, so the screen never receives credentials. A
        // capture then only brings the network toast and closes the screen.
        FaceActivity early = TestServer.unreachable(() -> Robolectric.buildActivity(FaceActivity.class, new Intent()).setup().get());
        early.onLivenessCompletion(FaceStatusEnum.OK, "", faceImages());
        assertTrue(TestServer.await(() -> "当前网络状况不佳，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(early.isFinishing());

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, new Intent()).setup().get();
        stsArrived();
        TestServer.reset(); // the store forgets the credentials the screen holds
        face.onLivenessCompletion(FaceStatusEnum.OK, "", faceImages());
        assertTrue(TestServer.await(face::isFinishing));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // The temporary file the frame was written to must be deleted even when the upload fails,
        // and nothing may be submitted.
        assertFalse(new File(ReflectionHelpers.<String>getField(face, "saveFile")).exists());
        assertNull(TestServer.last("login/perfectinformation"));

        FaceActivity unsent = Robolectric.buildActivity(FaceActivity.class, new Intent()).setup().get();
        stsArrived();
        // Here the upload succeeds but the submit cannot reach the server; the screen must still
        // close with the network toast.
        TestServer.unreachable(() -> {
            unsent.onLivenessCompletion(FaceStatusEnum.OK, "", faceImages());
            assertTrue(TestServer.await(unsent::isFinishing));
            return null;
        });
        assertEquals("当前网络状况不佳，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheLicenceNothingIsCapturedAndATimeoutClosesOnConfirm() throws Exception {
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, new Intent()).setup().get();
        stsArrived();
        // Opening the screen alone uploads nothing and submits nothing.
        assertEquals(0, TestServer.objects().size());
        assertNull(TestServer.last("login/perfectinformation"));
        assertFalse(face.isFinishing());

        // A timeout has no images. It shows a dialog, and its negative button closes the screen.
        face.onLivenessCompletion(FaceStatusEnum.Error_Timeout, "", new HashMap<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("采集超时", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        assertTrue(face.isFinishing());
    }

    /** Opens the face check and, once the credentials are in, reports a capture as the SDK does. */
    private static FaceActivity captured(Intent intent) throws Exception {
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, intent).setup().get();
        stsArrived();
        face.onLivenessCompletion(FaceStatusEnum.OK, "", faceImages());
        assertTrue(TestServer.await(face::isFinishing));
        return face;
    }

    /** The SDK's capture: the best frame as base64. */
    static HashMap<String, String> faceImages() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("bestImage0", Base64.getEncoder().encodeToString(Files.readAllBytes(DriverInforActivityTest.picture().toPath())));
        return map;
    }

    /** The capture's picture is written to no log. */
    static void noFaceInLog() throws Exception {
        String picture = faceImages().get("bestImage0");
        // Compares against a fresh encoding of the same file, so a log line holding the capture's
        // base64 would fail the check.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains(picture)));
    }

    /** Lets the reply to the screen's first request (the upload credentials) arrive. */
    private static void stsArrived() {
        // Waits until the credential request is recorded, then lets its reply arrive.
        TestServer.await(() -> TestServer.last("oss/stsupload") != null);
        TestServer.settle();
    }

    private static JsonObject user() {
        // Exactly one user record must exist, so the returned record is the one just submitted.
        JsonObject users = TestServer.records("7", "user");
        assertEquals(1, users.size());
        return users.entrySet().iterator().next().getValue().getAsJsonObject();
    }
}
